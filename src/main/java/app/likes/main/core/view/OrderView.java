/*
 * Feeds the orders list: fetchOrderList passes its query map unchanged to the orders endpoint and
 * returns the Observable for the caller to subscribe to.
 */
package app.likes.main.core.view;

import com.quadanex.morelikesphoto.bean.OrderListBean;
import com.quadanex.morelikesphoto.mvp.contract.OrderContrat;

import java.util.Map;

import app.network.ApiService;
import rx.Observable;

/**
 * The model of the orders list (OrderContrat).
 */
public class OrderView implements OrderContrat.OrderContratModel {

    @Override
    public Observable<OrderListBean> fetchOrderList(Map<String, Object> params) {
        return ApiService.Client.get().orders(params);
    }
}
