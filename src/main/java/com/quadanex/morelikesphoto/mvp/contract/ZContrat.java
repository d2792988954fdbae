package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CreateOrderBean;
import com.quadanex.morelikesphoto.bean.ProductsListBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;

import ui.base.StatusViewContract;
import ui.base.ViewMarker;
import reactive.ResponseStream;

import java.util.Map;

/**
 * Product and order contract with Z-prefixed names. Unlike AContrat and OneContrat, its view has
 * no summary, dialog or error method.
 */
public interface ZContrat {

    interface ZContratView extends StatusViewContract {
        void showZBase(BaseBean baseBean);

        void showZRefreshUser(RefreshUserBean refreshUserBean);

        void showZCreateOrder(CreateOrderBean createOrderBean);

        void showZProductsList(ProductsListBean productsListBean);


        void showZEmpty();

        void showZProductsDetail(ProductsListBean productsListBean);
    }

    interface ZContratModel extends ViewMarker {
        ResponseStream<BaseBean> fetchZBase(Map<String, Object> baseData);

        ResponseStream<RefreshUserBean> fetchZRefreshUser(Map<String, Object> refreshUserData);

        ResponseStream<ProductsListBean> fetchZProductsList(Map<String, Object> productsListData);

        ResponseStream<CreateOrderBean> createZOrder(Map<String, Object> createOrderData);

        /**
         * Returns BaseBean like fetchZBase, and showZBase is the only view method taking one.
         */
        ResponseStream<BaseBean> submitZAction(Map<String, Object> baseData);
    }

    abstract class Presenter extends BasePresenter<ZContratView, ZContratModel> {
    }

}
