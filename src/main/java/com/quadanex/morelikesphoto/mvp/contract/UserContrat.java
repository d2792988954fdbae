/*
 * Contract for user account actions. The model binds an email, logs out or refreshes the user. The
 * view shows a BaseBean or a RefreshUserBean, or hides its loading indicator. The Presenter
 * declares no actions, so it only fixes the view and model types for BasePresenter.
 */
package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;

import ui.base.StatusViewContract;
import ui.base.ModelMarker;
import rx.Observable;

import java.util.Map;

public interface UserContrat {
    interface UserContratView extends StatusViewContract {
        void showUserBase(BaseBean userBaseBean);

        void hideUserLoading();

        void showUserRefresh(RefreshUserBean userRefreshUserBean);
    }

    interface UserContratModel extends ModelMarker {
        Observable<BaseBean> bindEmail(Map<String, Object> params);

        /**
         * Takes no arguments, unlike bindEmail. Both return BaseBean, the type showUserBase
         * takes.
         */
        Observable<BaseBean> logout();

        Observable<RefreshUserBean> fetchUserRefresh(Map<String, Object> refreshUserData);

    }

    abstract class Presenter extends BasePresenter<UserContratView, UserContratModel> {
    }
}
