/*
 * Feeds the notification screens from two ApiService calls, one for all notifications and one for
 * unread ones. Each passes its query map unchanged and returns a NotificationBean Observable
 * without subscribing.
 */
package app.mvp.model;

import com.quadanex.morelikesphoto.bean.NotificationBean;
import com.quadanex.morelikesphoto.mvp.contract.MContrat;

import java.util.Map;

import app.network.ApiService;
import rx.Observable;

/**
 * The model of the notification lists (MContrat).
 */
public class MModel implements MContrat.MContratModel {

    @Override
    public Observable<NotificationBean> fetchNotifications(Map<String, Object> params) {
        return ApiService.Client.get().notifications(params);
    }

    @Override
    public Observable<NotificationBean> fetchUnreadNotifications(Map<String, Object> params) {
        // Unread differs only in its endpoint, and the reply has the same NotificationBean type as
        // the full list.
        return ApiService.Client.get().unreadNotifications(params);
    }
}
