/*
 * Shows a full-screen dialog, anchored to the bottom, that holds only a rotating progress image
 * from the login layout. No view in it is wired to dismiss, so the caller closes it through
 * dismiss. onCreateView starts the rotation as soon as the view exists, and onStart stretches the
 * window captured there. Its show differs from the sibling dialogs: it first commits a removal of
 * this fragment, then calls the standard DialogFragment show.
 */
package app.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quadanex.morelikesphoto.R;

public class LoginDialogFragment extends DialogFragment implements View.OnClickListener {
    public boolean enabled;
    /**
     * Public so callers can reach the spinner. It is null until onCreateView has run.
     */
    public ImageView progressImage;//进度条的图片
    private boolean cancelableOnTouch;
    public LoginDialogFragment.OnLoginClickListener clickListener;
    private View rootView;
    private Window window;

    public void setCancelableOnTouch(boolean cancelableOnTouch) {
        this.cancelableOnTouch = cancelableOnTouch;
    }

    public void setClickListener(LoginDialogFragment.OnLoginClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void dismiss() {
        // The isShowing check turns repeated calls into no-ops, and dismissAllowingStateLoss
        // permits dismissal after the host has saved its state.
        if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_login, null);
        progressImage = rootView.findViewById(R.id.imageView_progress);


        // getDialog is non-null inside onCreateView, and requestFeature has to come before
        // DialogFragment attaches the returned view.
        window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0x000000));
        // The rotation starts while the view is being created, so it is already spinning when the
        // dialog first appears.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);//加载动画
        if (animation != null) {//如果动画已加载
            progressImage.startAnimation(animation);//开始动画
        } else {//动画加载失败
            progressImage.setAnimation(animation);
            progressImage.startAnimation(animation);
        }
        onContentReady();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fills the screen, so the transparent window set in onCreateView shows whatever the
        // layout draws behind the spinner.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Each of these returns silently, which keeps a second show from adding the fragment
        // again.
        if (null == manager) {
            return;
        }
        if (null != getDialog() && getDialog().isShowing()) {
            return;
        }
        if (isAdded()) {
            return;
        }
        try {
            // drop any stale instance of this fragment before showing it again
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onContentReady() {

    }

    public interface OnLoginClickListener {
        void onClick(View view);
    }
}
