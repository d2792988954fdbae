/*
 * Handles email binding, logout and a coin-pay user refresh for the inherited view. Each is one
 * model request run on the RxJava IO scheduler, with its callbacks on the Android main thread.
 * bindEmail reports both outcomes, logout only clears cookies on success, and the refresh sends
 * its request again after every error until a response arrives.
 */
package com.quadanex.morelikesphoto.mvp.present;

import android.os.Build;

import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.mvp.contract.UserContrat;

import androidx.annotation.RequiresApi;

import app.network.ApiSubscriber;
import app.network.RequestState;
import app.common.ToastUtil;
import app.common.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserPresenter extends UserContrat.Presenter{


    public void bindEmail(String email) {
        Map<String ,Object> params = new HashMap<>();
        params.put("email_address", email);
        model.bindEmail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    // The base failure handling runs before the RequestState name is toasted, and
                    // the view is not called on failure.
                    @Override
                    public void onFailure(Throwable ex, RequestState action) {
                        super.onFailure(ex, action);
                        ToastUtil.show(action.getName());
                    }

                    @Override
                    public void onNext(BaseBean  baseBean) {
                        view.showUserBase(baseBean);
                    }
                });
    }

    public void logout() {
        model.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    // The annotation marks this callback as needing API level LOLLIPOP or higher.
                    // Clearing cookies is the only success action here; unlike
                    // TwoPresenter.logout, no login screen is opened.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onNext(BaseBean baseBean) {
                        PicApplication.clearCookies();
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("getLogin error :"+e);
                    }
                });
    }

    private void refreshCoinPayUser() {
        view.showLoadingDialog();
        Map<String ,Object> params = new HashMap<>();
        // The payment channel is fixed to coin_pay, and no other input is sent.
        params.put("payment_channel", "coin_pay");
        model.fetchUserRefresh(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RefreshUserBean>() {
                    @Override
                    public void onNext(RefreshUserBean refreshUserBean) {
                        view.dismissDialog();
                        view.showUserRefresh(refreshUserBean);
                    }
                    @Override
                    public void onError(Throwable e) {
                        view.dismissDialog();
                        LogUtil.info("appToken error :"+e);
                        // Each error dismisses the dialog and issues the same request again, which
                        // shows the dialog again. The cycle repeats until a response arrives, with
                        // no count or delay.
                        refreshCoinPayUser();
                    }
                });
    }
}
