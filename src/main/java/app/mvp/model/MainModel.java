/*
 * Turns each home-screen request into one call on the shared ApiService client and returns that
 * call's Observable unsubscribed, so the presenter decides when it runs and on which thread. No
 * method keeps state or alters the parameter map it is given. Each method calls
 * ApiService.Client.get() again, so a change to ApiEndpoints.BASE_URL reaches the next request.
 * Token, user-name login, user info, refresh, events, claims, posts, post creation, version check
 * and logout are independent calls, and any order between them is left to the caller.
 */
package app.mvp.model;

import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.FreeCoinsBean;
import com.quadanex.morelikesphoto.bean.MorePostsBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.bean.TokenBean;
import com.quadanex.morelikesphoto.bean.UserInfoBean;
import com.quadanex.morelikesphoto.bean.VersionUpdateBean;
import com.quadanex.morelikesphoto.mvp.contract.MainContrat;

import java.util.Map;

import app.network.ApiService;
import rx.Observable;

/**
 * The model of the home screen (MainContrat): user-name login and token, user info, balance,
 * free-coin events and their claims, posts, the version check, logout.
 */
public class MainModel implements MainContrat.MainContratModel {

    @Override
    public Observable<BaseBean> bindEmail(Map<String, Object> params) {
        return ApiService.Client.get().bindEmail(params);
    }

    @Override
    public Observable<RefreshUserBean> fetchMainRefreshUser(Map<String, Object> params) {
        return ApiService.Client.get().refreshUser(params);
    }

    @Override
    public Observable<FreeCoinsBean> fetchFreeCoins(Map<String, Object> params) {
        // coinEvents is a GET, so the map's entries are sent as query parameters, not form fields.
        return ApiService.Client.get().coinEvents(params);
    }

    @Override
    public Observable<BaseBean> claimEvent(Map<String, Object> params) {
        // Posts the map as form fields to api/events/claim; the overload below puts the id in the
        // path instead.
        return ApiService.Client.get().claimEvent(params);
    }

    @Override
    public Observable<BaseBean> logout() {
        return ApiService.Client.get().logout();
    }

    @Override
    public Observable<BaseBean> claimEvent(String id) {
        // Posts to api/events/{id}/claim with no body, so the id is the only input.
        return ApiService.Client.get().claimEvent(id);
    }

    @Override
    public Observable<TokenBean> fetchToken(Map<String, Object> params) {
        return ApiService.Client.get().token(params);
    }

    @Override
    public Observable<UserInfoBean> fetchUserInfo(Map<String, Object> params) {
        return ApiService.Client.get().userInfo(params);
    }

    @Override
    public Observable<UserInfoBean> loginByUserName(String userName, Map<String, Object> params) {
        // userName fills the {name} path segment, and params go as form fields.
        return ApiService.Client.get().loginByName(userName, params);
    }

    @Override
    public Observable<MorePostsBean> fetchMainMorePosts(Map<String, Object> params) {
        // The same endpoint serves paged posts and posts picked by post_ids; the map decides
        // which.
        return ApiService.Client.get().posts(params);
    }

    @Override
    public Observable<VersionUpdateBean> fetchVersionUpdate(Map<String, Object> params) {
        return ApiService.Client.get().latestVersion(params);
    }

    @Override
    public Observable<MorePostsBean> createPost(Map<String, Object> params) {
        return ApiService.Client.get().createPost(params);
    }
}
