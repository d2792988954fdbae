/*
 * Contract for the start screen. The model fetches version info for an int version code and an app
 * token, each from a parameter map, and the view shows each reply. The Presenter declares no
 * actions and adds only the view and model types.
 */
package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.AppTokenBean;
import com.quadanex.morelikesphoto.bean.VersionInfoBean;

import ui.base.StatusViewContract;
import ui.base.ModelMarker;
import rx.Observable;

import java.util.Map;

public interface WelcomeContract {
    interface WelcomeContractView extends StatusViewContract {
        void showAppToken(AppTokenBean appTokenBean);

        void showVersionInfo(VersionInfoBean versionInfoBean);
    }


    interface WelcomeContractModel extends ModelMarker {
        Observable<VersionInfoBean> fetchVersionInfo(int versionCode, Map<String, Object> params);

        Observable<AppTokenBean> fetchAppToken(Map<String, Object> params);
    }

    abstract class Presenter extends BasePresenter<WelcomeContractView, WelcomeContractModel> {
    }

}
