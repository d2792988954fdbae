/*
 * Runs the main screen's network calls. Each method builds a parameter map and starts one model
 * request on the IO scheduler, then hands the reply to the view on the Android main thread. Login
 * runs as a chain: fetchUserInfo or loginWithUserName stores the user in the UserSession singleton
 * and then calls fetchAccessToken with the user's fid. When that succeeds, the token is saved and
 * the home activity refreshes all its pages. The coin refresh keeps refreshRetries across calls so
 * it can retry itself, and claimEvent with a map treats one server error code as a success.
 */
package com.quadanex.morelikesphoto.mvp.present;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.FreeCoinsBean;
import com.quadanex.morelikesphoto.bean.MorePostsBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.bean.TokenBean;
import com.quadanex.morelikesphoto.bean.UserInfoBean;
import com.quadanex.morelikesphoto.bean.VersionUpdateBean;
import com.quadanex.morelikesphoto.mvp.contract.MainContrat;

import androidx.annotation.RequiresApi;

import app.common.AppConfig;
import app.common.LogUtil;
import app.common.ShareHelper;
import app.common.ToastUtil;
import app.common.UserSession;
import app.network.ApiSubscriber;
import app.network.RequestState;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import retrofit2.adapter.rxjava.HttpException;

/**
 * view and model are inherited from MainContrat.Presenter, and every request below reads both of
 * them.
 */
public class MainPresenter extends MainContrat.Presenter {
    /** Failed coin refreshes in a row; the refresh gives up after three retries. */
    private int refreshRetries;

    @Override
    public void refreshUserCoins() {
        // On a retry the whole method runs again, so each attempt shows the dialog once and
        // dismisses it once in its callback.
        view.showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("payment_channel", "coin_pay");
        // subscribeOn sends the request to the IO scheduler and observeOn delivers onNext and
        // onError on the Android main thread. As a result the view calls and refreshRetries are
        // only touched on that thread.
        model.fetchMainRefreshUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RefreshUserBean>() {
                    @Override
                    public void onNext(RefreshUserBean data) {
                        // A success resets the counter, so a later failure starts again with three
                        // retries.
                        refreshRetries = 0;
                        view.dismissDialog();
                        view.showMainRefreshUser(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("appToken error :" + e);
                        view.dismissDialog();
                        // 失败后重试, three times at most, then shows the error
                        if (refreshRetries++ < 3) {
                            refreshUserCoins();
                        } else {
                            refreshRetries = 0;
                            // RequestState.from turns the throwable into the RequestState that
                            // showMainError takes.
                            view.showMainError(RequestState.from(e));
                        }
                    }
                });
    }
    
    @Override
    public void loadPostsByIds() {
        HashMap<String, Object> params = new HashMap<>();
        // The post ids come as one string from UserSession. A failure is only logged, so the view
        // gets no callback on error.
        params.put("post_ids", UserSession.getInstance().getPostIdStr());
        model.fetchMainMorePosts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MorePostsBean>() {
                    @Override
                    public void onNext(MorePostsBean data) {
                        view.showMainMorePosts(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("deleteUserPost error :" + e);
                    }
                });
    }
    
    @Override
    public void createPost(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("body", content);
        // The text is sent as body and the reply, a MorePostsBean, goes to showMorePostsPage.
        // Errors are only logged.
        model.createPost(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MorePostsBean>() {
                    @Override
                    public void onNext(MorePostsBean data) {
                        view.showMorePostsPage(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("getLogin error :" + e);
                    }
                });
    }

    @Override
    public void logout() {
        // Cookies are cleared only when the server confirms the logout. On error the failure is
        // logged and the cookies stay.
        model.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    @Override
                    @RequiresApi(api = 21)
                    public void onNext(BaseBean data) {
                        PicApplication.clearCookies();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("getLogin error :" + e);
                    }
                });
    }

    @Override
    public void fetchUserInfo(Map<String, Object> params) {
        // params are passed through unchanged. The two-argument onError receives the failure
        // already as a RequestState: its name is toasted, it is passed to showMainError, and then
        // the dialog is dismissed.
        model.fetchUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoBean>() {
                    @Override
                    public void onError(Throwable e, RequestState errorBean) {
                        super.onError(e, errorBean);
                        ToastUtil.showToast(errorBean.getName());
                        view.showMainError(errorBean);
                        view.dismissDialog();
                        LogUtil.info("getLogin error :" + e);
                    }

                    @Override
                    public void onNext(UserInfoBean data) {
                        // User type 1 marks a session started by this call, against 2 in
                        // loginWithUserName. The user is saved before the token request starts,
                        // and that request needs the fid from this reply.
                        UserSession.getInstance().saveUserInfo(data);
                        UserSession.getInstance().setUserType(1);
                        view.showUserInfo(data);
                        // Chains the token request; the login only ends when that request's onNext
                        // saves the token.
                        fetchAccessToken(data.fid);
                        PicApplication.getInstance().configureSentryUser();
                    }
                });
    }

    // 邮箱登录
    @Override
    public void sendLoginEmail(String email) {
        // onNext获得返回结果
        Map<String, Object> params = new HashMap<>();
        params.put("email_address", email);
        // The address goes to the bind-email request and the reply goes to showMainBase. An error
        // hides the main loading indicator rather than dismissing the dialog.
        model.bindEmail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean data) {
                        view.showMainBase(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("getLogin error :" + e);
                        view.hideMainLoading();
                    }
                });
    }

    // 账号登录
    @Override
    public void loginWithUserName(String userName, Map<String, Object> params) {
        // This dialog is not dismissed on success. It stays up through fetchAccessToken, whose
        // onNext or onError dismisses it, so a login that fails at the token step still closes it.
        view.showLoadingDialog();
        model.loginByUserName(userName, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoBean>() {
                    @Override
                    public void onError(Throwable e, RequestState errorBean) {
                        super.onError(e, errorBean);
                        Log.e("getLoginByUserName", "errorBean : " + errorBean.getName());
                        ToastUtil.showToast(errorBean.getName());
                        view.showMainError(errorBean);
                        view.dismissDialog();
                    }

                    @Override
                    public void onNext(UserInfoBean data) {
                        UserSession.getInstance().saveUserInfo(data);
                        UserSession.getInstance().setUserType(2);
                        // Closes the ShareHelper wait dialog, which is separate from the view's
                        // loading dialog; fetchAccessToken closes that one later.
                        ShareHelper.dismissWaitDialog();
                        fetchAccessToken(data.fid);
                        PicApplication.getInstance().configureSentryUser();
                    }
                });
    }

    // 登录成功后，用uid获取token
    @Override
    public void fetchAccessToken(String uid) {
        // Builds an OAuth 2.0 password-grant request. The uid, which is the fid from the login
        // reply, is the username, and the client id, client secret and password all come from
        // AppConfig.
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "password");
        params.put("client_id", AppConfig.CLIENT_ID);
        params.put("client_secret", AppConfig.CLIENT_SECRET);
        params.put("scope", "*");
        params.put("username", uid);
        params.put("password", AppConfig.TOKEN_PASSWORD);
        model.fetchToken(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TokenBean>() {
                    @Override
                    public void onError(Throwable e, RequestState errorBean) {
                        super.onError(e, errorBean);
                        ToastUtil.showToast(errorBean.getName());
                        view.showMainError(errorBean);
                        view.dismissDialog();
                        LogUtil.info("getUserToken error :" + e);
                    }

                    @Override
                    public void onNext(TokenBean data) {
                        // The token is stored in UserSession before the home activity refreshes
                        // its pages, so anything those pages read from the session already sees
                        // the new token.
                        UserSession.getInstance().saveToken(data);
                        view.showToken(data);
                        // The home activity is reached through its static getInstance, not through
                        // the view.
                        MyHomeActivity.getInstance().refreshAllPages();
                        view.dismissDialog();
                    }
                });
    }

    /**
     * Asks for free-coin offers for the current session's user id, with the related event
     * included. The reply goes to showFreeCoins and errors are only logged.
     */
    public void loadFreeCoins() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", UserSession.getInstance().getUserId());
        params.put("client_id", AppConfig.CLIENT_ID);
        params.put("include", "event");
        model.fetchFreeCoins(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FreeCoinsBean>() {
                    @Override
                    public void onNext(FreeCoinsBean data) {
                        view.showFreeCoins(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("getLogin error :" + e);
                    }
                });
    }

    @Override
    public void checkAppVersion() {
        // onNext获得返回结果
        HashMap<String, Object> params = new HashMap<>();
        // Sends an empty parameter map and passes the reply to showVersionUpdate. A failed check
        // is only logged, so the view shows nothing.
        model.fetchVersionUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<VersionUpdateBean>() {
                    @Override
                    public void onNext(VersionUpdateBean data) {
                        view.showVersionUpdate(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("getLogin error :" + e);
                    }
                });
    }

    @Override
    public void claimEvent(Map<String, Object> params) {
        // Unlike claimEvent(String), this variant shows no loading dialog and reports success
        // through showMainAction.
        model.claimEvent(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean data) {
                        view.showMainAction(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("getLogin error :" + e);
                        // Only an HTTP error that has a body gets parsed. Any other throwable, an
                        // empty body, an unparseable body or a different status code falls through
                        // to showMainError below.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            ResponseBody errorResponse = exception.response().errorBody();
                            if (errorResponse != null) {
                                try {
                                    // string() reads the whole error body, and an OkHttp response
                                    // body can be read only once.
                                    String errorBody = errorResponse.string();
                                    // 解析错误信息
                                    Gson gson = new Gson();
                                    BaseBean errorBean = gson.fromJson(errorBody, BaseBean.class);
                                    // 400002 按成功处理
                                    if (errorBean != null && errorBean.status_code == 400002) {
                                        // Example: an error body with status_code 400002 becomes
                                        // 200 and reaches showMainAction as if the claim had
                                        // worked. The return then skips the error report below.
                                        errorBean.status_code = 200;
                                        view.showMainAction(errorBean);
                                        return;
                                    }
                                } catch (IOException | JsonSyntaxException exception2) {
                                    // A read or parse failure is only printed, and control goes on
                                    // to the generic error report.
                                    exception2.printStackTrace();
                                }
                            }
                        }
                        view.showMainError(RequestState.from(e));
                    }
                });
    }

    /**
     * Claims by id behind a loading dialog that both callbacks dismiss. Success goes to
     * showMainResult, while an error only toasts its name.
     */
    public void claimEvent(String id) {
        view.showLoadingDialog();
        model.claimEvent(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onError(Throwable e, RequestState errorBean) {
                        super.onError(e, errorBean);
                        view.dismissDialog();
                        ToastUtil.showToast(errorBean.getName());
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        view.dismissDialog();
                        view.showMainResult(data);
                    }
                });
    }
}
