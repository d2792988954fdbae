/*
 * Drives a screen of random posts that the user can skip or trade likes on, plus logout. Each
 * request runs on the IO scheduler with callbacks on the main thread. The post-loading, skip and
 * exchange calls open the loading dialog only when a view is attached and dismiss it in both
 * callbacks. Errors go to showFiveError, except in skipPosts, which only logs them. On success,
 * logout clears cookies through PicApplication and opens the login screen with the Context it was
 * given.
 */
package com.quadanex.morelikesphoto.mvp.present;

import android.content.Context;

import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.ExchangeBean;
import com.quadanex.morelikesphoto.bean.MorePostsBean;
import com.quadanex.morelikesphoto.bean.RandomPostBean;
import com.quadanex.morelikesphoto.mvp.contract.FiveContrat;

import app.common.LogUtil;
import app.common.ShareHelper;
import app.common.UserSession;
import app.network.ApiSubscriber;
import app.network.RequestState;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FivePresenter extends FiveContrat.Presenter {

    @Override
    public void loadRandomPosts() {

        if (view != null) {
            view.showLoadingDialog();
        }

        Map<String, Object> data = new HashMap<>();
        // The current user's id from the UserSession singleton is the only parameter.
        data.put("user_id", UserSession.getInstance().getUserId());
        model.fetchRandomPost(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RandomPostBean>() {

                    @Override
                    public void onFailure(Throwable e, RequestState requestState) {
                        super.onFailure(e, requestState);
                        view.dismissDialog();
                        view.showFiveError(requestState);
                    }

                    @Override
                    public void onNext(RandomPostBean randomPostBean) {
                        view.dismissDialog();
                        view.showRandomPost(randomPostBean);
                    }
                });
    }

    @Override
    public void logout(final Context context) {
        model.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {

                    @Override
                    public void onFailure(Throwable e, RequestState requestState) {
                        super.onFailure(e, requestState);
                        view.showFiveError(requestState);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Cookies are cleared first and then the login screen opens with the
                        // captured context; the BaseBean is ignored.
                        PicApplication.clearCookies();
                        ShareHelper.openInstagramLogin(context);
                    }
                });
    }

    @Override
    public void skipPosts(String postIds) {
        if (view != null) {
            view.showLoadingDialog();
        }

        HashMap<String, Object> map = new HashMap<>();
        // postIds arrives as one string and is sent unchanged under post_ids; form_exchange_likes
        // is always 1.
        map.put("post_ids", postIds);
        map.put("form_exchange_likes", 1);

        model.skipPosts(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MorePostsBean>() {

                    @Override
                    public void onFailure(Throwable e, RequestState requestState) {
                        super.onFailure(e, requestState);
                        // A failed skip is only logged and the dialog closed, and the view is not
                        // told of the error.
                        LogUtil.info("deleteUserPost error :" + requestState.getName());
                        view.dismissDialog();
                    }

                    @Override
                    public void onNext(MorePostsBean morePostsBean) {
                        LogUtil.info("deleteUserPost success:");
                        view.dismissDialog();
                        // A successful skip returns a MorePostsBean, which is passed to
                        // showMorePosts.
                        view.showMorePosts(morePostsBean);
                    }
                });
    }

    @Override
    public void exchangeLikes(Integer postId) {

        if (view != null) {
            view.showLoadingDialog();
        }

        Map<String, Object> data = new HashMap<>();
        // Here post_ids carries a single Integer id, whereas skipPosts sends a string under the
        // same key.
        data.put("post_ids", postId);
        model.fetchExchange(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ExchangeBean>() {

                    @Override
                    public void onFailure(Throwable e, RequestState requestState) {
                        super.onFailure(e, requestState);
                        view.dismissDialog();
                        view.showFiveError(requestState);
                    }

                    @Override
                    public void onNext(ExchangeBean baseBean) {
                        view.dismissDialog();
                        // The dialog is closed first in both callbacks; on success the
                        // ExchangeBean goes to showExchange.
                        view.showExchange(baseBean);
                    }
                });
    }
}
