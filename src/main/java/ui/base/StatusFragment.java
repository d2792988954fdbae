package ui.base;

import android.os.Bundle;
import android.view.View;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.widget.MultipleStatusView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import d.b.j0;
import d.b.k0;

/**
 * 统一管理 View 的状态，如错误状态、空白状态等
 */

public class StatusFragment<T extends BasePresenter, E> extends MvpFragment<T, E> implements StatusViewContract {
    private QMUITopBarLayout topBar;
    private MultipleStatusView statusView;
    private f.j.a.l.e.f_2 loadingDialog;

    @Override
    public void onViewCreated(View view, @k0 Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views are looked up by fixed ids and may be missing from the layout; without the
        // status view every status method below does nothing.
        topBar = view.findViewById(R.id.arad_toolbar);
        statusView = view.findViewById(R.id.arad_status_view);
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
    public f.j.a.l.e.f_2 showErrorToast(@j0 String msg) {
        // Error, warning and success toasts pass icon types 2, 3 and 4; the loading dialog uses 1.
        return showDialog(msg, 2);
    }

    @Override
    public void dismissDialog() {
        // Closes whichever dialog was stored last, which may be a toast rather than the loading
        // dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoadingDialog() {
        // Each call builds a new dialog and replaces the stored one without dismissing it.
        loadingDialog = new f.j.a.l.e.f_2.a(getContext())
                .c(1)
                .d("加载中...")
                .a();
        loadingDialog.show();
    }

    private void dismissDialogDelayed(){
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private f.j.a.l.e.f_2 showDialog(@j0 String msg, int iconType) {
        loadingDialog = new f.j.a.l.e.f_2.a(getContext())
                .c(iconType)
                .d(msg)
                .a();
        loadingDialog.show();

        // Auto-dismissal after 1500 ms is scheduled only while attached to an activity; otherwise
        // the toast stays until dismissDialog is called.
        if (getActivity()!=null){
            getActivity().getWindow()
                    .getDecorView()
                    .postDelayed(() -> dismissDialogDelayed(), 1500);
        }

        return loadingDialog;
    }

    @Override
    public f.j.a.l.e.f_2 showSuccessToast(@j0 String msg) {
        return showDialog(msg, 4);
    }

    public MultipleStatusView getStatusView() {
        return statusView;
    }

    public QMUITopBarLayout getTopBar() {
        return topBar;
    }

    @Override
    public f.j.a.l.e.f_2 showWarningToast(@j0 String msg) {
        return showDialog(msg,3);
    }
}
