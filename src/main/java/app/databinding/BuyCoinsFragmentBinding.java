/*
 * Implements ZContrat's model by passing each method's map unchanged to one ApiService endpoint
 * and returning the Observable without subscribing. The class holds no state and touches no views.
 */
package app.databinding;

import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CreateOrderBean;
import com.quadanex.morelikesphoto.bean.ProductsListBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.mvp.contract.ZContrat;

import java.util.Map;

import app.network.ApiService;
import rx.Observable;

/**
 * The model of the buy-coins tab (ZContrat), despite its name: e-mail binding, balance, coin
 * packs, orders and the Google Play receipt check.
 */
public class BuyCoinsFragmentBinding implements ZContrat.ZContratModel {

    @Override
    public Observable<BaseBean> bindEmail(Map<String, Object> params) {
        return ApiService.Client.get().bindEmail(params);
    }

    @Override
    public Observable<RefreshUserBean> fetchZRefreshUser(Map<String, Object> refreshUserData) {
        // This reaches the same refreshUser endpoint that BaseView uses, under the Z-prefixed name
        // that ZContrat declares.
        return ApiService.Client.get().refreshUser(refreshUserData);
    }

    @Override
    public Observable<ProductsListBean> fetchZProductsList(Map<String, Object> productsListData) {
        // This reaches the same products endpoint that BaseView uses, listing the packs this tab
        // offers.
        return ApiService.Client.get().products(productsListData);
    }

    @Override
    public Observable<CreateOrderBean> createZOrder(Map<String, Object> createOrderData) {
        return ApiService.Client.get().createOrder(createOrderData);
    }

    @Override
    public Observable<BaseBean> verifyReceipt(Map<String, Object> params) {
        // The receipt fields in params go to verifyGooglePay, and the server's BaseBean reply is
        // returned as is.
        return ApiService.Client.get().verifyGooglePay(params);
    }
}
