/*
 * Contract for showing one notification. The presenter takes a notification id, the model fetches
 * a NotificationBean.DataBeanX for it, and the view receives that single nested item rather than a
 * whole NotificationBean.
 */
package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.NotificationBean;

import ui.base.StatusViewContract;
import ui.base.ModelMarker;
import rx.Observable;

import java.util.Map;

public interface MsgContrat {
    interface MsgContratView extends StatusViewContract {
        void showNotificationDetail(NotificationBean.DataBeanX notificationDetailBean);
    }

    interface MsgContratModel extends ModelMarker {
        /**
         * The notification id is passed apart from params.
         */
        Observable<NotificationBean.DataBeanX> fetchNotificationDetail(String notificationId, Map<String, Object> params);
    }
    abstract class Presenter extends BasePresenter<MsgContratView, MsgContratModel> {
        /**
         * Takes only the id, but the model call also needs a params map, which the implementation
         * has to supply.
         */
        public abstract void loadNotificationDetail(String notificationId);
    }
}
