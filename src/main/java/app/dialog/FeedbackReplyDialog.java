/*
 * Shows a dialog pinned to the bottom of the screen and stretched to full screen, with a
 * transparent background, an email field, a close icon and a label. Clicks on the close icon and
 * the label go to the FeedbackActionListener given through setListener. onCreateView builds the
 * views and keeps the dialog window, and onStart later sizes that window, so onStart needs
 * onCreateView to have run first. show and dismiss use calls that tolerate state loss, and each
 * does nothing when the dialog is already added or is not showing. getEmail reads whatever the
 * email field holds when it is called.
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

public class FeedbackReplyDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private boolean allowReply;
    private ImageView closeButton;
    private EditText emailInput;
    private TextView boundLabel;
    /**
     * Dialog window captured in onCreateView; onStart reads it to stretch the window, so it stays
     * null until the view has been built.
     */
    private Window window;
    public FeedbackActionListener listener;
    public boolean enabled;

    /**
     * Set as the click handler of the layoutDialog view, so a tap anywhere on that view closes the
     * dialog.
     */
    private void onContainerClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Closes only while the dialog is showing, so a repeated call or a call before show does
        // nothing. The state-loss variant also lets it run after the host has saved its state.
        if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // A click with no listener set is dropped.
        if (listener != null) {
            listener.onAction(v);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout params are not applied; onStart's
        // window sizing decides the final size.
        rootView = inflater.inflate(R.layout.dialog_feedback_reply, null);

        closeButton = rootView.findViewById(R.id.iv_close);
        emailInput = rootView.findViewById(R.id.et_email);
        boundLabel = rootView.findViewById(R.id.tvBound);

        rootView.findViewById(R.id.layoutDialog).setOnClickListener(this::onContainerClick);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction(view);
            }
        });

        boundLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction(view);
            }
        });

        // getDialog is non-null here because DialogFragment creates its dialog before asking for
        // the view.
        window = getDialog().getWindow();

        // requestFeature has to come before the dialog's content is set, which happens only after
        // this method returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Hook run once the views and window are ready; empty here, so a subclass can override it
        // to fill in the views.
        onViewInflated();

        return rootView;
    }

    public void onViewInflated() {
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
        // Makes the window fill the screen on every start.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment only when a manager is given, no dialog is showing and the fragment is
        // not already added, so a second show call is ignored. Committing with state loss avoids
        // the exception after state saving, and any other failure is printed and swallowed.
        if (manager != null && (getDialog() == null || !getDialog().isShowing()) && !isAdded()) {
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * emailInput is assigned in onCreateView, so this works only after the view exists.
     */
    public String getEmail() {
        return emailInput.getText().toString();
    }

    public void setAllowReply(boolean allowReply) {
        this.allowReply = allowReply;
    }

    public void setListener(FeedbackActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked view itself, so one callback can serve every forwarded control.
     */
    public interface FeedbackActionListener {
        public void onAction(View v);
    }
}
