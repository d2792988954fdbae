/*
 * Shows a full-screen dialog, anchored to the bottom, inflated from dialog_private, with no data
 * bound into it. The close button and a tap on the backdrop both dismiss it. The window is set up
 * in onCreateView and stretched in onStart, so onStart depends on the window captured earlier.
 * show adds the fragment through a transaction that tolerates state loss.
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
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadanex.morelikesphoto.R;

public class PrivateDialogFragment extends DialogFragment implements View.OnClickListener {
    public boolean enabled;
    private int style;
    private boolean cancelableOnTouch;
    /**
     * Used only by onClick. No view in this layout is wired to this fragment, so a caller has to
     * attach it for it to fire.
     */
    public OnPrivateClickListener clickListener;
    private View rootView;
    private Window window;
    private ImageView closeButton;

    public void setStyle(int style) {
        this.style = style;
    }

    private void onRootClicked(View view) {
        dismiss();
    }

    public void setCancelableOnTouch(boolean cancelableOnTouch) {
        this.cancelableOnTouch = cancelableOnTouch;
    }

    public void setClickListener(PrivateDialogFragment.OnPrivateClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void dismiss() {
        // The isShowing check makes a second dismiss a no-op, and the state-loss variant allows
        // dismissing after the host has saved its state.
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
        rootView = inflater.inflate(R.layout.dialog_private, null);
        closeButton = rootView.findViewById(R.id.iv_close);
        // Both the backdrop and the close button dismiss, so the fragment never needs the click
        // listener to close.
        rootView.findViewById(R.id.layoutDialog).setOnClickListener(v -> {
            onRootClicked(v);
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // getDialog is non-null during onCreateView, and requestFeature must come before
        // DialogFragment attaches the returned view.
        window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        // Zero alpha, so the window background is transparent and only the layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(0x000000));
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
        // Needs the window assigned in onCreateView. Matching the parent lets the backdrop cover
        // the whole screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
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
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // This succeeds even after the host has saved its state. Failures are printed and not
            // rethrown.
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called at the end of onCreateView; empty unless a subclass overrides it.
     */
    public void onContentReady() {

    }

    public interface OnPrivateClickListener {
        void onClick(View view);
    }
}
