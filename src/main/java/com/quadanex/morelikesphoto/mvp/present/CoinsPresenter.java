package com.quadanex.morelikesphoto.mvp.present;

import com.quadanex.morelikesphoto.bean.CoinsBean;
import com.quadanex.morelikesphoto.mvp.contract.CoinsContrat;

import app.common.LogUtil;
import app.common.ToastUtil;
import app.network.ApiSubscriber;
import app.network.RequestState;

import java.util.HashMap;

import o.l.e.a;
import o.t.c_2;

/**
 * Presenter for the paged coin list.
 */
public class CoinsPresenter extends CoinsContrat.Presenter {
    @Override
    public void loadCoinsPage(int page) {
        view.showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        model.fetchCoins(map)
                .y4(c_2.e())
                .M2(a.c())
                .t4(new ApiSubscriber<CoinsBean>() {

                    @Override
                    public void onFailure(Throwable e, RequestState requestState) {
                        super.onFailure(e, requestState);
                        view.dismissDialog();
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
