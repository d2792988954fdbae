/*
 * Loads one post's detail by id and sends a reply to it, with each request bracketed by a loading
 * dialog that both callbacks dismiss. Failures toast the RequestState name and then reset the
 * view's detail loading or refresh state. Successes hand the result to the view.
 */
package com.quadanex.morelikesphoto.mvp.present;

import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.FeedListBean;
import com.quadanex.morelikesphoto.mvp.contract.FeedDetailContrat;

import app.common.ToastUtil;
import app.network.ApiSubscriber;
import app.network.RequestState;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedDetailPresenter extends FeedDetailContrat.Presenter {
    @Override
    public void loadFeedDetail(String postId) {
        view.showLoadingDialog();
        // The post id goes into the request call itself rather than into a parameter map.
        model.fetchFeedDetail(postId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FeedListBean>() {
                    @Override
                    public void onFailure(Throwable e, RequestState requestState) {
                        ToastUtil.show(requestState.getName());
                        view.dismissDialog();
                        // hideDetailLoading is called only on failure; on success showFeedDetail
                        // receives the FeedListBean.
                        view.hideDetailLoading();
                    }

                    @Override
                    public void onNext(FeedListBean feedListBean) {
                        view.dismissDialog();
                        view.showFeedDetail(feedListBean);
                    }
                });
    }

    @Override
    public void commentOnFeed(String postId, String msgText) {
        view.showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        // The reply text is the only body entry, under content.
        map.put("content", msgText);
        model.commentOnFeed(postId, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onFailure(Throwable e, RequestState requestState) {
                        ToastUtil.show(requestState.getName());
                        view.dismissDialog();
                        // A failed reply ends the detail refresh state, while a successful one
                        // calls showReplySent instead.
                        view.onDetailRefreshComplete();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        view.dismissDialog();
                        view.showReplySent();
                    }
                });
    }


}
