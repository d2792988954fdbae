/*
 * Template base for screens driven by a presenter. onCreate calls setupWindow, then setContentView
 * with getLayoutId, then initData, so a subclass can look up views and start loading inside
 * initData. The status-view callbacks do nothing, and the three toast methods return null. A
 * single non-cancelable loading dialog is created on first use and reused after that.
 */
package com.quadanex.morelikesphoto.a;

import android.os.Bundle;
import android.view.View;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.b.ToolBarActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import ui.base.StatusViewContract;
import app.dialog.LoadingDialog;
import ui.base.ModelMarker;

public abstract class RxBaseActivity<T extends BasePresenter, E extends ModelMarker> extends ToolBarActivity<T, E> implements StatusViewContract {
    /**
     * Stays null until showLoadingDialog first runs.
     */
    private LoadingDialog loadingDialog;

    public abstract int getLayoutId();

    public abstract void initData();

    @Override
    public void showLoading() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showNoNetwork() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void setRetryListener(View.OnClickListener retryListener) {

    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(new LoadingDialog.Builder(this)
                    .setCustomLayout(R.layout.dialog_loading)
                    .setCancelable(false)
            );
        }
        // Checking isShowing keeps repeated calls from showing the same dialog twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    @Override
    public void dismissDialog() {
        // Does nothing if the dialog was never created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public QMUITipDialog showErrorToast(@NonNull String msg) {
        // Callers receive null rather than a dialog, for this method and the two below it.
        return null;
    }

    @Override
    public QMUITipDialog showWarningToast(@NonNull String msg) {
        return null;
    }

    @Override
    public QMUITipDialog showSuccessToast(@NonNull String msg) {
        return null;
    }

    /**
     * Hook that runs before the layout is set; by default it does nothing.
     */
    public void setupWindow() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(getLayoutId());
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
