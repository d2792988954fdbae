package app.likes.main.core.view;

import com.quadanex.morelikesphoto.bean.NotificationBean;
import com.quadanex.morelikesphoto.mvp.contract.MsgContrat;

import java.util.Map;

import app.network.ApiService;
import rx.Observable;

/**
 * The model of one notification (MsgContrat); the id is the notification's.
 */
public class MsgView implements MsgContrat.MsgContratModel {

    /**
     * The id picks the notification; params go along unchanged.
     */
    @Override
    public Observable<NotificationBean.DataBeanX> fetchNotificationDetail(String notificationId, Map<String, Object> params) {
        return ApiService.Client.get().notification(notificationId, params);
    }
}
