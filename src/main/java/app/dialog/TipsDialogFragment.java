/*
 * Reuses the quick-start layout, retitles it Tips and loads a fixed HTML help text, held in a
 * field, into its web view. Close, backdrop and Continue all dismiss, and nothing is written to
 * preferences. The window is configured in onCreateView and stretched in onStart. show adds the
 * fragment through a transaction that tolerates state loss and ignores repeated calls.
 */
package app.dialog;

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

import androidx.fragment.app.FragmentManager;

import com.quadanex.morelikesphoto.R;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;


import app.common.HtmlUtil;

public class TipsDialogFragment extends DialogFragment implements View.OnClickListener {
    public boolean enabled;
    private int style;
    private boolean cancelableOnTouch;
    /**
     * Read only by onClick. The layout's views use their own listeners, so this fires only if a
     * caller registers the fragment on a view.
     */
    public OnTipsClickListener clickListener;
    private View rootView;
    private Window window;
    private TextView continueButton;
    /**
     * Question-and-answer help text with bold headings. It passes through HtmlUtil.formatHtml
     * before loading, so changes here must stay HTML that the formatter accepts.
     */
    private String htmlContent = "<p><b>How do Exchange Likes work?</b></p >\n<p>You can see other people's posts on this page, when you hit the \"Like\" button, you'll be redirected to Instagram then make sure you do have liked the post. Once you turn back to this APP, you'll receive the reward coins.\nYou can also use the coins to purchase Followers / Likes directly to your Instagram account.</p >\n<br>\n<p><b>Can I get free likes?</b></p >\n<p>Yes, the more often you like other people's posts, the more probability your posts are displayed to other users, which means you might receive thousands of likes. Keep using this APP, so we can keep displaying your posts.</p >\n<br>\n<p><b>Why I'm required login with Instagram password to exchange likes?</b></p >\n<p>We need to make sure that you do have liked the post, please understand.</p >";

    public void setStyle(int style) {
        this.style = style;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onRootClicked(View view) {
        dismiss();
    }

    public void setCancelableOnTouch(boolean cancelableOnTouch) {
        this.cancelableOnTouch = cancelableOnTouch;
    }

    public void setClickListener(TipsDialogFragment.OnTipsClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void dismiss() {
        // Repeated dismiss calls are no-ops, and dismissing still works after the host has saved
        // its state.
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
        // With a null parent, the root's layout params are not resolved against a container; the
        // window size set in onStart governs instead.
        rootView = inflater.inflate(R.layout.dialog_quick_start, null);
        rootView.findViewById(R.id.ivClose).setOnClickListener(v -> onCloseClicked(v));
        rootView.findViewById(R.id.layoutDialog).setOnClickListener(v -> onRootClicked(v));
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        // The shared layout is also used by FirstNoticeDialogFragment, so the title is set here
        // instead of in the XML.
        tvTitle.setText("Tips");
        WebView webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setBuiltInZoomControls(false);
        // A null base URL means relative links in the HTML have nothing to resolve against.
        webView.loadDataWithBaseURL(null, HtmlUtil.formatHtml(htmlContent), "text/html", "utf-8", null);
        continueButton = rootView.findViewById(R.id.viewContinue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue only closes the dialog here.
                dismiss();
            }
        });
        // getDialog is non-null during onCreateView, and requestFeature must precede the content
        // that DialogFragment attaches afterwards.
        window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0x000000));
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
        // Depends on the window captured in onCreateView, and covers the screen so the backdrop
        // can catch taps.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Each guard returns silently, so the fragment is added at most once.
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
            // This still succeeds after the host has saved its state. Exceptions are printed and
            // swallowed.
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called last in onCreateView; empty unless a subclass overrides it.
     */
    public void onContentReady() {

    }

    public interface OnTipsClickListener {
        void onClick(View view);
    }
}
