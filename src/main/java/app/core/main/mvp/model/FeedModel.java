/*
 * Lists support tickets, sends feedback and opens a new ticket. Each method passes its map
 * unchanged to one ApiService call and returns the Observable without subscribing.
 */
package app.core.main.mvp.model;

import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.FeedListBean;
import com.quadanex.morelikesphoto.mvp.contract.FeedContrat;

import java.util.Map;

import app.network.ApiService;
import rx.Observable;

/**
 * The model of the support tickets list and the new ticket (FeedContrat).
 */
public class FeedModel implements FeedContrat.FeedContratModel {

    @Override
    public Observable<FeedListBean> fetchFeedList(Map<String, Object> params) {
        return ApiService.Client.get().tickets(params);
    }

    @Override
    public Observable<BaseBean> submitFeedback(Map<String, Object> params) {
        // submitFeedback and postFeed take the same kind of map but reach different endpoints:
        // feedback and createTicket.
        return ApiService.Client.get().feedback(params);
    }

    @Override
    public Observable<BaseBean> postFeed(Map<String, Object> params) {
        return ApiService.Client.get().createTicket(params);
    }
}
