package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.MorePostsBean;
import com.quadanex.morelikesphoto.bean.TokenBean;
import com.quadanex.morelikesphoto.bean.UserInfoBean;

import ui.base.StatusViewContract;
import ui.base.ViewMarker;
import rx.Observable;

import java.util.Map;

public interface TwoContrat {

    interface TwoContratView extends StatusViewContract {
        void showTwoMorePosts(MorePostsBean morePostsBean);

        void showTwoUserInfo(UserInfoBean userInfoBean);

        void showTwoMorePostsPage(MorePostsBean morePostsBean);

        void showTwoToken(TokenBean tokenBean);

        void showTwoRandomPosts(MorePostsBean morePostsBean);
    }

    interface TwoContratModel extends ViewMarker {
        /**
         * Takes no arguments.
         */
        Observable<BaseBean> fetchTwoBase();

        Observable<TokenBean> fetchTwoToken(Map<String, Object> params);

        /**
         * Two user-info fetches: this one takes a user id beside params, fetchTwoUserInfoList
         * takes params only. Both return UserInfoBean.
         */
        Observable<UserInfoBean> fetchTwoUserInfo(String userId, Map<String, Object> params);

        Observable<MorePostsBean> fetchTwoMorePosts(Map<String, Object> params);

        Observable<MorePostsBean> fetchTwoMorePostsPage(Map<String, Object> params);

        Observable<UserInfoBean> fetchTwoUserInfoList(Map<String, Object> params);

        /**
         * Unlike fetchRandomPost in FiveContrat, random posts here come back as MorePostsBean.
         */
        Observable<MorePostsBean> fetchTwoRandomPosts(Map<String, Object> params);
    }

    abstract class Presenter extends BasePresenter<TwoContratView, TwoContratModel> {
    }
}
