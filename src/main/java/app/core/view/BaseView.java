/*
 * Implements AContrat's model by forwarding each method's arguments unchanged to one ApiService
 * endpoint. It returns the resulting Observable and leaves subscription and threading to the
 * presenter. No method keeps state, so one instance can serve any number of calls.
 */
package app.core.view;

import com.quadanex.morelikesphoto.bean.AdsBannerBean;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CreateOrderBean;
import com.quadanex.morelikesphoto.bean.ProductsListBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.mvp.contract.AContrat;

import java.util.Map;

import app.network.ApiService;
import rx.Observable;

/**
 * The model of the likes, comments and views screens (AContrat): e-mail binding, balance,
 * products, banners, orders and paying an order with coins.
 */
public class BaseView implements AContrat.AContratModel {

    @Override
    public Observable<BaseBean> bindEmail(Map<String, Object> params) {
        return ApiService.Client.get().bindEmail(params);
    }

    /**
     * The same refreshUser endpoint also backs the buy-coins and free-coins models in this
     * document.
     */
    @Override
    public Observable<RefreshUserBean> fetchRefreshUser(Map<String, Object> params) {
        return ApiService.Client.get().refreshUser(params);
    }

    @Override
    public Observable<ProductsListBean> fetchProductsList(Map<String, Object> params) {
        return ApiService.Client.get().products(params);
    }

    @Override
    public Observable<CreateOrderBean> createOrder(Map<String, Object> params) {
        // createOrder answers with the new order in a CreateOrderBean.
        return ApiService.Client.get().createOrder(params);
    }

    @Override
    public Observable<AdsBannerBean> fetchAdsBanner(Map<String, Object> params) {
        return ApiService.Client.get().ads(params);
    }

    @Override
    public Observable<CreateOrderBean> payOrder(String id, Map<String, Object> params) {
        // payOrder takes an order's id, for example one returned by createOrder, and answers with
        // the same CreateOrderBean shape.
        return ApiService.Client.get().payOrder(id, params);
    }
}
