/*
 * Shows a bottom-anchored dialog with a title, a body and optional close and continue buttons. The
 * body is plain text, or HTML wrapped by HtmlUtil and shown in a WebView. Callers set the texts,
 * the HTML flag, the lock flag and the listener before show, because onCreateView reads those
 * fields once while building the view. The continue button only hands the tap to the listener.
 * When locked, the close icon, close button and background get no click handlers. show adds the
 * fragment in a transaction that allows state loss, and onStart stretches the window to fill the
 * screen.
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

public class ActionTipsDialog extends DialogFragment implements View.OnClickListener {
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
    /**
     * Read only in onCreateView, so changing it after the view is built has no effect on the
     * wiring.
     */
    private boolean locked;
    public interface ClickListener {
        void onClick(View view);
    }

    private void onContinueClicked(View view) {
        // No dismiss here, unlike TipsDialog. Without a listener the tap does nothing.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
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

    public void setLocked(boolean locked) {
        this.locked = locked;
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
        // The showing check turns calls made before show, or repeated calls, into no-ops. Allowing
        // state loss lets the dismiss run even after the host has saved its state.
        if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // With a null listener the tap is dropped instead of throwing.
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
        // Inflated with no parent, so sizing comes from the window layout set below and in onStart
        // rather than from a container.
        rootView = inflater.inflate(R.layout.dialog_tips, null);
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        viewContinue = rootView.findViewById(R.id.viewContinue);
        TextView viewClose = rootView.findViewById(R.id.viewClose);
        View line = rootView.findViewById(R.id.line);
        WebView webView = rootView.findViewById(R.id.webView);
        TextView tv_content = rootView.findViewById(R.id.tv_content);
        tvTitle.setText(title);
        // With showHtml set, the content is wrapped, loaded into the WebView with a null base URL,
        // and the plain TextView is hidden. Otherwise the text goes into the TextView and the
        // WebView keeps its layout defaults.
        if (showHtml) {
            webView.getSettings().setBuiltInZoomControls(false);
            webView.loadDataWithBaseURL(null, HtmlUtil.wrapHtml(content), "text/html", "utf-8", null);
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(content);
        }
        // A null closeText hides both the close button and its divider line. An empty string still
        // shows an empty button.
        if (closeText == null) {
            viewClose.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            viewClose.setText(closeText);
        }
        // A null continueText keeps whatever label the layout defines.
        if (continueText != null) {
            viewContinue.setText(continueText);
        }
        // a locked dialog can only be left through the continue button
        if (!locked) {
            rootView.findViewById(R.id.ivClose).setOnClickListener(v -> onCloseIconClicked(v));
            rootView.findViewById(R.id.layoutDialog).setOnClickListener(v -> onLayoutClicked(v));
            viewClose.setOnClickListener(v -> onCloseClicked(v));
        }
        viewContinue.setOnClickListener(v -> onContinueClicked(v));
        // DialogFragment has already created the dialog by the time onCreateView runs, so
        // getDialog is non-null here. requestFeature must run before the dialog's content view is
        // set.
        window = getDialog().getWindow();
        // hide the title bar
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Subclass hook, called after every view is bound and before the view is returned.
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
        // Needs window from onCreateView.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // The instance is skipped when there is no manager, when its dialog is already showing, or
        // when it is already added, which blocks a double add. An exception from the commit is
        // printed and swallowed, so the caller gets no sign that nothing appeared.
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
