/*
 * Contract for one feed item and its replies. The presenter loads the detail by post id and posts
 * a comment text, and the model returns a FeedListBean or a BaseBean. The view shows the item,
 * confirms a sent reply and ends its refresh or loading state.
 */
package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.FeedListBean;

import ui.base.StatusViewContract;
import ui.base.ModelMarker;
import rx.Observable;

import java.util.Map;

public interface FeedDetailContrat {
    interface FeedDetailContratModel extends ModelMarker {
        Observable<FeedListBean> fetchFeedDetail(String id);

        /**
         * The post id is passed apart from params, and the reply is a plain BaseBean.
         */
        Observable<BaseBean> commentOnFeed(String postId, Map<String, Object> params);
    }

    interface FeedDetailContratView extends StatusViewContract {
        void showFeedDetail(FeedListBean feedListBean);

        void showReplySent();

        void onDetailRefreshComplete();

        void hideDetailLoading();
    }

    abstract class Presenter extends BasePresenter<FeedDetailContratView, FeedDetailContratModel> {
        public abstract void loadFeedDetail(String postId);
        /**
         * The message arrives as a string, but the model wants a map beside the post id, so the
         * text has to go in as a map entry.
         */
        public abstract void commentOnFeed(String postId, String msgText);
    }
}
