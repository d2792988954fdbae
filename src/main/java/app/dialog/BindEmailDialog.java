/*
 * Shows a bottom-anchored dialog with an email field, a close icon and a bound-status text. Taps
 * on the icon and on the text go to the caller's listener, which decides what happens next; a tap
 * on the background dismisses. The caller reads the typed address through getEmail, which only
 * works once onCreateView has assigned the field. Dismiss and show use the same showing and
 * attachment guards as the other dialogs in this package, and onStart stretches the window to full
 * screen.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadanex.morelikesphoto.R;

public class BindEmailDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private Window window;
    public boolean cancelable;
    private ImageView closeIcon;
    private EditText emailInput;
    private TextView boundTip;
    public ClickListener clickListener;
    private boolean loading;
    public interface ClickListener {
        void onClick(View view);
    }

    private void onLayoutClicked(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Only a showing dialog is dismissed, so a second call or a call before show does nothing.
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
        // Inflated without a parent; the window settings below decide its size and position.
        rootView = inflater.inflate(R.layout.dialog_bind_email, null);
        closeIcon = rootView.findViewById(R.id.iv_close);
        emailInput = rootView.findViewById(R.id.et_email);
        boundTip = rootView.findViewById(R.id.tvBound);
        rootView.findViewById(R.id.layoutDialog).setOnClickListener(view -> onLayoutClicked(view));
        // The close icon does not dismiss on its own; it passes the view to clickListener, so
        // setListener must come before show.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        });
        // The bound-status text also goes to the listener, which can tell it apart from the close
        // icon by the view it receives.
        boundTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        });
        // The dialog exists by this point, and the no-title feature must be requested before its
        // content is set.
        window = getDialog().getWindow();
        // hide the title bar
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        onContentReady();
        return rootView;
    }

    public void onContentReady() {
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
        // onCreateView has run by now, so window is set. This applies full width and height on top
        // of the bottom gravity and transparent background.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // An add happens only with a manager present, no dialog showing and the fragment not yet
        // added. Commit failures are printed and otherwise ignored.
        if (fragmentManager != null && (getDialog() == null || !getDialog().isShowing()) && !isAdded()) {
            try {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(this, tag);
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getEmail() {
        // Returns the raw typed text without trimming, and only works after onCreateView has found
        // emailInput.
        return emailInput.getText().toString();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setListener(ClickListener listener) {
        clickListener = listener;
    }
}
