/*
 * Contract for two notification lists, each loaded by page with a refresh flag. The model has one
 * call for all notifications and one for unread ones, and both return NotificationBean. The view's
 * show and update methods take the same refresh flag, and showNotificationEmpty covers the empty
 * case.
 */
package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.NotificationBean;

import ui.base.StatusViewContract;
import ui.base.ModelMarker;
import rx.Observable;

import java.util.Map;

public interface MContrat {

    interface MContratView extends StatusViewContract {
        void showNotifications(boolean isRefresh, NotificationBean notificationBean);

        void updateNotifications(boolean isRefresh, NotificationBean notificationBean);

        void showNotificationEmpty();
    }

    interface MContratModel extends ModelMarker {
        Observable<NotificationBean> fetchNotifications(Map<String, Object> params);

        Observable<NotificationBean> fetchUnreadNotifications(Map<String, Object> params);
    }
    abstract class Presenter extends BasePresenter<MContratView, MContratModel> {
        public abstract void loadNotifications(boolean refresh, int page);
        public abstract void loadOtherNotifications(boolean refresh, int page);
    }
}
