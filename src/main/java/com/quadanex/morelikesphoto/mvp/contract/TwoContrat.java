/*
 * Contract for login and posts. The model covers logout, token and user-info fetches, social login
 * by type, post creation and post listings, all as rx Observables. The Presenter declares no
 * actions, so it only binds the view and model types. The view declares no error method of its
 * own.
 */
package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.MorePostsBean;
import com.quadanex.morelikesphoto.bean.TokenBean;
import com.quadanex.morelikesphoto.bean.UserInfoBean;

import ui.base.StatusViewContract;
import ui.base.ModelMarker;
import rx.Observable;

import java.util.Map;

public interface TwoContrat {

    /**
     * Three view methods take MorePostsBean (showTwoMorePosts, showTwoMorePostsPage and
     * showTwoRandomPosts), and fetchTwoMorePosts, createPost and fetchTwoRandomPosts all return
     * it.
     */
    interface TwoContratView extends StatusViewContract {
        void showTwoMorePosts(MorePostsBean morePostsBean);

        void showTwoUserInfo(UserInfoBean userInfoBean);

        void showTwoMorePostsPage(MorePostsBean morePostsBean);

        void showTwoToken(TokenBean tokenBean);

        void showTwoRandomPosts(MorePostsBean morePostsBean);
    }

    interface TwoContratModel extends ModelMarker {
        /**
         * logout is the only call here without a params map.
         */
        Observable<BaseBean> logout();

        Observable<TokenBean> fetchTwoToken(Map<String, Object> params);

        /**
         * Two user-info fetches: this one takes the login type beside params, fetchTwoUserInfo
         * takes params only. Both return UserInfoBean.
         */
        Observable<UserInfoBean> socialLogin(String type, Map<String, Object> params);

        Observable<MorePostsBean> fetchTwoMorePosts(Map<String, Object> params);

        Observable<MorePostsBean> createPost(Map<String, Object> params);

        Observable<UserInfoBean> fetchTwoUserInfo(Map<String, Object> params);

        Observable<MorePostsBean> fetchTwoRandomPosts(Map<String, Object> params);
    }

    abstract class Presenter extends BasePresenter<TwoContratView, TwoContratModel> {
    }
}
