/*
 * Wraps a platform Dialog that slides in from the bottom of the screen and shows a caller-supplied
 * view. The constructor builds the dialog only when the view is non-null. show and dismiss then
 * act on that dialog and return this for chaining; they do nothing if no dialog was built.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quadanex.morelikesphoto.R;

public class BottomDialog {

	public Dialog dialog;

	public BottomDialog(Context context, View view) {
		// With a null view the field stays null, so getDialog returns null and callers must check
		// for it.
		if (view != null) {
			dialog = new Dialog(context, R.style.arad_Theme_Dialog_Bottom);
			dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setCanceledOnTouchOutside(true);
			final Window window = dialog.getWindow();
			final WindowManager.LayoutParams attrs = window.getAttributes();
			attrs.width = context.getResources().getDisplayMetrics().widthPixels;
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.arad_AnimBottomDialog);
		}
	}

	public BottomDialog dismiss() {
		if (dialog != null)
			dialog.dismiss();

		return this;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public BottomDialog show() {
		if (dialog != null)
			dialog.show();

		return this;
	}
}
