package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Shows only a message. No title or button texts are given to the builder.
 */
public class MessageDialog extends d.s.b.d_2 {

    /**
     * The message is stored under "message", the key onCreateDialog reads.
     */
    public static MessageDialog newInstance(final String message) {
        MessageDialog progressDialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        progressDialog.setArguments(args);
        return progressDialog;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		d.c.b.d_2.a builder = new d.c.b.d_2.a(getActivity());

		builder.n(getArguments().getString("message"));

        return builder.a();
    }

}
