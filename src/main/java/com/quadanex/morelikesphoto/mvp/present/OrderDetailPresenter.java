/*
 * Loads one order's details and requests a refill for an order, both by order id. Each shows a
 * loading dialog that its callbacks dismiss.
 */
package com.quadanex.morelikesphoto.mvp.present;

import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.OrderDetailBean;
import com.quadanex.morelikesphoto.mvp.contract.OrderDetailContrat;

import app.common.LogUtil;
import app.common.ToastUtil;
import app.network.ApiSubscriber;
import app.network.RequestState;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailPresenter extends OrderDetailContrat.Presenter {

    @Override
    public void loadOrderDetail(String oid) {
        view.showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        // The include list asks for the product, post and service log along with the order.
        // service_log.sub_logs reaches the sub logs nested inside the service log.
        params.put("include", "product,post,service_log,service_log.sub_logs");
        model.fetchOrderDetail(oid, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<OrderDetailBean>() {
                    @Override
                    public void onNext(OrderDetailBean data) {
                        view.dismissDialog();
                        view.showOrderDetail(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged after the dialog closes, so the view receives
                        // no order data and no error callback.
                        LogUtil.info("appToken error :" + e);
                        view.dismissDialog();
                    }
                });
    }

    @Override
    public void refillOrder(String oid) {
        view.showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        // The refill is sent with an empty parameter map; the order id alone identifies it.
        model.refillOrder(oid, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    // In this subscriber the result arrives through onSuccess, not through onNext
                    // as in the other presenters.
                    @Override
                    public void onSuccess(BaseBean data) {
                        view.dismissDialog();
                        view.showRefillResult(data);
                    }

                    @Override
                    public void onError(Throwable e, RequestState errorBean) {
                        // A failure toasts the RequestState name, closes the dialog and only then
                        // calls showRefillFailed.
                        LogUtil.info("appToken error :" + e);
                        ToastUtil.showToast(errorBean.getName());
                        view.dismissDialog();
                        view.showRefillFailed();
                    }
                });
    }
}
