/*
 * Shows the privacy layout as a dialog that back and outside taps cannot close, so the user must
 * press one of its two buttons. Both buttons share one click handler, which passes the tapped view
 * to the listener (the listener tells them apart by id) and then closes the dialog.
 */
package app.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadanex.morelikesphoto.R;

/**
 * Privacy consent on first start: "viewFinish" declines, "viewContinue" agrees. Both go to the
 * listener, and the dialog closes.
 */
public class PrivacyDialog extends DialogFragment implements View.OnClickListener {
    private PrivacyListener listener;

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_privacy, container, false);
        root.findViewById(R.id.viewFinish).setOnClickListener(this);
        root.findViewById(R.id.viewContinue).setOnClickListener(this);
        setCancelable(false);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAction(v);
        }
        // Closes even after the host's state has been saved, where plain dismiss would throw. The
        // dialog closes whether or not a listener was set.
        dismissAllowingStateLoss();
    }

    public interface PrivacyListener {
        void onAction(View v);
    }
}
