/*
 * Contract for a paged feed with feedback and posting. The presenter starts model requests from a
 * page number, from a message with an email, or from a raw map, and each request returns an rx
 * Observable. The view gets a list, an empty state, a refresh-complete signal or an error with its
 * RequestState.
 */
package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.FeedListBean;

import ui.base.StatusViewContract;
import ui.base.ModelMarker;
import app.network.RequestState;
import rx.Observable;

import java.util.Map;

public interface FeedContrat {
    interface FeedContratModel extends ModelMarker {
        Observable<FeedListBean> fetchFeedList(Map<String, Object> params);

        /**
         * submitFeedback and postFeed both return BaseBean, so the reply type does not
         * show which call it answers.
         */
        Observable<BaseBean> submitFeedback(Map<String, Object> params);

        Observable<BaseBean> postFeed(Map<String, Object> params);
    }

    interface FeedContratView extends StatusViewContract {
        void showFeedList(FeedListBean feedListBean);
        void showFeedEmpty();
        void onFeedRefreshComplete();
        void showFeedError(RequestState requestState);
    }

    abstract class Presenter extends BasePresenter<FeedContratView, FeedContratModel> {
        public abstract void loadFeeds(int page);
        /**
         * Takes two strings, while the model's submitFeedback takes a map, so the text and email
         * have to go in as map entries.
         */
        public abstract void submitFeedback(String msgText, String email);
        public abstract void postFeed(Map<String, Object> map);
    }
}
