/*
 * Contract for one order and its refill. The presenter loads the detail and requests a refill by
 * order id, and the model answers with an OrderDetailBean or a BaseBean. showRefillFailed takes no
 * argument, so a failure reaches the view without its cause.
 */
package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.OrderDetailBean;

import ui.base.StatusViewContract;
import ui.base.ModelMarker;
import rx.Observable;

import java.util.Map;

public interface OrderDetailContrat {
    interface OrderDetailContratModel extends ModelMarker {
        Observable<OrderDetailBean> fetchOrderDetail(String id, Map<String, Object> params);

        /**
         * The order id is separate from the params map. The BaseBean reply goes to
         * showRefillResult.
         */
        Observable<BaseBean> refillOrder(String orderId, Map<String, Object> params);
    }

    interface OrderDetailContratView extends StatusViewContract {
        void showOrderDetail(OrderDetailBean orderDetailBean);

        void showRefillResult(BaseBean baseBean);

        void showRefillFailed();
    }

    abstract class Presenter extends BasePresenter<OrderDetailContratView, OrderDetailContratModel> {
        /**
         * Both actions take only the order id, while both model calls also need a params map.
         */
        public abstract void loadOrderDetail(String oid);
        public abstract void refillOrder(String oid);
    }
}
