/*
 * Implements XContrat's model by forwarding each method's map unchanged to one ApiService
 * endpoint. It returns the resulting Observable and leaves subscription to the presenter. The
 * class holds no state, so calls can run in any order and any number of times.
 */
package app.databinding;

import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CheckInBean;
import com.quadanex.morelikesphoto.bean.FreeCoinsBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.mvp.contract.XContrat;

import java.util.Map;

import app.network.ApiService;
import rx.Observable;

/**
 * The model of the free-coins tab (XContrat), despite its name: e-mail binding, check-in,
 * rate-app keywords and reward, rewarded video, free-coin events, balance.
 */
public class FreeCoinsFragmentBinding implements XContrat.XContratModel {

    @Override
    public Observable<BaseBean> bindEmail(Map<String, Object> params) {
        return ApiService.Client.get().bindEmail(params);
    }

    @Override
    public Observable<CheckInBean> fetchCheckIn(Map<String, Object> params) {
        // The check-in state is read from checkInDays, while submitCheckIn below posts a check-in
        // through the separate checkIn endpoint.
        return ApiService.Client.get().checkInDays(params);
    }

    @Override
    public Observable<BaseBean> submitCheckIn(Map<String, Object> params) {
        return ApiService.Client.get().checkIn(params);
    }

    @Override
    public Observable<BaseBean> fetchRateKeywords(Map<String, Object> params) {
        // The keywords lookup and claimRateReward below use two separate endpoints, rateKeywords
        // and rateReward.
        return ApiService.Client.get().rateKeywords(params);
    }

    @Override
    public Observable<BaseBean> claimRateReward(Map<String, Object> params) {
        return ApiService.Client.get().rateReward(params);
    }

    @Override
    public Observable<RefreshUserBean> fetchXRefreshUser(Map<String, Object> params) {
        // This reaches the same refreshUser endpoint as the other tab models, under XContrat's
        // X-prefixed name.
        return ApiService.Client.get().refreshUser(params);
    }

    @Override
    public Observable<FreeCoinsBean> fetchFreeCoins(Map<String, Object> params) {
        return ApiService.Client.get().coinEvents(params);
    }

    @Override
    public Observable<BaseBean> redeemRewardVideo(Map<String, Object> params) {
        // The rewarded-video claim goes to its own endpoint, separate from the check-in and rating
        // rewards.
        return ApiService.Client.get().redeemRewardVideo(params);
    }
}
