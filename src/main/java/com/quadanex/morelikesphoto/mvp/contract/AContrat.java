/*
 * Defines the contract between one screen, its data source and the presenter that joins them. The
 * model side exposes each request as an rx Observable built from a key-value parameter map. The
 * view side has one show method per reply type plus two error callbacks. The abstract Presenter is
 * typed by both interfaces through BasePresenter, which binds a concrete presenter to exactly this
 * view and model pair, and it must implement the six user actions.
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

public interface AContrat {

    /**
     * ProductsListBean feeds three methods here (list, detail and summary), so the type alone does
     * not say which one applies.
     */
    interface AContratView extends StatusViewContract {
        void showBaseResult(BaseBean baseBean);

        void showRefreshUser(RefreshUserBean refreshUserBean);

        void showCreateOrder(CreateOrderBean createOrderBean);

        void showProductsList(ProductsListBean productsListBean);

        /**
         * showHttpError takes nothing, while showError below receives the RequestState of the
         * failed call.
         */
        void showHttpError();

        void showError(RequestState requestState);

        void showProductsDetail(ProductsListBean productsListBean);

        void showProductsSummary(ProductsListBean productsListBean);

        void showAdsBanner(AdsBannerBean adsBannerBean);
    }

    interface AContratModel extends ModelMarker {
        Observable<BaseBean> bindEmail(Map<String, Object> params);

        Observable<RefreshUserBean> fetchRefreshUser(Map<String, Object> refreshUserData);

        Observable<ProductsListBean> fetchProductsList(Map<String, Object> productsListData);

        Observable<CreateOrderBean> createOrder(Map<String, Object> createOrderData);

        Observable<AdsBannerBean> fetchAdsBanner(Map<String, Object> adsBannerData);

        /**
         * payOrder is the only model call with an id beside the map, and it answers with the same
         * CreateOrderBean as createOrder.
         */
        Observable<CreateOrderBean> payOrder(String id, Map<String, Object> createOrderData);
    }

    abstract class Presenter extends BasePresenter<AContratView, AContratModel> {
        public abstract void loginByEmail(String email);
        /**
         * Takes a post id and a product id as ints, but the model's createOrder takes only a map,
         * so both ids have to go in as map entries.
         */
        public abstract void createOrder(int postId, int productId);
        public abstract void loadCoins(Map<String, Object> map);
        public abstract void loadAds();
        public abstract void loadLikesProducts();
        public abstract void loadOneTimeProducts();
    }

}
