/*
 * Extends MvpFragment with screen status handling. In onViewCreated it looks up a top bar and a
 * MultipleStatusView by fixed ids. The status methods forward to that view and do nothing when the
 * layout lacks it. A loading dialog and short error, success and warning tip dialogs share one
 * slot, so showing any of them closes the previous one. Tips close themselves after 1500 ms, while
 * the loading dialog stays until dismissDialog runs or another dialog replaces it.
 */
package ui.base;

import android.os.Bundle;
import android.view.View;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.widget.MultipleStatusView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 统一管理 View 的状态，如错误状态、空白状态等
 */

public class StatusFragment<T extends BasePresenter, E> extends MvpFragment<T, E> implements StatusViewContract {
    private QMUITopBarLayout topBar;
    private MultipleStatusView statusView;
    /**
     * Single slot shared by the loading dialog and the tips; each new one closes and replaces the
     * previous.
     */
    private QMUITipDialog loadingDialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The superclass attaches the presenter before the views below are looked up, so status
        // calls made during attachment find statusView null and do nothing.
        super.onViewCreated(view, savedInstanceState);
        topBar = view.findViewById(R.id.arad_toolbar);
        statusView = view.findViewById(R.id.arad_status_view);
        // setupTopBar runs only when the layout has a view with id arad_toolbar.
        if (topBar != null) {
            setupTopBar(topBar);
        }
    }

    /**
     * 当 topBar 可用时做初始化操作
     */
    public void setupTopBar(QMUITopBarLayout bar) {
    }

    /**
     * 显示加载中
     */
    @Override
    public void showLoading() {
        // Each status method is a no-op when the layout has no view with id arad_status_view.
        if (statusView != null) {
            statusView.showLoading();
        }
    }

    /**
     * 显示空状态
     */
    @Override
    public void showEmpty() {
        if (statusView != null) {
            statusView.showEmpty();
        }
    }

    /**
     * 显示错误状态
     */
    @Override
    public void showError() {
        if (statusView != null) {
            statusView.showError();
        }
    }

    /**
     * 显示无网络
     */
    @Override
    public void showNoNetwork() {
        if (statusView != null) {
            statusView.showNoNetwork();
        }
    }

    /**
     * 显示内容状态
     */
    @Override
    public void showContent() {
        if (statusView != null) {
            statusView.showContent();
        }
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        if (statusView != null) {
            statusView.setOnRetryClickListener(listener);
        }
    }

    @Override
    public QMUITipDialog showErrorToast(@NonNull String msg) {
        // Error, warning and success toasts show the fail, info and success icons; the loading
        // dialog shows the loading icon.
        return showDialog(msg, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    @Override
    public void dismissDialog() {
        // Closes whichever dialog was stored last; showing a new one closes the one before.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoadingDialog() {
        // Each call builds a new dialog and replaces the stored one, which is closed first.
        dismissDialog();
        loadingDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中...")
                .create();
        loadingDialog.show();
    }

    private void dismissDialogDelayed(QMUITipDialog toast){
        if (toast != null) {
            toast.dismiss();
        }
    }

    private QMUITipDialog showDialog(@NonNull String msg, int iconType) {
        dismissDialog();
        loadingDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        loadingDialog.show();

        // Without an activity no timer is posted, so the tip stays until dismissDialog runs or the
        // next dialog replaces it.
        if (getActivity()!=null){
            // The delayed task closes this toast, not a dialog shown after it.
            QMUITipDialog toast = loadingDialog;
            // For example, showSuccessToast right after showLoadingDialog closes the loading
            // dialog, shows the tip and closes the tip 1500 ms later.
            getActivity().getWindow()
                    .getDecorView()
                    .postDelayed(() -> dismissDialogDelayed(toast), 1500);
        }

        // Returned so a caller can close the tip before the timer does.
        return loadingDialog;
    }

    @Override
    public QMUITipDialog showSuccessToast(@NonNull String msg) {
        return showDialog(msg, QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
    }

    public MultipleStatusView getStatusView() {
        return statusView;
    }

    public QMUITopBarLayout getTopBar() {
        return topBar;
    }

    @Override
    public QMUITipDialog showWarningToast(@NonNull String msg) {
        return showDialog(msg, QMUITipDialog.Builder.ICON_TYPE_INFO);
    }
}
