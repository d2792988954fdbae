package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.FeedListBean;

import ui.base.StatusViewContract;
import ui.base.ViewMarker;
import app.network.RequestState;
import reactive.ResponseStream;

import java.util.Map;

/**
 * Feed list contract. List errors reach the view as a RequestState through showFeedError.
 */
public interface FeedContrat {
    interface FeedContratModel extends ViewMarker {
        ResponseStream<FeedListBean> fetchFeedList(Map<String, Object> params);

        /**
         * submitFeedAction and fetchFeedStatus both return BaseBean, so the reply type does not
         * show which call it answers.
         */
        ResponseStream<BaseBean> submitFeedAction(Map<String, Object> params);

        ResponseStream<BaseBean> fetchFeedStatus(Map<String, Object> params);
    }

    interface FeedContratView extends StatusViewContract {
        void showFeedList(FeedListBean feedListBean);
        void showFeedEmpty();
        void onFeedRefreshComplete();
        void showFeedError(RequestState requestState);
    }

    abstract class Presenter extends BasePresenter<FeedContratView, FeedContratModel> {
    }
}
