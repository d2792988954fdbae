/*
 * Forwards the post screens' requests to the shared ApiService client and returns each Observable
 * unsubscribed, with no state of its own. Token, social login and user info cover sign-in; the
 * three post methods use the one api/posts path, reading with GET and creating with POST. Any
 * order between the calls is left to the presenter.
 */
package app.view;

import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.MorePostsBean;
import com.quadanex.morelikesphoto.bean.TokenBean;
import com.quadanex.morelikesphoto.bean.UserInfoBean;
import com.quadanex.morelikesphoto.mvp.contract.TwoContrat;

import java.util.Map;

import app.network.ApiService;
import rx.Observable;

/**
 * The model of the user's posts (TwoContrat): paged posts, posts by id, new post, user info,
 * token and logout. TwoFragment and GetLikeActivity both name it.
 */
public class TwoView implements TwoContrat.TwoContratModel {

    @Override
    public Observable<BaseBean> logout() {
        return ApiService.Client.get().logout();
    }

    @Override
    public Observable<TokenBean> fetchTwoToken(Map<String, Object> params) {
        return ApiService.Client.get().token(params);
    }

    @Override
    public Observable<UserInfoBean> socialLogin(String type, Map<String, Object> params) {
        // type fills the {type} path segment of the social-login call.
        return ApiService.Client.get().socialLogin(type, params);
    }

    @Override
    public Observable<MorePostsBean> fetchTwoMorePosts(Map<String, Object> params) {
        return ApiService.Client.get().posts(params);
    }

    @Override
    public Observable<MorePostsBean> createPost(Map<String, Object> params) {
        return ApiService.Client.get().createPost(params);
    }

    @Override
    public Observable<UserInfoBean> fetchTwoUserInfo(Map<String, Object> params) {
        return ApiService.Client.get().userInfo(params);
    }

    @Override
    public Observable<MorePostsBean> fetchTwoRandomPosts(Map<String, Object> params) {
        // Calls the same posts endpoint as fetchTwoMorePosts, so only the parameters in the map
        // distinguish the two results.
        return ApiService.Client.get().posts(params);
    }
}
