/*
 * Contract for a purchase screen with coin, subscription and one-time products plus ads. It
 * mirrors the view and model methods of AContrat under One-prefixed names and adds
 * showOneProductsPage. Its presenter offers more product loaders and a coin payment path. Model
 * calls return rx Observables built from parameter maps, and payOrder also takes an id.
 */
package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.AdsBannerBean;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CreateOrderBean;
import com.quadanex.morelikesphoto.bean.ProductsListBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;

import ui.base.StatusViewContract;
import ui.base.ModelMarker;
import app.network.RequestState;
import rx.Observable;

import java.util.Map;

public interface OneContrat {

    /**
     * ProductsListBean goes to four view methods (list, detail, summary and page), so the type
     * alone does not say which one applies.
     */
    interface OneContratView extends StatusViewContract {
        void showOneBase(BaseBean baseBean);

        void showOneRefreshUser(RefreshUserBean refreshUserBean);

        void showOneCreateOrder(CreateOrderBean createOrderBean);

        void showOneProductsList(ProductsListBean productsListBean);

        void showHttpError();

        void showOneError(RequestState requestState);

        void showOneProductsDetail(ProductsListBean productsListBean);

        void showOneProductsSummary(ProductsListBean productsListBean);

        void showOneProductsPage(ProductsListBean productsListBean);

        void showOneAds(AdsBannerBean adsBannerBean);
    }

    interface OneContratModel extends ModelMarker {
        Observable<BaseBean> bindEmail(Map<String, Object> params);

        Observable<RefreshUserBean> fetchOneRefreshUser(Map<String, Object> refreshUserData);

        Observable<ProductsListBean> fetchOneProductsList(Map<String, Object> productsListData);

        Observable<CreateOrderBean> createOneOrder(Map<String, Object> createOrderData);

        Observable<AdsBannerBean> fetchOneAdsBanner(Map<String, Object> defaultAdsData);

        Observable<CreateOrderBean> payOrder(String id, Map<String, Object> createOrderData);
    }

    abstract class Presenter extends BasePresenter<OneContratView, OneContratModel> {
        public abstract void sendLoginEmail(String email);
        /**
         * Takes only a product id, unlike AContrat's createOrder, which also takes a post id.
         */
        public abstract void createOrder(int productId);
        /**
         * Takes a string id, the same type payOrder takes beside its map.
         */
        public abstract void createCoinPayOrder(String id);
        public abstract void loadOneTimeProducts();
        public abstract void loadAds();
        public abstract void loadCoinProducts();
        public abstract void loadSubscriptionProducts();
        public abstract void loadCoinPurchaseProducts();
    }
}
