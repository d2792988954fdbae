/*
 * Fetches an app token and version information for the welcome screen and passes each result to
 * the inherited view. Both requests run on the RxJava IO scheduler with their callbacks on the
 * Android main thread. On error they only log, so the view gets a callback only on success. The
 * lifecycle hooks onCreate, onDestroy and onAttach have empty bodies.
 */
package com.quadanex.morelikesphoto.mvp.present;

import com.quadanex.morelikesphoto.bean.AppTokenBean;
import com.quadanex.morelikesphoto.bean.VersionInfoBean;
import com.quadanex.morelikesphoto.mvp.contract.WelcomeContract;

import app.network.ApiSubscriber;
import app.common.LogUtil;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomePresenter extends WelcomeContract.Presenter{
    /**
     * The caller builds the whole request map, and it reaches the model unchanged.
     */
    public void requestAppToken(Map<String, Object> map) {

        LogUtil.info("appToken : "+"2222222222 ");
        model.fetchAppToken(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<AppTokenBean>() {
            @Override
            public void onNext(AppTokenBean appTokenBean) {
                LogUtil.info("success ");
                view.showAppToken(appTokenBean);
            }
            @Override
            public void onError(Throwable e) {
                LogUtil.info("appToken error :"+e);
            }
        });
    }

    public void checkVersion(int versionCode, Map<String, Object> param) {
        LogUtil.info("appToken : "+"2222222222 ");
        // versionCode is passed to the model as its own argument, beside the param map.
        model.fetchVersionInfo(versionCode ,param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<VersionInfoBean>() {
                    @Override
                    public void onNext(VersionInfoBean versionInfoBean) {
                        view.showVersionInfo(versionInfoBean);
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.info("appToken error :"+e);
                    }
                });

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onAttach() {

    }

}
