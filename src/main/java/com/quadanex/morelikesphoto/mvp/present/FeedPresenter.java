/*
 * Serves the feed screen: loading a page of feeds, sending feedback and publishing a post. Each
 * call shows a loading dialog and runs the model request on the IO scheduler, then dismisses the
 * dialog in both callbacks on the main thread. Failures toast the RequestState name. Feedback and
 * posting share one success path, onFeedRefreshComplete.
 */
package com.quadanex.morelikesphoto.mvp.present;

import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.FeedListBean;
import com.quadanex.morelikesphoto.mvp.contract.FeedContrat;

import app.common.ToastUtil;
import app.network.ApiSubscriber;
import app.network.RequestState;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedPresenter extends FeedContrat.Presenter {
    @Override
    public void loadFeeds(final int page) {
        view.showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        // Only the page number is sent.
        map.put("page", page);
        model.fetchFeedList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FeedListBean>() {
                    @Override
                    public void onFailure(Throwable e, RequestState requestState) {

                        ToastUtil.show(requestState.getName());
                        // Unlike the other two requests, a failed load also passes the
                        // RequestState to the view through showFeedError.
                        view.showFeedError(requestState);
                        view.dismissDialog();

                    }

                    @Override
                    public void onNext(FeedListBean feedListBean) {
                        view.dismissDialog();
                        view.showFeedList(feedListBean);
                    }
                });
    }

    @Override
    public void submitFeedback(String msgText, String email) {
        view.showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("content", msgText);
        // The body holds the message under content and the reply address under email.
        map.put("email", email);

        model.submitFeedback(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {

                    @Override
                    public void onFailure(Throwable e, RequestState requestState) {
                        ToastUtil.show(requestState.getName());
                        view.dismissDialog();
                    }

                    @Override
                    public void onNext(BaseBean o) {
                        view.dismissDialog();
                        // Feedback success reuses the feed refresh-complete callback, and the
                        // BaseBean is not inspected.
                        view.onFeedRefreshComplete();
                    }
                });
    }

    @Override
    public void postFeed(Map<String, Object> map) {
        view.showLoadingDialog();
        // The caller builds the whole post map; no fields are added or checked here.
        model.postFeed(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {

                    @Override
                    public void onFailure(Throwable e, RequestState requestState) {
                        ToastUtil.show(requestState.getName());
                        view.dismissDialog();

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        view.dismissDialog();
                        view.onFeedRefreshComplete();
                    }
                });
    }

}
