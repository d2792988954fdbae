/*
 * Text-entry dialog held in a DialogFragment. newInstance puts the title and button labels in the
 * argument bundle, and onCreateDialog builds an AlertDialog around a fresh plain-text field. The
 * positive button passes the field's text to the listener set through setListener. The negative
 * button dismisses without any callback.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class InputDialog extends DialogFragment {

    /**
     * Receives the raw text, which may be empty; no trimming or validation is done.
     */
    public interface OnInputListener {
        void onInput(String val);
    }

    public static InputDialog newInstance(String title, String positiveButtonText, String negativeButtonText) {
        InputDialog inputDialog = new InputDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("positiveButtonText", positiveButtonText);
        args.putString("negativeButtonText", negativeButtonText);
        inputDialog.setArguments(args);
        return inputDialog;
    }

    private OnInputListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A new field is created on each dialog build, so the entered text lives only in this
        // view, and the positive click handler reads it through this final local.
        final EditText et = new EditText(getActivity());
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(et);

        builder.setTitle(getArguments().getString("title")).setPositiveButton(getArguments().getString("positiveButtonText"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                final String value = et.getText().toString();
                // Without a listener the button still closes the dialog, as AlertDialog buttons
                // do, but the entered text is dropped.
                if (listener != null) {
                    listener.onInput(value);
                }
            }
        }).setNegativeButton(getArguments().getString("negativeButtonText"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                InputDialog.this.dismiss();
            }
        });
        return builder.create();
    }

    public void setListener(OnInputListener listener) {
        this.listener = listener;
    }
}
