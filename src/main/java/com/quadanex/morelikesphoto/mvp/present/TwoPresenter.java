/*
 * Drives the account and post screens behind the inherited view: logout, loading posts by id or by
 * page, publishing a post, and three ways of getting a user, which are saving profile data,
 * third-party login and email login. Each method builds a parameter map and calls one model
 * request. The request runs on the RxJava IO scheduler, and the result is delivered on the Android
 * main thread. Successful logins and profile saves write to the UserSession singleton, and the
 * user-info paths also record a user type there. Errors are mostly only logged, and the two login
 * paths also toast the RequestState name.
 */
package com.quadanex.morelikesphoto.mvp.present;

import android.content.Context;

import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.MorePostsBean;
import com.quadanex.morelikesphoto.bean.TokenBean;
import com.quadanex.morelikesphoto.bean.UserInfoBean;
import com.quadanex.morelikesphoto.mvp.contract.TwoContrat;

import app.network.ApiSubscriber;
import app.network.RequestState;
import app.common.ShareHelper;
import app.common.LogUtil;
import app.common.ToastUtil;
import app.common.AppConfig;
import app.common.UserSession;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TwoPresenter extends TwoContrat.Presenter {

    /**
     * The callback holds the Context until the response arrives and then uses it to open the login
     * screen, so the context is used after the request finishes.
     */
    public void logout(Context context) {
        model.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onFailure(Throwable ex, RequestState action) {
                        super.onFailure(ex, action);
                    }
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Cookies are cleared only once the server accepts the logout, and only
                        // then is the login screen opened; a failure goes to the base onFailure
                        // and the cookies stay.
                        PicApplication.clearCookies();
                        ShareHelper.openInstagramLogin(context);
                    }
                });
    }



    public void loadPostsByIds() {

        HashMap<String, Object> objectHashMap = new HashMap<>();
        // The ids are read from the session as one prebuilt string at call time, so the session
        // must hold them before this runs.
        objectHashMap.put("post_ids" , UserSession.getInstance().getPostIdStr());

        model.fetchTwoMorePosts(objectHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MorePostsBean>() {
                    @Override
                    public void onNext(MorePostsBean morePostsBean) {
                        view.showTwoMorePosts(morePostsBean);
                    }

                    // An error is only logged, so the view keeps whatever posts it already shows.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("getLogin error :"+e);

                    }
                });

    }

    /**
    *@desc 保存用户信息数据
    */
    public void updateUserInfo(Map<String, Object> map) {

        // The map reaches the model unchanged. On success the returned user replaces the saved one
        // and the session user type is set to 1, while loginByThirdParty sets 2.
        model.fetchTwoUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoBean>() {
                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        UserSession.getInstance().saveUserInfo(userInfoBean);
                        UserSession.getInstance().setUserType(1);
                        view.showTwoUserInfo(userInfoBean);
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("getLogin error :"+e);
                    }
                });

    }

    public void loginByThirdParty(String type, Map<String, Object> map) {
        model.socialLogin(type ,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<UserInfoBean>() {
                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        UserSession.getInstance().saveUserInfo(userInfoBean);
                        UserSession.getInstance().setUserType(2);
                        view.showTwoUserInfo(userInfoBean);
                        // Runs last, after the session holds the new user and the view has been
                        // updated.
                        PicApplication.getInstance().configureSentryUser();
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("getLogin error :"+e);
                        // The toast shows the name of the RequestState derived from the exception,
                        // the same mapping that loginWithEmail uses.
                        ToastUtil.showToast(RequestState.from(e).getName());
                    }
                });

    }

    public void loginWithEmail(String email) {
        HashMap<String, Object> map = new HashMap<>();
        // Builds a password-grant token request in which the client credentials and the password
        // come from AppConfig constants, so only the username varies with the input.
        map.put("grant_type", "password");
        map.put("client_id", AppConfig.CLIENT_ID);
        map.put("client_secret", AppConfig.CLIENT_SECRET);
        map.put("scope", "*");
        map.put("username", email);
        map.put("password", AppConfig.TOKEN_PASSWORD);
        model.fetchTwoToken(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TokenBean>() {
                    @Override
                    public void onNext(TokenBean tokenBean) {
                        // The view gets the token before it is saved to the session, so anything
                        // reached from showTwoToken that reads the session still sees the previous
                        // token. The home pages are refreshed only after the save.
                        view.showTwoToken(tokenBean);
                        UserSession.getInstance().saveToken(tokenBean);
                        MyHomeActivity.getInstance().refreshAllPages();
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("getLogin error :"+e);
                        ToastUtil.showToast(RequestState.from(e).getName());
                    }
                });
    }

    public void loadPosts(int page) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("page",page);
        // Only the page number is sent. On failure the base onFailure runs first and then the
        // RequestState name is logged, and the view is not told.
        LogUtil.info("load posts page : "+page);

        model.fetchTwoRandomPosts(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MorePostsBean>() {
                    @Override
                    public void onFailure(Throwable ex, RequestState action) {
                        super.onFailure(ex, action);
                        LogUtil.info("TwoFragment 刷新界面 请求帖子失败 ： "+action.getName());
                    }

                    @Override
                    public void onNext(MorePostsBean morePostsBean) {
                        view.showTwoRandomPosts(morePostsBean);
                    }

                });
    }

    public void publishPost(String imageUrl) {
        Map<String ,Object> map = new HashMap<>();
        // The image URL is sent as the post body, and the response goes to showTwoMorePostsPage
        // rather than to the callbacks the load requests use.
        map.put("body" ,imageUrl);
        model.createPost(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MorePostsBean>() {
                    @Override
                    public void onNext(MorePostsBean morePostsBean) {
                        view.showTwoMorePostsPage(morePostsBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("getLogin error :"+e);
                    }
                });
    }

}
