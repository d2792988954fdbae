/*
 * Contract for a paged coin listing: the presenter's loadCoinsPage takes a page number, the model
 * fetches a CoinsBean from a parameter map, and the view shows either the coins or, through
 * showNoCoins, an empty state.
 */
package com.quadanex.morelikesphoto.mvp.contract;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.CoinsBean;

import ui.base.StatusViewContract;
import ui.base.ModelMarker;
import rx.Observable;

import java.util.Map;

public interface CoinsContrat {
    interface CoinsContratModel extends ModelMarker {
        Observable<CoinsBean> fetchCoins(Map<String, Object> params);
    }

    interface CoinsContratView extends StatusViewContract {
        void showCoins(CoinsBean coinsBean);
        void showNoCoins();
    }

    abstract class Presenter extends BasePresenter<CoinsContratView, CoinsContratModel> {
        public abstract void loadCoinsPage(int page);
    }
}
