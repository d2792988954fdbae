/*
 * Each state view is built the first time it is shown and then kept as a child. Every show call
 * runs one pass over all children to set their visibility. Children placed in the layout count as
 * content.
 */
package com.quadanex.morelikesphoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A container that shows one of its states over the content: loading, empty, error or no network.
 * showContent() hides the state views and shows the children from the layout again. Tapping the
 * error or no-network text calls the retry listener.
 */
public class MultipleStatusView extends RelativeLayout {
    /**
     * Each stays null until its show method first runs; showOnly tells state views from content by
     * comparing children against these references.
     */
    private View loadingView;
    private TextView emptyView;
    private TextView errorView;
    private TextView noNetworkView;
    /**
     * Null makes retry taps do nothing.
     */
    private View.OnClickListener retryListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    public void showLoading() {
        // Built only once: a second showLoading reuses the same ProgressBar instead of adding
        // another child.
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addStateView(loadingView);
        }
        showOnly(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = newText("No data");
            addStateView(emptyView);
        }
        showOnly(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            errorView = newText("Something went wrong, tap to retry");
            // Taps go through onRetry rather than straight to the listener, so a listener set
            // after this view exists is still used.
            errorView.setOnClickListener(this::onRetry);
            addStateView(errorView);
        }
        showOnly(errorView);
    }

    public void showNoNetwork() {
        if (noNetworkView == null) {
            noNetworkView = newText("No network, tap to retry");
            noNetworkView.setOnClickListener(this::onRetry);
            addStateView(noNetworkView);
        }
        showOnly(noNetworkView);
    }

    public void showContent() {
        showOnly(null);
    }

    private void onRetry(View v) {
        if (retryListener != null) {
            retryListener.onClick(v);
        }
    }

    private TextView newText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void addStateView(View view) {
        // Each state view wraps its content and sits centred over the container.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(view, params);
    }

    /**
     * Shows the given state view alone, or, for null, every child that is not a state view.
     */
    private void showOnly(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Compared by identity. A state field that is still null matches no child, so before
            // any state is shown every child counts as content.
            boolean isState = child == loadingView || child == emptyView || child == errorView || child == noNetworkView;
            // Example: after showError, showContent makes the layout's children VISIBLE and the
            // error text GONE; the error view stays attached for the next showError.
            if (state == null) {
                child.setVisibility(isState ? GONE : VISIBLE);
            } else {
                child.setVisibility(child == state ? VISIBLE : GONE);
            }
        }
    }
}
