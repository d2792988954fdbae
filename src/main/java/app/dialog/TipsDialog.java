/*
 * Shows a bottom-anchored message dialog with a title, a body as plain text or wrapped HTML, and
 * optional close and continue buttons. Every way out ends in the guarded dismiss: the background,
 * the close icon, the close button and the continue button. The continue path first passes the tap
 * to the listener. show commits an add transaction that allows state loss, and onStart widens the
 * window to full screen.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadanex.morelikesphoto.R;

import app.common.HtmlUtil;

/**
 * Bottom-anchored tips dialog whose text is read in onCreateView, so setTexts, setShowHtml and
 * setListener must come before show. The title is the one given to setTexts.
 */
public class TipsDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private Window window;
    private TextView viewContinue;
    public boolean cancelable;
    private String title;
    private String content;
    private String closeText;
    private String continueText;
    private int iconResId;
    private boolean showHtml;
    public ClickListener clickListener;
    public interface ClickListener {
        void onClick(View view);
    }

    /**
     * Unlike the close paths, this is the only tap in the dialog that reaches the listener.
     */
    private void onContinueClicked(View view) {
        // The listener, if any, runs before the dismiss, so it still sees the dialog showing.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
        dismiss();
    }

    private void onLayoutClicked(View view) {
        dismiss();
    }

    private void onCloseIconClicked(View view) {
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void setIconResId(int resId) {
        iconResId = resId;
    }

    public void setShowHtml(boolean showHtml) {
        this.showHtml = showHtml;
    }

    public void setTexts(String title, String content, String closeText, String continueText) {
        this.title = title;
        this.content = content;
        this.closeText = closeText;
        this.continueText = continueText;
    }

    public void setListener(ClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void dismiss() {
        // Only a showing dialog is dismissed, so the continue path's dismiss after a listener that
        // already closed the dialog does nothing.
        if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // A null listener means the tap is dropped.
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
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the window settings below decide size and placement.
        rootView = inflater.inflate(R.layout.dialog_tips, null);
        rootView.findViewById(R.id.layoutDialog).setOnClickListener(v -> onLayoutClicked(v));
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        viewContinue = rootView.findViewById(R.id.viewContinue);
        TextView viewClose = rootView.findViewById(R.id.viewClose);
        rootView.findViewById(R.id.ivClose).setOnClickListener(v -> onCloseIconClicked(v));
        WebView webView = rootView.findViewById(R.id.webView);
        TextView tv_content = rootView.findViewById(R.id.tv_content);
        tvTitle.setText(title);
        // With showHtml set, the content is wrapped and loaded into the WebView with a null base
        // URL, and the plain TextView is hidden. Otherwise the text goes into the TextView.
        if (showHtml) {
            webView.getSettings().setBuiltInZoomControls(false);
            webView.loadDataWithBaseURL(null, HtmlUtil.wrapHtml(content), "text/html", "utf-8", null);
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(content);
        }
        // A null closeText hides only the close button; this class leaves the layout's divider
        // view untouched. An empty string still shows an empty button.
        if (closeText == null) {
            viewClose.setVisibility(View.GONE);
        } else {
            viewClose.setText(closeText);
        }
        // A null continueText keeps the label defined in the layout.
        if (continueText != null) {
            viewContinue.setText(continueText);
        }
        viewClose.setOnClickListener(v -> onCloseClicked(v));
        viewContinue.setOnClickListener(v -> onContinueClicked(v));
        // The dialog exists before onCreateView runs, and the no-title feature must be requested
        // before its content is set.
        window = getDialog().getWindow();
        // hide the title bar
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Subclass hook, called once all views are bound and before the view is returned.
        onContentReady();
        return rootView;
    }

    public void onContentReady() {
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
        // It depends on window set in onCreateView.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // No manager, a dialog already showing, or the fragment already added each skip the add. A
        // failed commit is printed and swallowed, so the caller is not told that the dialog never
        // appeared.
        if (fragmentManager != null && (getDialog() == null || !getDialog().isShowing()) && !isAdded()) {
            try {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(this, tag);
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
