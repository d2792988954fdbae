/*
 * Contract for reward features: check-in, rating with keywords, free coins, reward videos and
 * email binding. Every model call takes a parameter map and returns an rx Observable. The view has
 * a show method per reply type and two dismiss methods for dialogs. The Presenter declares no
 * actions and fixes only the view and model types.
 */
package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CheckInBean;
import com.quadanex.morelikesphoto.bean.FreeCoinsBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;

import ui.base.StatusViewContract;
import ui.base.ModelMarker;
import rx.Observable;

import java.util.Map;

public interface XContrat {

    interface XContratView extends StatusViewContract {
        /**
         * This is the only view method taking a BaseBean, though five model calls return one.
         */
        void showRateKeywords(BaseBean baseBean);

        void showXRefreshUser(RefreshUserBean refreshUserBean);

        void showCheckIn(CheckInBean checkInBean);

        /**
         * Takes no argument, so the view is not handed the bindEmail reply.
         */
        void dismissBindEmailDialog();

        void showFreeCoins(FreeCoinsBean freeCoinsBean);

        /**
         * Closes the rate dialog once its reward is claimed.
         */
        void dismissRateDialog();
    }

    interface XContratModel extends ModelMarker {
        Observable<BaseBean> bindEmail(Map<String, Object> params);

        Observable<CheckInBean> fetchCheckIn(Map<String, Object> params);

        /**
         * submitCheckIn, fetchRateKeywords, claimRateReward and redeemRewardVideo all return
         * BaseBean, so the reply type does not show which request it answers.
         */
        Observable<BaseBean> submitCheckIn(Map<String, Object> params);

        Observable<BaseBean> fetchRateKeywords(Map<String, Object> params);

        Observable<BaseBean> claimRateReward(Map<String, Object> params);

        Observable<RefreshUserBean> fetchXRefreshUser(Map<String, Object> params);

        Observable<FreeCoinsBean> fetchFreeCoins(Map<String, Object> params);

        Observable<BaseBean> redeemRewardVideo(Map<String, Object> params);



    }

    abstract class Presenter extends BasePresenter<XContratView, XContratModel> {
    }

}
