package com.quadanex.morelikesphoto.mvp.present;

import com.quadanex.morelikesphoto.bean.OrderListBean;
import com.quadanex.morelikesphoto.mvp.contract.OrderContrat;

import app.network.ApiSubscriber;
import app.common.LogUtil;

import java.util.HashMap;
import java.util.Map;

import o.l.e.a;
import o.t.c_2;

public class OrderPresenter extends OrderContrat.Presenter{


    public void loadMorePosts(int currentPage) {
        view.showLoadingDialog();
        Map<String ,Object> params = new HashMap<>();
        params.put("page",currentPage);
        params.put("include","product,service_log");
        LogUtil.info("orderActivity loadMorePost currentPage:"+currentPage);
        model.fetchOrderList(params)
                .y4(c_2.e())
                .M2(a.c())
                .t4(new ApiSubscriber<OrderListBean>() {
                    @Override
                    public void onNext(OrderListBean orderListBean) {
                        LogUtil.info("appToken OrderPresenter订单数据 :"+orderListBean.getData().size());
                        view.hideLoadingDialog();
                        view.showOrderList(orderListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("appToken error :"+e);
                        view.hideLoadingDialog();
                    }
                });
    }
}
