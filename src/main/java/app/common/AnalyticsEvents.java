/*
 * Sends analytics events through the application's Firebase Analytics instance. Each static method
 * packs its arguments into a Bundle of string parameters and logs it under a fixed event name. The
 * methods keep no state, but the application instance must already exist when they are called.
 */
package app.common;

import android.os.Bundle;

import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.bean.ProductsListBean;
import com.quadanex.morelikesphoto.bean.UserPostBean;

public class AnalyticsEvents {

    // click_banner
    public static void logClickBanner(String location) {
        Bundle bundle = new Bundle();
        bundle.putString("location", location);
        PicApplication.getInstance().getFirebaseAnalytics().logEvent("click_banner", bundle);
    }

    // 登录
    public static void logLogin(String clickLocation) {
        Bundle bundle = new Bundle();
        bundle.putString("clickLocation", clickLocation);
        PicApplication.getInstance().getFirebaseAnalytics().logEvent("login", bundle);
    }

    // 点击帖子
    public static void logClickPost(UserPostBean post) {
        Bundle bundle = new Bundle();
        // Reads post.post_id directly, so post must not be null.
        bundle.putString("post_id", post.post_id);
        PicApplication.getInstance().getFirebaseAnalytics().logEvent("click_posts", bundle);
    }

    public static void logAddPaymentInfo(ProductsListBean.DataBean data) {
        Bundle bundle = new Bundle();
        bundle.putString("promotion_id", data.getThird_product_id());
        bundle.putString("price", data.getPrice().getFormatted());
        bundle.putString("type", data.getType());
        bundle.putString("purchase_channel", data.getPurchase_channel());
        // The boolean flag is sent as the string "1" or "0", like the other string parameters in
        // this bundle.
        bundle.putString("is_subscription", data.isIs_subscription()?"1":"0");
        PicApplication.getInstance().getFirebaseAnalytics().logEvent("add_payment_info", bundle);
    }
}
