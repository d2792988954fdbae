package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class ConfirmDialog extends d.s.b.d_2 {

    /**
     * Stores every text in the arguments bundle; onCreateDialog reads them back under these same
     * keys, so keys must match on both sides.
     */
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
	 * Listeners live only in fields and are read when the dialog is built, so they must be set
	 * before it is shown. A null listener is passed through as is.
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
		d.c.b.d_2.a builder = new d.c.b.d_2.a(getActivity());
		// getArguments() is used without a null check, so instances must come from newInstance.
		builder.K(getArguments().getString("title"))
				.n(getArguments().getString("message"))
				.C(getArguments().getString("positiveButtonText"), positiveListener)

				.s(getArguments().getString("negativeButtonText"), negativeListener);

		return builder.a();
	}


	public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
	}

	public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}
}
