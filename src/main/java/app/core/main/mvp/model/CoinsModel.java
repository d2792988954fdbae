/*
 * Supplies coin-history records: fetchCoins passes its query map unchanged to coinRecords and
 * returns that Observable without subscribing.
 */
package app.core.main.mvp.model;

import com.quadanex.morelikesphoto.bean.CoinsBean;
import com.quadanex.morelikesphoto.mvp.contract.CoinsContrat;

import java.util.Map;

import app.network.ApiService;
import rx.Observable;

/**
 * The model of the coin history (CoinsContrat).
 */
public class CoinsModel implements CoinsContrat.CoinsContratModel {

    @Override
    public Observable<CoinsBean> fetchCoins(Map<String, Object> params) {
        return ApiService.Client.get().coinRecords(params);
    }
}
