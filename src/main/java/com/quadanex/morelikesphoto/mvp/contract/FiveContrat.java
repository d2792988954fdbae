/*
 * Contract for a screen that loads random posts, skips posts, exchanges likes and logs out. Each
 * model call returns an rx Observable. The view has one show method per reply type and a single
 * error callback that takes the RequestState.
 */
package com.quadanex.morelikesphoto.mvp.contract;

import android.content.Context;

import com.quadanex.morelikesphoto.b.BasePresenter;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.ExchangeBean;
import com.quadanex.morelikesphoto.bean.MorePostsBean;
import com.quadanex.morelikesphoto.bean.RandomPostBean;

import ui.base.StatusViewContract;
import ui.base.ModelMarker;
import app.network.RequestState;
import rx.Observable;

import java.util.Map;

public interface FiveContrat {
    interface FiveContratModel extends ModelMarker {
        Observable<BaseBean> logout();

        Observable<MorePostsBean> skipPosts(Map<String, Object> params);

        Observable<RandomPostBean> fetchRandomPost(Map<String, Object> params);

        Observable<ExchangeBean> fetchExchange(Map<String, Object> params);
    }

    interface FiveContratView extends StatusViewContract {
        void showMorePosts(MorePostsBean morePostsBean);

        void showFiveError(RequestState requestState);

        void showRandomPost(RandomPostBean randomPostBean);

        void showExchange(ExchangeBean exchangeBean);
    }

    abstract class Presenter extends BasePresenter<FiveContratView, FiveContratModel> {
        public abstract void loadRandomPosts();
        /**
         * The model's logout takes no arguments, so the Context passed here is not part of that
         * request's signature.
         */
        public abstract void logout(Context context);
        /**
         * Post ids arrive as one String, while the model's skipPosts takes a map, so the ids have
         * to be placed into it.
         */
        public abstract void skipPosts(String postIds);
        /**
         * postId is a boxed Integer, so unlike the int ids in other contracts it can be null.
         */
        public abstract void exchangeLikes(Integer postId);
    }

}
