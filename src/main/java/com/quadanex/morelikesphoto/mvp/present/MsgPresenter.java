/*
 * Loads one notification's detail by its id with an empty parameter map and passes the result to
 * showNotificationDetail. The request runs on the IO scheduler and the result is delivered on the
 * main thread.
 */
package com.quadanex.morelikesphoto.mvp.present;

import com.quadanex.morelikesphoto.bean.NotificationBean;
import com.quadanex.morelikesphoto.mvp.contract.MsgContrat;

import app.common.LogUtil;
import app.network.ApiSubscriber;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MsgPresenter extends MsgContrat.Presenter {
    @Override
    public void loadNotificationDetail(String notificationId) {
        // Both callbacks dismiss this dialog. A failure is only logged, so the view gets no error
        // callback and keeps whatever it showed before.
        view.showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        model.fetchNotificationDetail(notificationId, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<NotificationBean.DataBeanX>() {
                    @Override
                    public void onNext(NotificationBean.DataBeanX data) {
                        view.dismissDialog();
                        view.showNotificationDetail(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissDialog();
                        LogUtil.info("appToken error :" + e);
                    }
                });
    }
}
