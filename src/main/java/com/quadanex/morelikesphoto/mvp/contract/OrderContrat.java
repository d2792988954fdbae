/*
 * Contract for an order list: the model fetches an OrderListBean from a parameter map and the view
 * shows it. The abstract Presenter declares no actions of its own, so it adds only the view and
 * model types to BasePresenter.
 */
package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.OrderListBean;

import ui.base.StatusViewContract;
import ui.base.ModelMarker;
import rx.Observable;

import java.util.Map;

public interface OrderContrat {
    interface OrderContratModel extends ModelMarker {
        Observable<OrderListBean> fetchOrderList(Map<String, Object> params);
    }

    interface OrderContratView extends StatusViewContract {
        void showOrderList(OrderListBean orderListBean);
    }

    abstract class Presenter extends BasePresenter<OrderContratView, OrderContratModel> {
    }
}
