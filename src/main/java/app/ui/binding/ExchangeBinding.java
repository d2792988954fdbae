/*
 * Backs the exchange-likes screen by passing each request to the shared ApiService client and
 * returning the Observable unsubscribed, with no state of its own. fetchRandomPost reads a post
 * with query parameters. fetchExchange posts the like to api/exchange-likes, and skipPosts posts
 * to the skip path and receives a MorePostsBean.
 */
package app.ui.binding;

import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.ExchangeBean;
import com.quadanex.morelikesphoto.bean.MorePostsBean;
import com.quadanex.morelikesphoto.bean.RandomPostBean;
import com.quadanex.morelikesphoto.mvp.contract.FiveContrat;

import java.util.Map;

import app.network.ApiService;
import rx.Observable;

/**
 * The model of the exchange-likes screen (FiveContrat): random post, like for coins, skip, logout.
 */
public class ExchangeBinding implements FiveContrat.FiveContratModel {

    @Override
    public Observable<BaseBean> logout() {
        // Logout sends no parameters; the token goes in the header that the client adds.
        return ApiService.Client.get().logout();
    }

    @Override
    public Observable<MorePostsBean> skipPosts(Map<String, Object> params) {
        return ApiService.Client.get().skipPosts(params);
    }

    @Override
    public Observable<RandomPostBean> fetchRandomPost(Map<String, Object> params) {
        return ApiService.Client.get().randomPost(params);
    }

    @Override
    public Observable<ExchangeBean> fetchExchange(Map<String, Object> params) {
        return ApiService.Client.get().exchangeLikes(params);
    }
}
