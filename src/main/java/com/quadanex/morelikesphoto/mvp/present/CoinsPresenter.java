/*
 * Loads one page of the coins list into the view, with a loading dialog around the request and an
 * empty state plus a toast on failure; the request runs on the IO scheduler and the callbacks run
 * on the main thread.
 */
package com.quadanex.morelikesphoto.mvp.present;

import com.quadanex.morelikesphoto.bean.CoinsBean;
import com.quadanex.morelikesphoto.mvp.contract.CoinsContrat;

import app.common.LogUtil;
import app.common.ToastUtil;
import app.network.ApiSubscriber;
import app.network.RequestState;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoinsPresenter extends CoinsContrat.Presenter {
    @Override
    public void loadCoinsPage(int page) {
        view.showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();
        // The page number is passed through as the only query parameter; no range check is done
        // here.
        map.put("page", page);
        model.fetchCoins(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CoinsBean>() {

                    @Override
                    public void onFailure(Throwable e, RequestState requestState) {
                        super.onFailure(e, requestState);
                        view.dismissDialog();
                        // On failure the view switches to its no-coins state and the RequestState
                        // name is toasted.
                        view.showNoCoins();
                        ToastUtil.show(requestState.getName());
                        LogUtil.info("appToken error :" + e);
                    }

                    @Override
                    public void onNext(CoinsBean coinsBean) {
                        view.dismissDialog();
                        view.showCoins(coinsBean);
                    }
                });
    }
}
