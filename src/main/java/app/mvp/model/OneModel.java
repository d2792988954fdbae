/*
 * Serves the followers-shop screen by forwarding each request to the shared ApiService client and
 * returning its Observable unsubscribed, with no state of its own. Balance, products and banners
 * are GETs whose maps become query parameters, while createOneOrder and payOrder post their maps
 * as form fields. payOrder names the order by id in the path, so that order must already exist on
 * the server.
 */
package app.mvp.model;

import com.quadanex.morelikesphoto.bean.AdsBannerBean;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CreateOrderBean;
import com.quadanex.morelikesphoto.bean.ProductsListBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.mvp.contract.OneContrat;

import java.util.Map;

import app.network.ApiService;
import rx.Observable;

/**
 * The model of the followers shop (OneContrat): e-mail binding, balance, products, banners,
 * orders and paying an order with coins.
 */
public class OneModel implements OneContrat.OneContratModel {

    @Override
    public Observable<BaseBean> bindEmail(Map<String, Object> params) {
        return ApiService.Client.get().bindEmail(params);
    }

    @Override
    public Observable<RefreshUserBean> fetchOneRefreshUser(Map<String, Object> refreshUserData) {
        // GET api/user; the map's entries become query parameters.
        return ApiService.Client.get().refreshUser(refreshUserData);
    }

    @Override
    public Observable<ProductsListBean> fetchOneProductsList(Map<String, Object> productsListData) {
        return ApiService.Client.get().products(productsListData);
    }

    @Override
    public Observable<CreateOrderBean> createOneOrder(Map<String, Object> createOrderData) {
        // Posts the order fields to api/orders and parses the reply as a CreateOrderBean.
        return ApiService.Client.get().createOrder(createOrderData);
    }

    @Override
    public Observable<AdsBannerBean> fetchOneAdsBanner(Map<String, Object> defaultAdsData) {
        return ApiService.Client.get().ads(defaultAdsData);
    }

    @Override
    public Observable<CreateOrderBean> payOrder(String id, Map<String, Object> createOrderData) {
        // id fills api/orders/{id}/pay; the reply uses the same bean as order creation.
        return ApiService.Client.get().payOrder(id, createOrderData);
    }
}
