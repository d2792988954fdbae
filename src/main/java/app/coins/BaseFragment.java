/*
 * Provides the shared skeleton for the MVP fragments below. onCreateView inflates the layout a
 * subclass names, sizes an optional status-bar spacer, and then runs the subclass's initViews and
 * initData in that order. Loading dialogs go to the host activity, and the status-view and toast
 * callbacks are empty defaults for subclasses to override.
 */
package app.coins;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.RxBaseActivity;
import com.quadanex.morelikesphoto.b.BasePresenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.ScreenUtils2;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import ui.base.MvpFragment;
import ui.base.StatusViewContract;
import ui.base.ModelMarker;

public abstract class BaseFragment<T extends BasePresenter, E extends ModelMarker> extends MvpFragment<T, E> implements StatusViewContract {

    /**
     * Assigned in onCreateView before any subclass hook runs, so it is null until the view is
     * created; every findViewById in the subclasses goes through it.
     */
    public View rootView;

    /**
     * Requires the host activity to be an RxBaseActivity; any other host fails the cast.
     */
    @Override
    public void showLoadingDialog() {
        ((RxBaseActivity) getActivity()).showLoadingDialog();
    }

    @Override
    public void dismissDialog() {
        ((RxBaseActivity) getActivity()).dismissDialog();
    }

    /**
     * 顶部状态栏样式
     */
    public void setupStatusBar() {
        // The spacer is optional: a layout without R.id.barView skips the styling entirely.
        final View barView = rootView.findViewById(R.id.barView);
        if (null != barView) {
            int barHight = ScreenUtils2.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams params = barView.getLayoutParams();
            params.height = barHight;
            barView.setLayoutParams(params);
            // A bar color of 0 is read as white, so a subclass cannot ask for a fully transparent
            // bar through getBarColor.
            if (getBarColor() == 0) {
                barView.setBackgroundColor(Color.WHITE);
            } else {
                barView.setBackgroundColor(getBarColor());
            }
        }
    }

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
    public void showEmpty() {
    }

    @Override
    public void showError() {
    }

    /**
     * These toast defaults show nothing and return null, so callers get no dialog handle unless a
     * subclass overrides them.
     */
    @Override
    public QMUITipDialog showSuccessToast(@NonNull String text) {
        return null;
    }

    @Override
    public QMUITipDialog showErrorToast(@NonNull String text) {
        return null;
    }

    @Override
    public QMUITipDialog showWarningToast(@NonNull String text) {
        return null;
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(getLayoutRes(), container, false);
        // Order matters: styling the bar and initViews both need rootView, and initData uses the
        // views that initViews looked up.
        setupStatusBar();
        initViews();
        initData();
        return rootView;
    }
    public abstract int getBarColor();


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public abstract int getLayoutRes();

    public abstract void initViews();

    public abstract void initData();

}
