/*
 * Two-button confirmation dialog held in a DialogFragment. newInstance stores the title, message
 * and both button labels in the fragment's argument bundle, and onCreateDialog reads them back to
 * build an AlertDialog. The listeners are set separately and kept only in fields. They must be set
 * before the dialog is created, and they are not part of the saved arguments.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ConfirmDialog extends DialogFragment {

    public static ConfirmDialog newInstance(final String title, final String message,
                                            final String positiveButtonText,
                                            final String negativeButtonText) {

        ConfirmDialog confirmDialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positiveButtonText", positiveButtonText);
        args.putString("negativeButtonText", negativeButtonText);
        confirmDialog.setArguments(args);
        return confirmDialog;
    }

	/**
	 * These are not stored in the arguments, so a fragment the system rebuilds after recreation
	 * has null listeners, and its buttons then only close the dialog.
	 */
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, 0);
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getArguments().getString("title"))
				.setMessage(getArguments().getString("message"))
				.setPositiveButton(getArguments().getString("positiveButtonText"), positiveListener)

				.setNegativeButton(getArguments().getString("negativeButtonText"), negativeListener);

		return builder.create();
	}


	public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
	}

	public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}
}
