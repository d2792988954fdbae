/*
 * Forwards the profile tab's three requests (bind e-mail, logout and balance refresh) to the
 * shared ApiService client and returns each Observable unsubscribed. bindEmail posts form fields,
 * refresh sends its map as query parameters, and logout sends nothing.
 */
package app.view;

import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.mvp.contract.UserContrat;

import java.util.Map;

import app.network.ApiService;
import rx.Observable;

/**
 * The model of the profile tab (UserContrat): e-mail binding, logout, balance.
 */
public class UserView implements UserContrat.UserContratModel {

    @Override
    public Observable<BaseBean> bindEmail(Map<String, Object> params) {
        return ApiService.Client.get().bindEmail(params);
    }

    @Override
    public Observable<BaseBean> logout() {
        return ApiService.Client.get().logout();
    }

    @Override
    public Observable<RefreshUserBean> fetchUserRefresh(Map<String, Object> refreshUserData) {
        return ApiService.Client.get().refreshUser(refreshUserData);
    }
}
