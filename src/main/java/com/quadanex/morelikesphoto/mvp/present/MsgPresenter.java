package com.quadanex.morelikesphoto.mvp.present;

import com.quadanex.morelikesphoto.bean.NotificationBean;
import com.quadanex.morelikesphoto.mvp.contract.MsgContrat;

import app.common.LogUtil;
import app.network.ApiSubscriber;

import java.util.HashMap;

import o.l.e.a;
import o.t.c_2;

public class MsgPresenter extends MsgContrat.Presenter {
    @Override
    public void loadNotifications(String type) {
        view.showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        model.fetchNotificationDetail(type, params)
                .y4(c_2.e())
                .M2(a.c())
                .t4(new ApiSubscriber<NotificationBean.DataBeanX>() {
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
