/*
 * Declares what a screen offers its presenter. It can switch a status view among loading, no
 * network, error, content and empty, and it has a retry click hook. It also shows short error,
 * success and warning tips that return the dialog shown, and a loading dialog with a way to
 * dismiss it. MvpFragment attaches its presenter only to fragments that implement it.
 */
package ui.base;

import android.view.View;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 对外提供的功能
 */
public interface StatusViewContract {
    /**
     * 显示加载中
     */
    void showLoading();

    /**
     * 显示无网络
     */
    void showNoNetwork();

    /**
     * 显示错误状态
     */
    void showError();

    /**
     * 显示内容状态
     */
    void showContent();

    /**
     * 显示空状态
     */
    void showEmpty();

    void setRetryListener(View.OnClickListener listener);

    QMUITipDialog showErrorToast(@NonNull String msg);

    QMUITipDialog showSuccessToast(@NonNull String msg);

    QMUITipDialog showWarningToast(@NonNull String msg);

    void showLoadingDialog();

    void dismissDialog();
}
