package com.quadanex.morelikesphoto.mvp.present;

import android.os.Build;

import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.mvp.contract.UserContrat;

import d.b.p0;

import app.network.ApiSubscriber;
import app.network.RequestState;
import app.common.ToastUtil;
import app.common.LogUtil;

import java.util.HashMap;
import java.util.Map;

import o.l.e.a;
import o.t.c_2;

public class UserPresenter extends UserContrat.Presenter{


    public void bindEmail(String email) {
        Map<String ,Object> params = new HashMap<>();
        params.put("email_address", email);
        model.fetchUserBase(params)
                .y4(c_2.e())
                .M2(a.c())
                .t4(new ApiSubscriber<BaseBean>() {
                    @Override
                    public void onFailure(Throwable ex, RequestState action) {
                        super.onFailure(ex, action);
                        ToastUtil.show(action.getName());
                    }

                    @Override
                    public void onNext(BaseBean  baseBean) {
                        view.showUserBase(baseBean);
                    }
                });
    }

    public void loadUserDefault() {
        model.fetchUserDefault()
                .y4(c_2.e())
                .M2(a.c())
                .t4(new ApiSubscriber<BaseBean>() {
                    @p0(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onNext(BaseBean baseBean) {
                        PicApplication.clearCookies();
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("getLogin error :"+e);
                    }
                });
    }

    private void refreshCoinPayUser() {
        view.showLoadingDialog();
        Map<String ,Object> params = new HashMap<>();
        params.put("payment_channel", "coin_pay");
        model.fetchUserRefresh(params)
                .y4(c_2.e())
                .M2(a.c())
                .t4(new ApiSubscriber<RefreshUserBean>() {
                    @Override
                    public void onNext(RefreshUserBean refreshUserBean) {
                        view.hideLoadingDialog();
                        view.showUserRefresh(refreshUserBean);
                    }
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoadingDialog();
                        LogUtil.info("appToken error :"+e);
                        refreshCoinPayUser();
                    }
                });
    }
}
