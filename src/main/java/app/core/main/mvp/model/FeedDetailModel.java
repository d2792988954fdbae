/*
 * Reads one support ticket's thread and posts a reply to it. Each method passes its arguments
 * unchanged to one ApiService call and returns that call's Observable without subscribing.
 */
package app.core.main.mvp.model;

import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.FeedListBean;
import com.quadanex.morelikesphoto.mvp.contract.FeedDetailContrat;

import java.util.Map;

import app.network.ApiService;
import rx.Observable;

/**
 * The model of one ticket's thread and its reply (FeedDetailContrat).
 */
public class FeedDetailModel implements FeedDetailContrat.FeedDetailContratModel {

    @Override
    public Observable<FeedListBean> fetchFeedDetail(String id) {
        return ApiService.Client.get().ticketThread(id);
    }

    @Override
    public Observable<BaseBean> commentOnFeed(String postId, Map<String, Object> params) {
        return ApiService.Client.get().replyTicket(postId, params);
    }
}
