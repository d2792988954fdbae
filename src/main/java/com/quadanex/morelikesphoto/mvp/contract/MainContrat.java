/*
 * Contract for the main screen, covering account actions, posts, coins, events and version checks.
 * The model exposes each request as an rx Observable, mostly built from a parameter map. The view
 * has a show method for each reply type, a loading hide and a RequestState error callback.
 * BaseBean replies can go to three view methods (showMainBase, showMainResult and showMainAction),
 * so the reply type alone does not pick the target.
 */
package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.FreeCoinsBean;
import com.quadanex.morelikesphoto.bean.MorePostsBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.bean.TokenBean;
import com.quadanex.morelikesphoto.bean.UserInfoBean;
import com.quadanex.morelikesphoto.bean.VersionUpdateBean;

import ui.base.StatusViewContract;
import ui.base.ModelMarker;
import app.network.RequestState;
import rx.Observable;

import java.util.Map;

public interface MainContrat {
    interface MainContratView extends StatusViewContract {
        void showMainBase(BaseBean baseBean);

        void hideMainLoading();

        void showMainRefreshUser(RefreshUserBean refreshUserBean);

        void showMainError(RequestState requestState);

        void showMainResult(BaseBean baseBean);

        void showFreeCoins(FreeCoinsBean freeCoinsBean);

        void showMainAction(BaseBean baseBean);

        void showToken(TokenBean tokenBean);

        void showUserInfo(UserInfoBean userInfoBean);

        void showMainMorePosts(MorePostsBean morePostsBean);

        void showMorePostsPage(MorePostsBean morePostsBean);

        void showVersionUpdate(VersionUpdateBean versionUpdateBean);
    }

    interface MainContratModel extends ModelMarker {
        Observable<BaseBean> bindEmail(Map<String, Object> params);

        Observable<RefreshUserBean> fetchMainRefreshUser(Map<String, Object> params);

        Observable<FreeCoinsBean> fetchFreeCoins(Map<String, Object> params);

        /**
         * claimEvent is overloaded: this form takes a map and the one below takes an id string.
         * The Presenter's claimEvent takes a map.
         */
        Observable<BaseBean> claimEvent(Map<String, Object> params);

        /**
         * Takes no arguments. claimEvent takes only an id. Both return BaseBean, like
         * bindEmail.
         */
        Observable<BaseBean> logout();

        Observable<BaseBean> claimEvent(String id);

        Observable<TokenBean> fetchToken(Map<String, Object> params);

        Observable<UserInfoBean> fetchUserInfo(Map<String, Object> params);

        /**
         * The user name is passed apart from the params map.
         */
        Observable<UserInfoBean> loginByUserName(String userName, Map<String, Object> params);

        /**
         * fetchMainMorePosts and createPost both return MorePostsBean, and two view methods take
         * it, showMainMorePosts and showMorePostsPage.
         */
        Observable<MorePostsBean> fetchMainMorePosts(Map<String, Object> params);

        Observable<VersionUpdateBean> fetchVersionUpdate(Map<String, Object> params);

        Observable<MorePostsBean> createPost(Map<String, Object> params);
    }

    abstract class Presenter extends BasePresenter<MainContratView, MainContratModel> {
        public abstract void refreshUserCoins();
        public abstract void loadPostsByIds();
        public abstract void createPost(String content);
        public abstract void logout();
        public abstract void fetchUserInfo(Map<String, Object> params);
        public abstract void sendLoginEmail(String email);
        public abstract void loginWithUserName(String userName, Map<String, Object> params);
        /**
         * Takes a uid string, while the model's fetchToken takes a map, so the uid has to go in as
         * a map entry.
         */
        public abstract void fetchAccessToken(String uid);
        public abstract void checkAppVersion();
        public abstract void claimEvent(Map<String, Object> params);
    }
}
