/*
 * Runs the reward tasks of the inherited view: binding an email, daily check-in, rate keywords and
 * the rate reward, redeeming a rewarded video, and loading free coins and the refreshed user. Each
 * request runs on the RxJava IO scheduler with its callbacks on the Android main thread. Every
 * request except loadFreeCoins shows the loading dialog first and dismisses it on both outcomes.
 * The granting tasks chain further requests on success: bindEmail, claimReward and redeemTask call
 * loadFreeCoins and refreshUserInfo, and checkIn calls refreshUserInfo. Failures toast the
 * RequestState name, except in loadFreeCoins and refreshUserInfo, which only log.
 */
package com.quadanex.morelikesphoto.mvp.present;

import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CheckInBean;
import com.quadanex.morelikesphoto.bean.FreeCoinsBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.mvp.contract.XContrat;

import app.network.ApiSubscriber;
import app.network.RequestState;
import app.common.ToastUtil;
import app.common.LogUtil;
import app.common.AppConfig;
import app.common.UserSession;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class XPresenter extends XContrat.Presenter {


    public void bindEmail(String email) {
        Map<String ,Object> params = new HashMap<>();
        view.showLoadingDialog();
        params.put("email_address", email);
        model.bindEmail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    // This onFailure replaces the base handling without calling super, unlike
                    // UserPresenter.bindEmail. It shows the RequestState name and closes the
                    // dialog.
                    @Override
                    public void onFailure(Throwable ex, RequestState action) {
                        ToastUtil.show(action.getName());
                        view.dismissDialog();
                    }
                    @Override
                    public void onNext(BaseBean  baseBean) {
                        view.dismissDialog();
                        ToastUtil.show("Successful");
                        view.dismissBindEmailDialog();
                        // Both follow-up requests start at once and are independent of each other.
                        // refreshUserInfo shows the loading dialog again just after it was
                        // dismissed above, so it stays up until the refreshed user arrives.
                        loadFreeCoins();
                        refreshUserInfo();
                    }
                });

    }

    public void checkIn() {
        // The check-in request carries an empty map, so no user id is sent from here, unlike
        // loadCheckInStatus.
        HashMap<String, Object> map = new HashMap<>();
        view.showLoadingDialog();
        model.submitCheckIn(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onFailure(Throwable ex, RequestState action) {
                        LogUtil.info("appToken error :"+ex);
                        ToastUtil.show(action.getName());
                        view.dismissDialog();
                    }
                    // Success is handled in onSuccess rather than onNext as in the other requests,
                    // and only the user refresh follows; loadFreeCoins is not called.
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        ToastUtil.show("CheckIn Success!");
                        view.dismissDialog();
                        refreshUserInfo();
                    }

                });
    }

    public void loadCheckInStatus() {
        Map<String ,Object> params = new HashMap<>();
        // The user id is read from the session at call time, so it must be set before this runs.
        params.put("user_id", UserSession.getInstance().getUserId());
        view.showLoadingDialog();
        model.fetchCheckIn(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CheckInBean>() {
                    @Override
                    public void onFailure(Throwable ex, RequestState action) {
                        ToastUtil.show(action.getName());
                        view.dismissDialog();
                    }
                    @Override
                    public void onNext(CheckInBean  checkInBean) {

                        view.dismissDialog();
                        view.showCheckIn(checkInBean);
                    }
                });

    }

    public void loadRateKeywords() {
        HashMap<String, Object> hashMap = new HashMap<>();
        view.showLoadingDialog();
        // The rate keywords arrive as a plain BaseBean and are passed to the view as is.
        model.fetchRateKeywords(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onFailure(Throwable e, RequestState action) {
                        ToastUtil.show(action.getName());
                        view.dismissDialog();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        view.dismissDialog();
                        view.showRateKeywords(baseBean);
                    }

                });
    }

    public void claimReward() {
        HashMap<String, Object> hashMap = new HashMap<>();
        view.showLoadingDialog();
        model.claimRateReward(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onFailure(Throwable ex, RequestState action) {
                        view.dismissDialog();
                        ToastUtil.show(action.getName());
                    }
                    @Override
                    public void onNext(BaseBean baseBean) {
                        ToastUtil.show("Successful");
                        view.dismissDialog();
                        // The rate dialog is closed only on success, so a failed claim leaves it
                        // open.
                        view.dismissRateDialog();
                        loadFreeCoins();
                        refreshUserInfo();
                    }
                });
    }

    public void redeemTask() {
        HashMap<String, Object> params = new HashMap<>();
        view.showLoadingDialog();
        model.redeemRewardVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onFailure(Throwable ex, RequestState action) {
                        LogUtil.info("appToken error :"+action.getName());
                        ToastUtil.show(action.getName());
                        view.dismissDialog();
                    }
                    @Override
                    public void onNext(BaseBean baseBean) {
                        ToastUtil.show("Successful");
                        view.dismissDialog();
                        // Unlike bindEmail and claimReward, no other view dialog is closed here,
                        // only the loading dialog.
                        loadFreeCoins();
                        refreshUserInfo();

                    }

                });
    }

    /**
     * Shows no loading dialog and is also called after bindEmail, claimReward and redeemTask
     * succeed. Errors are only logged, so the view keeps the coins it already shows.
     */
    public void loadFreeCoins() {

        Map<String ,Object> coinsMap = new HashMap<>();
        coinsMap.put("user_id", UserSession.getInstance().getUserId());
        coinsMap.put("client_id", AppConfig.CLIENT_ID);
        coinsMap.put("include", "event");
        model.fetchFreeCoins(coinsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FreeCoinsBean>() {
                    @Override
                    public void onNext(FreeCoinsBean  freeCoinsBean) {
                        LogUtil.info("coins success :"+freeCoinsBean.data.size());
                        view.showFreeCoins(freeCoinsBean);
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("appToken error :"+e);
                    }
                    // The empty body means nothing runs on completion in place of the base
                    // onCompleted.
                    @Override
                    public void onCompleted() {

                    }
                });

    }

    /**
     * Private and called only after a successful bind, check-in, claim or redeem. It sends an
     * empty map and shows the loading dialog itself.
     */
    private void refreshUserInfo() {
        HashMap<String, Object> map = new HashMap<>();

        view.showLoadingDialog();
        model.fetchXRefreshUser(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<RefreshUserBean>() {
                @Override
                public void onNext(RefreshUserBean refreshUserBean) {
                    view.dismissDialog();
                    view.showXRefreshUser(refreshUserBean);
                }
                // An error only logs and closes the dialog, with no toast, unlike the tasks that
                // trigger this refresh.
                @Override
                public void onError(Throwable e) {
                    LogUtil.info("appToken error :"+e);
                    view.dismissDialog();
                }
                @Override
                public void onCompleted() {

                }
            });

    }
}
