/*
 * Drives the email, order and coin-product screens: each public method builds a small string-keyed
 * parameter map, passes it to a request on the inherited model, runs it on the IO scheduler and
 * hands the result to the inherited view on the Android main thread. Calls that show a loading
 * dialog dismiss it in both of their callbacks. Receipt verification chains into a user-balance
 * refresh, the one private step, reached from verifyReceipt's callbacks and from its own error
 * retry.
 */
package com.quadanex.morelikesphoto.mvp.present;

import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CreateOrderBean;
import com.quadanex.morelikesphoto.bean.ProductsListBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.mvp.contract.ZContrat;

import app.common.LogUtil;
import app.common.ToastUtil;
import app.network.ApiSubscriber;
import app.network.RequestState;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZPresenter extends ZContrat.Presenter {

    @Override
    public void requestEmailBinding(String email) {
        // Sends the address under the key email_address; no dialog is shown, and on failure only
        // the error state's name is toasted.
        Map<String,Object> map=new HashMap<>();
        map.put("email_address",email);
        model.bindEmail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe
                (new ApiSubscriber<BaseBean>() {

                    @Override
                    public void onNext(BaseBean baseBean) {
                        view.showZBase(baseBean);
                    }

                    @Override
                    public void onApiError(Throwable e, RequestState state) {
                        ToastUtil.show(state.getName());
                    }
                });
    }


    @Override
    public void createOrder(int productId) {
        // The dialog opened here is closed in whichever of the two callbacks runs.
        view.showLoadingDialog();
        Map<String,Object> map=new HashMap<>();
        map.put("product_id",productId);
        // Quantity is fixed at one and sent as the string "1", while the product id goes in as an
        // int.
        map.put("product_quantity","1");
        model.createZOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe
                (new ApiSubscriber<CreateOrderBean>() {

                    @Override
                    public void onNext(CreateOrderBean baseBean) {
                        view.dismissDialog();
                        view.showZCreateOrder(baseBean);
                    }

                    @Override
                    public void onApiError(Throwable e, RequestState state) {
                        view.dismissDialog();
                        ToastUtil.show(state.getName());
                    }
                });
    }

    @Override
    public void verifyReceipt(String receipt,String orderId) {
        view.showLoadingDialog();
        Map<String,Object> map=new HashMap<>();
        map.put("receipt",receipt);
        map.put("order_id",orderId);
        // Success updates the view and then calls refreshUserBalance, which opens its own loading
        // dialog after this one has been dismissed.
        model.verifyReceipt(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe
                (new ApiSubscriber<BaseBean>() {

                    @Override
                    public void onNext(BaseBean baseBean) {
                        view.dismissDialog();
                        view.showReceiptVerified();
                        refreshUserBalance();
                    }

                    @Override
                    public void onApiError(Throwable e, RequestState state) {
                        // The dialog is closed before branching; an error that is neither code
                        // 400002 nor a timeout ends here, with no toast.
                        view.dismissDialog();
                          // An error whose count is 400002 takes the same path as success: the
                          // receipt counts as verified and the balance is refreshed.
                          if (state.getCount() == 400002){
                              view.showReceiptVerified();
                              refreshUserBalance();
                          }else if (e.toString().contains("timeout")){
                              // retry the same receipt after a timeout
                              verifyReceipt(receipt,orderId);
                          }
                    }
                });

    }


    @Override
    public void loadCoinProducts() {
        // Asks for coin products bought with cash; the result goes to showZProductsList.
        Map<String,Object> map=new HashMap<>();
        map.put("type","coins");
        map.put("purchase_channel","cash");
        model.fetchZProductsList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ProductsListBean>() {
            @Override
            public void onNext(ProductsListBean bean) {
                LogUtil.info("coins success :"+bean.getData().size());
                view.showZProductsList(bean);
            }

            // Overrides onError rather than onApiError, so a failure here is only logged.
            @Override
            public void onError(Throwable e) {
                LogUtil.info("appToken error :"+e);
            }
        });

    }

    @Override
    public void loadDoubleBonusProducts() {
        Map<String,Object> map=new HashMap<>();
        map.put("type","coins");
        map.put("purchase_channel","cash");
        // Same filter as loadCoinProducts plus promotion_type double_bonus, and the result goes to
        // showZProductsDetail instead of the list.
        map.put("promotion_type","double_bonus");
        model.fetchZProductsList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ProductsListBean>() {
            @Override
            public void onNext(ProductsListBean bean) {
                LogUtil.info("coins success :"+bean.getData().size());
                view.showZProductsDetail(bean);
            }

            @Override
            public void onApiError(Throwable e, RequestState state) {
                // The superclass handling runs first, then the state name is logged.
                super.onApiError(e, state);
                LogUtil.info("requestCoinsTime error :"+ state.getName());
            }
        });
    }


    private void refreshUserBalance(){
        // Shows its own dialog because verifyReceipt has already dismissed its one before calling
        // this.
        view.showLoadingDialog();
        Map<String,Object> map=new HashMap<>();
        map.put("payment_channel","coin_pay");
        model.fetchZRefreshUser(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<RefreshUserBean>() {
            @Override
            public void onNext(RefreshUserBean bean) {
                view.dismissDialog();
                view.showZRefreshUser(bean);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.info("appToken error :"+e);
                view.dismissDialog();
                // On any error this logs, closes the dialog and starts the same request again,
                // which reopens the dialog.
                refreshUserBalance();
            }
        });
    }
}
