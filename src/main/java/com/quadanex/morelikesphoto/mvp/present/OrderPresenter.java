/*
 * Requests one page of orders, with include set to product,service_log, and hands the result to
 * the inherited view. The request runs on the RxJava IO scheduler and its callbacks run on the
 * Android main thread, so the view is called on the UI thread. The loading dialog shown at the
 * start is dismissed on both success and error.
 */
package com.quadanex.morelikesphoto.mvp.present;

import com.quadanex.morelikesphoto.bean.OrderListBean;
import com.quadanex.morelikesphoto.mvp.contract.OrderContrat;

import app.network.ApiSubscriber;
import app.common.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderPresenter extends OrderContrat.Presenter{


    public void loadOrders(int currentPage) {
        view.showLoadingDialog();
        Map<String ,Object> params = new HashMap<>();
        // currentPage is sent unchanged, so the caller keeps the paging state; this presenter
        // holds none.
        params.put("page",currentPage);
        params.put("include","product,service_log");
        LogUtil.info("orderActivity loadMorePost currentPage:"+currentPage);
        model.fetchOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<OrderListBean>() {
                    @Override
                    public void onNext(OrderListBean orderListBean) {
                        LogUtil.info("appToken OrderPresenter订单数据 :"+orderListBean.getData().size());
                        view.dismissDialog();
                        view.showOrderList(orderListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("appToken error :"+e);
                        view.dismissDialog();
                    }
                });
    }
}
