/*
 * Non-cancelable spinner dialog shown while work is in progress. newInstance stores the message in
 * the argument bundle, and onCreateDialog reads it back into a ProgressDialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class LoadingDialog extends DialogFragment {

	private static final String MESSAGE_KEY = "message";

	public static LoadingDialog newInstance(String message) {
		LoadingDialog progressDialog = new LoadingDialog();

		Bundle args = new Bundle();
		args.putString(MESSAGE_KEY, message);
		progressDialog.setArguments(args);
		return progressDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(getArguments().getString(MESSAGE_KEY));
		// Back press cannot close it, so the caller must dismiss the fragment when the work ends.
		dialog.setCancelable(false);

		return dialog;
	}
}
