/*
 * Declares the server's REST calls for Retrofit, which builds the implementation at runtime. Each
 * method returns an RxJava 1 Observable that sends its request only when subscribed. Form-encoded
 * POSTs send their map as fields, GETs send theirs as query parameters, and each @Path argument
 * fills the {name}, {type} or {id} segment. The nested Client builds and caches one implementation
 * per base URL, and every model here reaches the server through it. Its OkHttp interceptor reads
 * the token from UserSession on each request, so a token stored after login is used without a
 * rebuild.
 */
package app.network;

import com.quadanex.morelikesphoto.bean.AdsBannerBean;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CheckInBean;
import com.quadanex.morelikesphoto.bean.CoinsBean;
import com.quadanex.morelikesphoto.bean.CreateOrderBean;
import com.quadanex.morelikesphoto.bean.ExchangeBean;
import com.quadanex.morelikesphoto.bean.FeedListBean;
import com.quadanex.morelikesphoto.bean.FreeCoinsBean;
import com.quadanex.morelikesphoto.bean.MorePostsBean;
import com.quadanex.morelikesphoto.bean.NotificationBean;
import com.quadanex.morelikesphoto.bean.OrderDetailBean;
import com.quadanex.morelikesphoto.bean.OrderListBean;
import com.quadanex.morelikesphoto.bean.ProductsListBean;
import com.quadanex.morelikesphoto.bean.RandomPostBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.bean.TokenBean;
import com.quadanex.morelikesphoto.bean.UserInfoBean;
import com.quadanex.morelikesphoto.bean.VersionUpdateBean;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import rx.Observable;

import app.common.UserSession;
import okhttp3.OkHttpClient;

/**
 * The app's server API (paths relative to ApiEndpoints.BASE_URL). Every call carries the stored
 * access token in the Authorization header, as GooglePayManager sends it.
 */
public interface ApiService {

    /**
     * Posts the credential fields to oauth/token and parses the reply as a TokenBean.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Observable<TokenBean> token(@FieldMap Map<String, Object> fields);

    /** User-name login: the server's record of that user. */
    @FormUrlEncoded
    @POST("api/users/{name}/login")
    Observable<UserInfoBean> loginByName(@Path("name") String name, @FieldMap Map<String, Object> fields);

    /**
     * Posts the fields to api/users; the reply is parsed as the same UserInfoBean that the login
     * calls return.
     */
    @FormUrlEncoded
    @POST("api/users")
    Observable<UserInfoBean> userInfo(@FieldMap Map<String, Object> fields);

    /**
     * type fills {type} in api/social-logins/{type}.
     */
    @FormUrlEncoded
    @POST("api/social-logins/{type}")
    Observable<UserInfoBean> socialLogin(@Path("type") String type, @FieldMap Map<String, Object> fields);

    @GET("api/user")
    Observable<RefreshUserBean> refreshUser(@QueryMap Map<String, Object> query);

    @POST("api/logout")
    Observable<BaseBean> logout();

    @FormUrlEncoded
    @POST("api/user/email")
    Observable<BaseBean> bindEmail(@FieldMap Map<String, Object> fields);

    @GET("api/versions/latest")
    Observable<VersionUpdateBean> latestVersion(@QueryMap Map<String, Object> query);

    @GET("api/products")
    Observable<ProductsListBean> products(@QueryMap Map<String, Object> query);

    @GET("api/ads")
    Observable<AdsBannerBean> ads(@QueryMap Map<String, Object> query);

    @FormUrlEncoded
    @POST("api/orders")
    Observable<CreateOrderBean> createOrder(@FieldMap Map<String, Object> fields);

    /** Pays the order with coins (payment_channel=coin_pay). */
    @FormUrlEncoded
    @POST("api/orders/{id}/pay")
    Observable<CreateOrderBean> payOrder(@Path("id") String id, @FieldMap Map<String, Object> fields);

    /**
     * Lists orders; the single order below adds its id to the same path.
     */
    @GET("api/orders")
    Observable<OrderListBean> orders(@QueryMap Map<String, Object> query);

    @GET("api/orders/{id}")
    Observable<OrderDetailBean> order(@Path("id") String id, @QueryMap Map<String, Object> query);

    /**
     * Posts the fields to api/orders/{id}/refill for the order named by id.
     */
    @FormUrlEncoded
    @POST("api/orders/{id}/refill")
    Observable<BaseBean> refill(@Path("id") String id, @FieldMap Map<String, Object> fields);

    /** The Google Play receipt check (receipt, order_id). */
    @FormUrlEncoded
    @POST("api/payments/google-pay/notifications")
    Observable<BaseBean> verifyGooglePay(@FieldMap Map<String, Object> fields);

    /**
     * Coin history, read with query parameters.
     */
    @GET("api/coin-records")
    Observable<CoinsBean> coinRecords(@QueryMap Map<String, Object> query);

    @GET("api/coin-events")
    Observable<FreeCoinsBean> coinEvents(@QueryMap Map<String, Object> query);

    /**
     * GET and the POST below share api/check-ins: the GET reads the check-in days and the POST
     * records a check-in.
     */
    @GET("api/check-ins")
    Observable<CheckInBean> checkInDays(@QueryMap Map<String, Object> query);

    @FormUrlEncoded
    @POST("api/check-ins")
    Observable<BaseBean> checkIn(@FieldMap Map<String, Object> fields);

    /** The keywords the rate-app dialog shows. */
    @GET("api/rate-tasks/keywords")
    Observable<BaseBean> rateKeywords(@QueryMap Map<String, Object> query);

    /**
     * Posts the fields for the rate-task reward.
     */
    @FormUrlEncoded
    @POST("api/rate-tasks/reward")
    Observable<BaseBean> rateReward(@FieldMap Map<String, Object> fields);

    /**
     * Posts the fields to redeem a reward video.
     */
    @FormUrlEncoded
    @POST("api/reward-videos/redeem")
    Observable<BaseBean> redeemRewardVideo(@FieldMap Map<String, Object> fields);

    /** The coins of a download-app event. */
    @POST("api/events/{id}/claim")
    Observable<BaseBean> claimEvent(@Path("id") String id);

    /**
     * Overload of claimEvent for the form-field variant; Retrofit tells the two apart by their
     * parameter annotations.
     */
    @FormUrlEncoded
    @POST("api/events/claim")
    Observable<BaseBean> claimEvent(@FieldMap Map<String, Object> fields);

    /** The user's posts by page, or the posts named by post_ids. */
    @GET("api/posts")
    Observable<MorePostsBean> posts(@QueryMap Map<String, Object> query);

    /**
     * Same path as posts above, but POST with form fields creates a post.
     */
    @FormUrlEncoded
    @POST("api/posts")
    Observable<MorePostsBean> createPost(@FieldMap Map<String, Object> fields);

    @GET("api/exchange-likes/random-post")
    Observable<RandomPostBean> randomPost(@QueryMap Map<String, Object> query);

    @FormUrlEncoded
    @POST("api/exchange-likes")
    Observable<ExchangeBean> exchangeLikes(@FieldMap Map<String, Object> fields);

    /**
     * Skipping returns a MorePostsBean, so the caller gets posts back rather than a bare status.
     */
    @FormUrlEncoded
    @POST("api/exchange-likes/skip")
    Observable<MorePostsBean> skipPosts(@FieldMap Map<String, Object> fields);

    @GET("api/notifications")
    Observable<NotificationBean> notifications(@QueryMap Map<String, Object> query);

    @GET("api/notifications/unread")
    Observable<NotificationBean> unreadNotifications(@QueryMap Map<String, Object> query);

    /**
     * A single notification is parsed straight into the nested DataBeanX, not the list bean.
     */
    @GET("api/notifications/{id}")
    Observable<NotificationBean.DataBeanX> notification(@Path("id") String id, @QueryMap Map<String, Object> query);

    @GET("api/tickets")
    Observable<FeedListBean> tickets(@QueryMap Map<String, Object> query);

    /**
     * Posts the fields to create a ticket on the same path that tickets reads.
     */
    @FormUrlEncoded
    @POST("api/tickets")
    Observable<BaseBean> createTicket(@FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("api/feedbacks")
    Observable<BaseBean> feedback(@FieldMap Map<String, Object> fields);

    /** A ticket's thread: the ticket, then its replies. */
    @GET("api/tickets/{id}/replies")
    Observable<FeedListBean> ticketThread(@Path("id") String id);

    /**
     * Posts a reply to the ticket named by id; ticketThread reads that thread back.
     */
    @FormUrlEncoded
    @POST("api/tickets/{id}/replies")
    Observable<BaseBean> replyTicket(@Path("id") String id, @FieldMap Map<String, Object> fields);

    /** The service on the current ApiEndpoints.BASE_URL; made again when that setting changes. */
    class Client {
        /**
         * The cached implementation; null until the first get.
         */
        private static ApiService service;
        /**
         * The base URL that service was built with, compared on every get to detect a changed
         * setting.
         */
        private static String serviceBase;

        /**
         * Synchronized so two threads cannot both rebuild and leave service and serviceBase from
         * different builds.
         */
        public static synchronized ApiService get() {
            // For example, if a test sets BASE_URL to another server, the next get sees it differ
            // from serviceBase and builds a new service, while earlier callers keep the old one.
            if (service == null || !ApiEndpoints.BASE_URL.equals(serviceBase)) {
                // header() replaces any Authorization header already on the request, so every
                // request leaves with the current session token.
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                                .header("Authorization", UserSession.getInstance().getAccessToken())
                                .build()))
                        .build();
                // Retrofit requires a base URL that ends with "/". The Gson converter parses the
                // JSON bodies into the beans, and the RxJava adapter is what lets the methods
                // return Observables.
                service = new Retrofit.Builder()
                        .baseUrl(ApiEndpoints.BASE_URL)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build()
                        .create(ApiService.class);
                // Recorded only after a successful build, so if the build throws, the cached pair
                // stays unchanged.
                serviceBase = ApiEndpoints.BASE_URL;
            }
            return service;
        }
    }
}
