/*
 * Loads product lists and banner ads, creates orders and pays them with coins through the model.
 * Each request runs on the IO scheduler and its result reaches the view on the main thread. A coin
 * payment takes two steps: createCoinPayOrder pays the order and, on success, refreshCoinBalance
 * reloads the user's balance. That reload retries itself up to three times through the
 * refreshRetries counter. The four product loaders call the same model method and differ only in
 * the filter parameters and in which view method receives the list.
 */
package com.quadanex.morelikesphoto.mvp.present;

import com.quadanex.morelikesphoto.bean.AdsBannerBean;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CreateOrderBean;
import com.quadanex.morelikesphoto.bean.ProductsListBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.mvp.contract.OneContrat;

import app.common.LogUtil;
import app.common.ToastUtil;
import app.network.ApiSubscriber;
import app.network.RequestState;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OnePresenter extends OneContrat.Presenter {
    /** Failed balance refreshes in a row; the refresh gives up after three retries. */
    private int refreshRetries;

    @Override
    public void sendLoginEmail(String email) {
        // onNext获得返回结果
        Map<String, Object> params = new HashMap<>();
        params.put("email_address", email);
        // The error handler only toasts the error's name, and success goes to showOneBase.
        model.bindEmail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onError(Throwable e, RequestState errorBean) {
                        ToastUtil.showToast(errorBean.getName());
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        view.showOneBase(data);
                    }
                });
    }

    // 创建订单
    @Override
    public void createOrder(int productId) {
        view.showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        // The product id is sent as an int while the quantity is the string 1, so each order asks
        // for a single unit.
        params.put("product_id", productId);
        params.put("product_quantity", "1");
        model.createOneOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CreateOrderBean>() {
                    @Override
                    public void onError(Throwable e, RequestState errorBean) {
                        super.onError(e, errorBean);
                        view.dismissDialog();
                        // Both callbacks dismiss the dialog, and an error reaches the view as its
                        // RequestState.
                        view.showOneError(errorBean);
                    }

                    @Override
                    public void onNext(CreateOrderBean data) {
                        view.dismissDialog();
                        view.showOneCreateOrder(data);
                    }
                });
    }

    @Override
    public void createCoinPayOrder(String id) {
        // On success this dialog stays up: refreshCoinBalance shows it again, and the refresh
        // callbacks dismiss it once the balance is known.
        view.showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        // The id names the order to pay, and coin_pay selects the payment channel.
        params.put("payment_channel", "coin_pay");
        model.payOrder(id, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CreateOrderBean>() {
                    @Override
                    public void onError(Throwable e, RequestState errorBean) {
                        super.onError(e, errorBean);
                        view.dismissDialog();
                        view.showOneError(errorBean);
                    }

                    @Override
                    public void onNext(CreateOrderBean data) {
                        // The payment reply itself is not shown; the view learns of the payment
                        // only through the refreshed balance.
                        refreshCoinBalance();
                    }
                });
    }

    /**
     * Called only after a successful coin payment and by its own retries.
     */
    private void refreshCoinBalance() {
        view.showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("payment_channel", "coin_pay");
        model.fetchOneRefreshUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RefreshUserBean>() {
                    @Override
                    public void onNext(RefreshUserBean data) {
                        // Resetting on success gives the next payment's refresh a fresh three
                        // retries.
                        refreshRetries = 0;
                        view.dismissDialog();
                        view.showOneRefreshUser(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissDialog();
                        LogUtil.info("appToken error :" + e);
                        // 失败后重试, three times at most, then shows the error
                        if (refreshRetries++ < 3) {
                            refreshCoinBalance();
                        } else {
                            refreshRetries = 0;
                            view.showOneError(RequestState.from(e));
                        }
                    }
                });
    }

    @Override
    public void loadOneTimeProducts() {
        Map<String, Object> params = new HashMap<>();
        // Filters for followers products bought with cash, limited to the one_time_limited
        // promotion. The list goes to showOneProductsDetail.
        params.put("type", "followers");
        params.put("purchase_channel", "cash");
        params.put("promotion_type", "one_time_limited");
        model.fetchOneProductsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ProductsListBean>() {
                    @Override
                    public void onNext(ProductsListBean data) {
                        LogUtil.info("coins success :" + data.getData().size());
                        view.showOneProductsDetail(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("appToken error :" + e);
                    }
                });
    }

    @Override
    public void loadAds() {
        Map<String, Object> params = new HashMap<>();
        // Asks for banner ads at the followers position with their target included. The reply goes
        // to showOneAds and errors are only logged.
        params.put("type", "banner");
        params.put("position", "followers");
        params.put("include", "target");
        model.fetchOneAdsBanner(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AdsBannerBean>() {
                    @Override
                    public void onNext(AdsBannerBean data) {
                        LogUtil.info("ADS success : " + data.data.size());
                        view.showOneAds(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("appToken error :" + e);
                    }
                });
    }

    @Override
    public void loadCoinProducts() {
        Map<String, Object> params = new HashMap<>();
        // Same filters as loadOneTimeProducts but without the promotion type. The list goes to
        // showOneProductsPage.
        params.put("type", "followers");
        params.put("purchase_channel", "cash");
        model.fetchOneProductsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ProductsListBean>() {
                    @Override
                    public void onNext(ProductsListBean data) {
                        LogUtil.info("coins success :" + data.getData().size());
                        view.showOneProductsPage(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("appToken error :" + e);
                    }
                });
    }

    @Override
    public void loadSubscriptionProducts() {
        Map<String, Object> params = new HashMap<>();
        // Filters for coin-priced followers products with is_subscription set to 1. The list goes
        // to showOneProductsSummary.
        params.put("type", "followers");
        params.put("purchase_channel", "coins");
        params.put("is_subscription", "1");
        model.fetchOneProductsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ProductsListBean>() {
                    @Override
                    public void onNext(ProductsListBean data) {
                        LogUtil.info("sub success : " + data.getData().size());
                        view.showOneProductsSummary(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("appToken error :" + e);
                    }
                });
    }

    @Override
    public void loadCoinPurchaseProducts() {
        Map<String, Object> params = new HashMap<>();
        // Filters for coin-priced followers products with no subscription filter, and the list
        // goes to showOneProductsList. In all four loaders a failure is only logged.
        params.put("type", "followers");
        params.put("purchase_channel", "coins");
        model.fetchOneProductsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ProductsListBean>() {
                    @Override
                    public void onNext(ProductsListBean data) {
                        LogUtil.info("coins success :" + data.getData().size());
                        view.showOneProductsList(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("appToken error :" + e);
                    }
                });
    }
}
