/*
 * Loads notifications a page at a time from two model requests, fetchUnreadNotifications and
 * fetchNotifications, and hands each result to a different view method together with the refresh
 * flag. On any error both fall back to showNotificationEmpty. Neither shows a loading dialog.
 */
package com.quadanex.morelikesphoto.mvp.present;

import com.quadanex.morelikesphoto.bean.NotificationBean;
import com.quadanex.morelikesphoto.mvp.contract.MContrat;

import app.common.LogUtil;
import app.network.ApiSubscriber;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MPresenter extends MContrat.Presenter {
    @Override
    public void loadNotifications(final boolean refresh, int page) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        model.fetchUnreadNotifications(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<NotificationBean>() {
                    @Override
                    public void onNext(NotificationBean notificationBean) {

                        LogUtil.info("NotificationBean success : " + notificationBean.data.size());

                        // Unread results go to updateNotifications, while loadOtherNotifications
                        // uses showNotifications.
                        view.updateNotifications(refresh, notificationBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("appToken error :" + e);
                        view.showNotificationEmpty();
                    }
                });
    }

    @Override
    public void loadOtherNotifications(final boolean refresh, int page) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        model.fetchNotifications(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<NotificationBean>() {
                    @Override
                    public void onNext(NotificationBean notificationBean) {
                        // There is no size log here; the bean goes straight to the view with the
                        // refresh flag.
                        view.showNotifications(refresh, notificationBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("appToken error :" + e);
                        view.showNotificationEmpty();
                    }
                });
    }
}
