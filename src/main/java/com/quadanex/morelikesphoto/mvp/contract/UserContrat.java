package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;

import ui.base.StatusViewContract;
import ui.base.ViewMarker;
import reactive.ResponseStream;

import java.util.Map;

public interface UserContrat {
    interface UserContratView extends StatusViewContract {
        void showUserBase(BaseBean userBaseBean);

        /**
         * Ending the loading state is its own call and is not implied by either show method.
         */
        void hideUserLoading();

        void showUserRefresh(RefreshUserBean userRefreshUserBean);
    }

    interface UserContratModel extends ViewMarker {
        ResponseStream<BaseBean> fetchUserBase(Map<String, Object> params);

        /**
         * Takes no arguments, unlike fetchUserBase. Both return BaseBean, the type showUserBase
         * takes.
         */
        ResponseStream<BaseBean> fetchUserDefault();

        ResponseStream<RefreshUserBean> fetchUserRefresh(Map<String, Object> refreshUserData);

    }

    abstract class Presenter extends BasePresenter<UserContratView, UserContratModel> {
    }
}
