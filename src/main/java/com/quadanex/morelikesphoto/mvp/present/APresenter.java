/*
 * Drives one screen's network requests. Each public method builds a parameter map and calls the
 * matching model request on the IO scheduler, then hands the result to the view on the Android
 * main thread. The requests cover email binding, product lists, ad banners, order creation and
 * coin payment. Coin payment is the one chained flow: once payWithCoins succeeds it calls
 * refreshUser, which reloads the user and retries itself on failure, keeping its count in
 * refreshRetries. The order, payment and refresh requests are bracketed by loading-dialog calls,
 * and the dialog is dismissed on both success and failure.
 */
package com.quadanex.morelikesphoto.mvp.present;

import android.util.Log;

import com.quadanex.morelikesphoto.bean.AdsBannerBean;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CreateOrderBean;
import com.quadanex.morelikesphoto.bean.ProductsListBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.mvp.contract.AContrat;

import app.common.LogUtil;
import app.network.ApiSubscriber;
import app.network.RequestState;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class APresenter extends AContrat.Presenter {
    /** Failed refreshes in a row; the refresh gives up after three retries. */
    private int refreshRetries;

    @Override
    public void loginByEmail(String email) {
        // The request body holds one entry, email_address, and is passed to the model's bindEmail
        // call.
        Map<String, Object> map = new HashMap<>();
        map.put("email_address", email);
        model.bindEmail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The BaseBean goes to the view as is; no field of it is checked here.
                        view.showBaseResult(baseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This overrides onError directly, so any error reaches showHttpError
                        // without a RequestState; createOrder instead passes one to showError.
                        LogUtil.info("getLogin error :" + e);
                        view.showHttpError();
                    }
                });
    }

    @Override
    public void createOrder(int postId, int productId) {
        // The dialog opened here is closed in both callbacks below, before the result or the error
        // is shown.
        view.showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", productId);
        map.put("post_id", postId);
        // Quantity is fixed at one and sent as the string "1", while both ids go as ints.
        map.put("product_quantity", "1");
        model.createOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CreateOrderBean>() {
                    @Override
                    public void onFailure(Throwable e, RequestState requestState) {
                        // Base handling runs first, then the log; after that the dialog is closed
                        // and the view is given the RequestState.
                        super.onFailure(e, requestState);
                        Log.e("createOrder", "onError : " + e);
                        view.dismissDialog();

                        view.showError(requestState);
                    }

                    @Override
                    public void onNext(CreateOrderBean createOrderBean) {
                        view.dismissDialog();
                        view.showCreateOrder(createOrderBean);
                    }
                });
    }

    @Override
    public void loadCoins(Map<String, Object> map) {
        // The caller supplies the whole query map, while loadLikesProducts and loadOneTimeProducts
        // build theirs internally for the same model call.
        model.fetchProductsList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ProductsListBean>() {
                    @Override
                    public void onNext(ProductsListBean productsListBean) {

                        LogUtil.info("coins success :" + productsListBean.getData().size());

                        view.showProductsList(productsListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("appToken error :" + e);
                        // RequestState.from(e) turns the throwable into the state that showError
                        // takes.
                        view.showError(RequestState.from(e));
                    }
                });
    }

    @Override
    public void loadAds() {
        // The query is fixed: type banner, position likes, include target.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "banner");
        map.put("position", "likes");
        map.put("include", "target");

        model.fetchAdsBanner(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AdsBannerBean>() {
                    @Override
                    public void onNext(AdsBannerBean adsBannerBean) {

                        LogUtil.info("ADS success : " + adsBannerBean.data.size());

                        view.showAdsBanner(adsBannerBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is only logged, showAdsBanner is not called, and the view gets
                        // no error.
                        LogUtil.info("appToken error :" + e);
                    }
                });
    }

    @Override
    public void loadLikesProducts() {
        // This fetches cash-channel likes products, and the result goes to showProductsSummary
        // rather than showProductsList.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "likes");
        map.put("purchase_channel", "cash");

        model.fetchProductsList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ProductsListBean>() {
                    @Override
                    public void onNext(ProductsListBean productsListBean) {

                        LogUtil.info("coins success :" + productsListBean.getData().size());

                        view.showProductsSummary(productsListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("appToken error :" + e);
                        view.showError(RequestState.from(e));
                    }
                });
    }

    @Override
    public void loadOneTimeProducts() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "likes");
        map.put("purchase_channel", "cash");
        // This is the same query as loadLikesProducts plus promotion_type one_time_limited, and
        // the result goes to showProductsDetail.
        map.put("promotion_type", "one_time_limited");

        model.fetchProductsList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ProductsListBean>() {
                    @Override
                    public void onNext(ProductsListBean productsListBean) {

                        LogUtil.info("coins success :" + productsListBean.getData().size());

                        view.showProductsDetail(productsListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is only logged, so the view receives no error, unlike in
                        // loadLikesProducts.
                        LogUtil.info("appToken error :" + e);
                    }
                });
    }

    /**
     * This pays order id with coins. On success the dialog is not dismissed here and refreshUser
     * takes over, so the view's final update comes from the refreshed user; the CreateOrderBean is
     * ignored.
     */
    public void payWithCoins(String id) {
        view.showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("payment_channel", "coin_pay");
        model.payOrder(id, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CreateOrderBean>() {
                    @Override
                    public void onFailure(Throwable e, RequestState requestState) {
                        super.onFailure(e, requestState);
                        Log.e("createOrder", "onError : " + e);
                        view.dismissDialog();
                        view.showError(requestState);
                    }

                    @Override
                    public void onNext(CreateOrderBean bean) {
                        // refreshUser shows the loading dialog again and dismisses it in its own
                        // callbacks.
                        refreshUser();
                    }
                });
    }

    /**
     * This reloads the user after a coin payment and also sends payment_channel coin_pay. It is
     * private and is reached only from payWithCoins and from its own retry.
     */
    private void refreshUser() {
        view.showLoadingDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("payment_channel", "coin_pay");

        model.fetchRefreshUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RefreshUserBean>() {
                    @Override
                    public void onNext(RefreshUserBean refreshUserBean) {
                        // Success resets the counter, so a later payment starts with a full set of
                        // retries.
                        refreshRetries = 0;
                        view.dismissDialog();
                        view.showRefreshUser(refreshUserBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Worked case: the first three failures see refreshRetries at 0, 1 and 2
                        // and retry. The fourth sees 3, so there are four attempts in all before
                        // showError, and then the counter is reset to 0.
                        view.dismissDialog();
                        LogUtil.info("appToken error :" + e);
                        // retries the refresh after a failure, three times at most, then shows the error
                        if (refreshRetries++ < 3) {
                            // Each retry subscribes to a fresh request and calls showLoadingDialog
                            // again, since the dialog was just dismissed.
                            refreshUser();
                        } else {
                            refreshRetries = 0;
                            view.showError(RequestState.from(e));
                        }
                    }
                });
    }


}
