/*
 * Contract for a store screen. The presenter binds an email, creates orders, verifies a receipt
 * and loads coin or double-bonus products. The model returns rx Observables built from parameter
 * maps, and the view shows each reply. A successful receipt check reaches the view through
 * showReceiptVerified, which takes no argument.
 */
package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CreateOrderBean;
import com.quadanex.morelikesphoto.bean.ProductsListBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;

import ui.base.StatusViewContract;
import ui.base.ModelMarker;
import rx.Observable;

import java.util.Map;

public interface ZContrat {

    /**
     * ProductsListBean goes to both showZProductsList and showZProductsDetail, so the type alone
     * does not say which one applies.
     */
    interface ZContratView extends StatusViewContract {
        void showZBase(BaseBean baseBean);

        void showZRefreshUser(RefreshUserBean refreshUserBean);

        void showZCreateOrder(CreateOrderBean createOrderBean);

        void showZProductsList(ProductsListBean productsListBean);


        void showReceiptVerified();

        void showZProductsDetail(ProductsListBean productsListBean);
    }

    interface ZContratModel extends ModelMarker {
        Observable<BaseBean> bindEmail(Map<String, Object> params);

        Observable<RefreshUserBean> fetchZRefreshUser(Map<String, Object> refreshUserData);

        Observable<ProductsListBean> fetchZProductsList(Map<String, Object> productsListData);

        Observable<CreateOrderBean> createZOrder(Map<String, Object> createOrderData);

        /**
         * Returns BaseBean like bindEmail, and showZBase is the only view method taking one.
         */
        Observable<BaseBean> verifyReceipt(Map<String, Object> params);
    }

    abstract class Presenter extends BasePresenter<ZContratView, ZContratModel> {
        public abstract void requestEmailBinding(String email);
        public abstract void createOrder(int productId);
        /**
         * Takes a receipt and an order id as strings, while the model's verifyReceipt takes only a
         * map, so both values have to go in as map entries.
         */
        public abstract void verifyReceipt(String receipt,String orderId);
        public abstract void loadCoinProducts();
        public abstract void loadDoubleBonusProducts();
    }

}
