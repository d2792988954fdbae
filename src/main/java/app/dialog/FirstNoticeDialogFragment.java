/*
 * Shows a full-screen dialog, anchored to the bottom, whose web view renders the client
 * description from the application's version info after HtmlUtil.formatHtml formats it.
 * onCreateView inflates the layout, wires the close, backdrop and Continue views, and configures
 * the dialog window before returning the root view. onStart then stretches that window, so it
 * relies on the window field captured in onCreateView. show adds the fragment through its own
 * transaction that tolerates state loss, and dismiss acts only while the dialog is showing.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.R;

import app.common.HtmlUtil;

public class FirstNoticeDialogFragment extends DialogFragment implements View.OnClickListener {
    public boolean enabled;
    private int style;
    private boolean cancelableOnTouch;
    /**
     * Read only by onClick. The views wired in onCreateView use their own listeners, so this is
     * reached only if a caller registers the fragment itself as a view's click listener.
     */
    public OnFirstNoticeClickListener clickListener;
    private View rootView;
    /**
     * Assigned in onCreateView and read in onStart, so the view must be created before onStart
     * runs.
     */
    private Window window;
    private TextView continueButton;

    public void setStyle(int style) {
        this.style = style;
    }

    private void onRootClicked(View view) {
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void setCancelableOnTouch(boolean cancelableOnTouch) {
        this.cancelableOnTouch = cancelableOnTouch;
    }

    public void setClickListener(FirstNoticeDialogFragment.OnFirstNoticeClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void dismiss() {
        // The isShowing check turns a second dismiss into a no-op. dismissAllowingStateLoss lets
        // the dismissal go through after the host has saved its state.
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
        // With a null parent, the root's XML layout params are not resolved against a container,
        // so the size comes from the window layout set in onStart.
        rootView = inflater.inflate(R.layout.dialog_quick_start, null);
        rootView.findViewById(R.id.layoutDialog).setOnClickListener(v -> onRootClicked(v));
        WebView webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.loadDataWithBaseURL(null, HtmlUtil.formatHtml(PicApplication.getInstance().getVersionInfo().client.description), "text/html", "utf-8", null);
        rootView.findViewById(R.id.ivClose).setOnClickListener(v -> onCloseClicked(v));
        continueButton = rootView.findViewById(R.id.viewContinue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Continue records the notice as seen, while close and backdrop dismiss
                // without writing anything. apply writes asynchronously, so the flag may reach disk
                // after the dialog is gone.
                SharedPreferences.Editor editor = PicApplication.getInstance().getSharedPreferences("first_notice", Context.MODE_PRIVATE).edit();
                editor.putBoolean("notice", true);
                editor.apply();
                dismiss();
            }
        });
        // DialogFragment creates the dialog before onCreateView and attaches the returned view
        // afterwards, so getDialog is non-null here and requestFeature still comes before content
        // is set.
        window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        // 0x000000 is an ARGB value with zero alpha, so the window background is fully transparent
        // and the inflated layout draws the visible backdrop.
        window.setBackgroundDrawable(new ColorDrawable(0x000000));
        // Runs after every view is wired; the body here is empty, so it does something only if a
        // subclass overrides it.
        onContentReady();
        return rootView;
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
        // MATCH_PARENT in both directions makes the dialog cover the screen, so taps around the
        // content land on the backdrop layout that dismisses it.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Each guard returns silently: no manager, a dialog already showing, or a fragment already
        // added. Calling show twice therefore never adds the fragment twice.
        if (null == manager) {
            return;
        }
        if (null != getDialog() && getDialog().isShowing()) {
            return;
        }
        if (isAdded()) {
            return;
        }
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // This commit also succeeds after the host has saved its state. Any exception from the
            // transaction is printed and swallowed, so the caller never learns that showing
            // failed.
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onContentReady() {

    }

    public interface OnFirstNoticeClickListener {
        void onClick(View view);
    }
}
