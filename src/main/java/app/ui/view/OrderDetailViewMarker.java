/*
 * Forwards the order-detail screen's two requests to the shared ApiService client:
 * fetchOrderDetail reads api/orders/{id} with the map as query parameters, and refillOrder posts
 * the map as form fields to api/orders/{id}/refill. Both put the id in the path and keep no state.
 */
package app.ui.view;

import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.OrderDetailBean;
import com.quadanex.morelikesphoto.mvp.contract.OrderDetailContrat;

import java.util.Map;

import app.network.ApiService;
import rx.Observable;

/**
 * The model of one order and its refill (OrderDetailContrat).
 */
public class OrderDetailViewMarker implements OrderDetailContrat.OrderDetailContratModel {

    @Override
    public Observable<OrderDetailBean> fetchOrderDetail(String id, Map<String, Object> params) {
        return ApiService.Client.get().order(id, params);
    }

    @Override
    public Observable<BaseBean> refillOrder(String orderId, Map<String, Object> params) {
        return ApiService.Client.get().refill(orderId, params);
    }
}
