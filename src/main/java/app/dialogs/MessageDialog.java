/*
 * Shows a single message with no title and no buttons. newInstance keeps the text in the argument
 * bundle so it survives fragment recreation, and onCreateDialog builds an AlertDialog from it.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class MessageDialog extends DialogFragment {

    public static MessageDialog newInstance(final String message) {
        MessageDialog messageDialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        messageDialog.setArguments(args);
        return messageDialog;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// With no buttons, the user can close it only by cancelling, for example with back, or the
		// code must call dismiss.
		builder.setMessage(getArguments().getString("message"));

        return builder.create();
    }

}
