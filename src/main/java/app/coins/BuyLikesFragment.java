/*
 * Lets a logged-in user pick one of their posts and buy likes for it from three product lists:
 * coin products, cash products and a three-column grid of time products. The presenter fills each
 * list through its own callback. A tap on a product, once a post is selected, stores the item's
 * third-party product id and opens a confirm dialog. Pressing continue there checks login and, for
 * coin products, the coin balance, then asks the presenter to create an order. showCreateOrder
 * then pays through Google Pay with the stored id when payType is 1, or with coins otherwise, so
 * selectedPost, thirdProductId and payType must be set before that callback arrives.
 */
package app.coins;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ms.banner.Banner;
import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.GetLikeActivity;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.a.OrderActivity;
import com.quadanex.morelikesphoto.a.WebViewActivity;
import com.quadanex.morelikesphoto.bean.AdsBannerBean;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CreateOrderBean;
import com.quadanex.morelikesphoto.bean.ProductsListBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.bean.UserPostBean;
import com.quadanex.morelikesphoto.mvp.contract.AContrat;
import com.quadanex.morelikesphoto.mvp.present.APresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ms.banner.listener.OnBannerClickListener;
import app.dialog.NoCoinsDialogFragment;
import app.dialog.TipsDialog;
import app.dialog.BindEmailDialog;
import app.network.RequestState;
import app.network.ApiEndpoints;
import app.core.view.BaseView;
import app.common.ToastUtil;
import app.common.ShareHelper;
import app.common.CertificateUtil;
import app.common.UserSession;
import app.common.AnalyticsEvents;
import app.adapter.AdsBannerHolder;
import app.adapter.ProductTimeAdapter;
import app.adapter.ProductsAdapter;
import app.adapter.ProductCashAdapter;
import recycler.touch.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for buying likes on the selected post, with three product lists: coins, cash and a
 * grid of time products. The static helpers let the anonymous click
 * listeners reach these fields.
 */
public class BuyLikesFragment extends BaseFragment<APresenter, BaseView> implements AContrat.AContratView, View.OnClickListener {
    public Banner banner;
    public RecyclerView coinsRecycler, cashRecycler, timesRecycler;
    public TextView likesNumText, commentsNumText, viewsText, viewsNumText, likesText, userCoinsText, loginText, noPostText, faqText, contactText, typeView;
    public LinearLayout followersLayout, likesLayout, postsLayout, notLoginLayout, selectPostLayout, postInfoLayout;
    public RelativeLayout timesLayout;

    public ImageView postImage;

    /**
     * Created in initRecyclerViews and refilled in place by the show callbacks, so those callbacks
     * must not run before it.
     */
    private List<ProductsListBean.DataBean> coinsList;
    private List<ProductsListBean.DataBean> cashList;
    private List<ProductsListBean.DataBean> timesList;

    private ProductTimeAdapter timesAdapter;
    private ProductsAdapter coinsAdapter;

    private ProductCashAdapter cashAdapter;

    /**
     * The post an order is made for. Null means none is chosen, which blocks every product tap and
     * shows the no-post placeholder.
     */
    private UserPostBean selectedPost;

    /**
     * Set in onPayOptionClick and read in showCreateOrder: the continue path sets 2, level 1
     * overrides it to 1, and only 1 leads to Google Pay.
     */
    private int payType = 0; // 0 梦币，1 google pay

    private BindEmailDialog orderDialog;

    public static ProductTimeAdapter getTimesAdapter(BuyLikesFragment fragment) {
        return fragment.timesAdapter;
    }

    public static ProductsAdapter getCoinsAdapter(BuyLikesFragment fragment) {
        return fragment.coinsAdapter;
    }

    public static ProductCashAdapter getCashAdapter(BuyLikesFragment fragment) {
        return fragment.cashAdapter;
    }

    /**
     * Third-party id of the last tapped product, written before the confirm dialog opens and read
     * when the order comes back; a later tap overwrites it.
     */
    private String thirdProductId;

    /**
     * Returns the value just stored.
     */
    public static String setProductId(BuyLikesFragment fragment, String productId) {
        return fragment.thirdProductId = productId;
    }

    /**
     * Only opens the dialog; nothing is ordered until its continue button is pressed.
     */
    public static void confirmOrder(BuyLikesFragment fragment, int productId, String description, int level, String price) {
        fragment.showConfirmDialog(productId, description, level, price);
    }

    public static UserPostBean getSelectedPost(BuyLikesFragment fragment) {
        return fragment.selectedPost;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_two_one;
    }

    /**
     * 重新设置adapter事件
     */
    private void initRecyclerViews() {
        // Each list is created fresh and handed to its adapter, which the show callbacks later
        // update and redraw.
        timesList = new ArrayList<>();
        timesAdapter = new ProductTimeAdapter(timesList, getContext());
        timesRecycler.addOnItemTouchListener(new RecyclerItemClickListener(timesRecycler) {
            @Override
            public void onItemClick(RecyclerView parent, View view, int p) {
                // Taps are refused with a toast until a post is selected.
                if (getSelectedPost(BuyLikesFragment.this) == null) {
                    ToastUtil.showToast("Please check a post!");
                    return;
                }
                // The tapped item is logged before the dialog opens, so the event fires even if
                // the order is never confirmed.
                AnalyticsEvents.logAddPaymentInfo(getTimesAdapter(BuyLikesFragment.this).getItem(p));

                // Stored now because showCreateOrder needs it after the server has created the
                // order.
                setProductId(BuyLikesFragment.this, getTimesAdapter(BuyLikesFragment.this).getItem(p).getThird_product_id());
                // Arguments are the product id, the description, level 1 (the Google
                // Pay path in onPayOptionClick) and the formatted price.
                confirmOrder(BuyLikesFragment.this, getTimesAdapter(BuyLikesFragment.this).getItem(p).getId(),
                        getTimesAdapter(BuyLikesFragment.this).getItem(p).getDescription(),
                        1,
                        getTimesAdapter(BuyLikesFragment.this).getItem(p).getPrice().getFormatted());
            }
        });

        timesRecycler.setAdapter(timesAdapter);
        // Time products are laid out three per row.
        timesRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));

        cashList = new ArrayList<>();
        cashAdapter = new ProductCashAdapter(cashList, getContext());
        cashRecycler.addOnItemTouchListener(new RecyclerItemClickListener(cashRecycler) {
            @Override
            public void onItemClick(RecyclerView parent, View view, int p) {
                // A post has to be selected first, because onPayOptionClick reads selectedPost.id
                // when it creates the order.
                if (getSelectedPost(BuyLikesFragment.this) == null) {
                    ToastUtil.showToast("Please check a post!");
                    return;
                }
                AnalyticsEvents.logAddPaymentInfo(getCashAdapter(BuyLikesFragment.this).getItem(p));

                setProductId(BuyLikesFragment.this, getCashAdapter(BuyLikesFragment.this).getItem(p).getThird_product_id());
                // Cash products also pass level 1, so they skip the coin balance check and take
                // the Google Pay route.
                confirmOrder(BuyLikesFragment.this, getCashAdapter(BuyLikesFragment.this).getItem(p).getId(),
                        getCashAdapter(BuyLikesFragment.this).getItem(p).getDescription(),
                        1,
                        getCashAdapter(BuyLikesFragment.this).getItem(p).getPrice().getFormatted());
            }
        });

        cashRecycler.setAdapter(cashAdapter);
        // Cash and coin products stack vertically, unlike the time grid.
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        cashRecycler.setLayoutManager(lm);

        coinsList = new ArrayList<>();
        coinsAdapter = new ProductsAdapter(coinsList, getContext());
        coinsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(coinsRecycler) {
            @Override
            public void onItemClick(RecyclerView parent, View view, int p) {
                if (getSelectedPost(BuyLikesFragment.this) == null) {
                    ToastUtil.showToast("Please check a post!");
                    return;
                }
                AnalyticsEvents.logAddPaymentInfo(getCoinsAdapter(BuyLikesFragment.this).getItem(p));

                setProductId(BuyLikesFragment.this, getCoinsAdapter(BuyLikesFragment.this).getItem(p).getThird_product_id());
                // Coin products pass level 2, which makes onPayOptionClick compare the price with
                // the user's coin balance before ordering.
                confirmOrder(BuyLikesFragment.this, getCoinsAdapter(BuyLikesFragment.this).getItem(p).getId(),
                        getCoinsAdapter(BuyLikesFragment.this).getItem(p).getDescription(),
                        2,
                        getCoinsAdapter(BuyLikesFragment.this).getItem(p).getPrice().getFormatted());
            }
        });

        coinsRecycler.setAdapter(coinsAdapter);
        LinearLayoutManager lm2 = new LinearLayoutManager(getContext());
        lm2.setOrientation(LinearLayoutManager.VERTICAL);
        coinsRecycler.setLayoutManager(lm2);
    }

    /**
     * Shows either the placeholder image with zero counts, or the selected post's HD thumbnail,
     * cropped with rounded corners, and its formatted like, comment and video-view counts.
     */
    private void refreshPostInfo() {
        if (selectedPost == null) {
            noPostText.setVisibility(View.VISIBLE);
            postInfoLayout.setVisibility(View.GONE);
            likesNumText.setText("0");
            commentsNumText.setText("0");
            viewsNumText.setText("0");
            // Glide is started only while the fragment has a context and an activity that isn't
            // finishing.
            if (!(getContext() == null
                    || getActivity() == null || getActivity().isFinishing())) {
                Glide.with(this.getContext()).load(R.mipmap.tto_i_7)
                        .apply(new RequestOptions().skipMemoryCache(true))
                        .into(postImage);
            }
        } else {

            if (!(getContext() == null
                    || getActivity() == null || getActivity().isFinishing())) {
                Glide.with(this.getContext()).load(selectedPost.image_thumbnail_url_hd)
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10))
                                .skipMemoryCache(true)).
                        into(postImage);
            }
            // Returns before touching the post views when they are not bound; the thumbnail load
            // above has already been started.
            if (noPostText == null) {
                return;
            }
            postInfoLayout.setVisibility(View.VISIBLE);
            likesNumText.setText(ShareHelper.formatCount(selectedPost.likes_count));
            commentsNumText.setText(ShareHelper.formatCount(selectedPost.comments_count));
            viewsNumText.setText(ShareHelper.formatCount(selectedPost.video_views));
            noPostText.setVisibility(View.GONE);
        }
    }

    /**
     * Handles clicks from the confirm dialog; only the continue button's id acts, and any other
     * view id does nothing.
     */
    private void onPayOptionClick(int level, String price, int productId, View view) {
        switch (view.getId()) {
            case R.id.viewContinue:
                // With an empty access token no order is made and ShareHelper's wait dialog is
                // shown instead.
                if (UserSession.getInstance().getAccessToken().equals("")) {
                    ShareHelper.showWaitDialog(getContext(), getChildFragmentManager());
                    return;
                } else {
                    // Defaults to the coin route; level 1 switches it to Google Pay below.
                    payType = 2;
                    //用户选用梦币支付时，判断梦币是否充足
                    if (level == 2 && Integer.valueOf(price) > UserSession.getInstance().getFormatted()) {
                        showRechargeDialog(price);
                        return;
                    }
                    if (level == 1) {
                        //start google pay
                        payType = 1;
                    }
                    // Reads selectedPost.id, which the tap listeners checked before opening the
                    // dialog; the server's answer arrives in showCreateOrder.
                    presenter.createOrder(selectedPost.id, productId);

                }
                break;
        }
    }

    /**
     * Shows the coin count the product needs. Recharge closes the dialog and switches the home
     * screen to tab 3, while close only dismisses it.
     */
    private void showRechargeDialog(String coinCount) {
        NoCoinsDialogFragment noCoinsDialogFragment = new NoCoinsDialogFragment();
        noCoinsDialogFragment.setCoinCount(coinCount);
        noCoinsDialogFragment.setClickListener(new NoCoinsDialogFragment.OnNoCoinsClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_close:
                        noCoinsDialogFragment.dismiss();
                        break;
                    case R.id.tv_recharge:
                        noCoinsDialogFragment.dismiss();
                        MyHomeActivity.getInstance().switchTab(3);
                        break;
                }
            }
        });
        noCoinsDialogFragment.show(getChildFragmentManager(), getClass().getName());
    }

    /**
     * Shows the product description as HTML with Cancel and Sure buttons. The listener captures
     * the level, price and id given here and passes the clicked view on with them.
     */
    private void showConfirmDialog(int productId, String description, int level, String price) {
        TipsDialog tipsDialog = new TipsDialog();
        tipsDialog.setTexts("Prompt", description, "Cancel", "Sure");
        tipsDialog.setShowHtml(true);
        tipsDialog.setListener(view -> {
            onPayOptionClick(level, price, productId, view);
        });
        tipsDialog.show(getChildFragmentManager(), getClass().getName());
    }

    /**
     * @param productId 商品id
     * @param orderId   订单id
     */
    private void payWithGooglePay(String productId, String orderId) {
        // Starts the purchase with the product id, the user id and the server's order id. Any
        // exception is logged and shown as a long toast, and nothing is retried.
        try {
            PicApplication.moduleInitializer.pay(getActivity(), productId, UserSession.getInstance().getUserId(), orderId);
        } catch (Exception e) {
            Log.e("Follower", "toBuyGooglepay error : " + e.getMessage());
            Toast.makeText(getContext(), R.string.google_pay_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void initData() {

        //faq contact
        faqText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        faqText.getPaint().setAntiAlias(true);
        contactText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contactText.getPaint().setAntiAlias(true);
        typeView.setText("Get instagram likes by coins");

        // The contact email replaces the layout's text only when both the version info and its
        // client part are present.
        if (null != PicApplication.getInstance().getVersionInfo()) {
            if (null != PicApplication.getInstance().getVersionInfo().client) {
                contactText.setText(PicApplication.getInstance().getVersionInfo().client.contact_email);
            }
        }

        // Must come before the loads below, because their callbacks clear and refill the lists
        // created here.
        initRecyclerViews();

        // Loads the coin-channel products for likes.
        Map<String, Object> data = new HashMap<>();
        data.put("type", "likes");
        data.put("purchase_channel", "coins");
        presenter.loadCoins(data);
        presenter.loadAds();
        presenter.loadLikesProducts();
        presenter.loadOneTimeProducts();
        // Draws the login and post state at once, before any response arrives.
        refreshUi();
    }

    @Override
    public void initViews() {
        // Binds every view field. initData and refreshUi use them, and refreshUi checks loginText
        // to tell whether this has run.
        timesLayout = rootView.findViewById(R.id.layoutTimes);
        timesRecycler = rootView.findViewById(R.id.rvTIme);
        likesText = rootView.findViewById(R.id.tvLikes);
        loginText = rootView.findViewById(R.id.tvLogin);
        notLoginLayout = rootView.findViewById(R.id.llNotLogin);
        selectPostLayout = rootView.findViewById(R.id.llSelectPost);
        postImage = rootView.findViewById(R.id.ivPost);
        noPostText = rootView.findViewById(R.id.tvNoPost);
        likesNumText = rootView.findViewById(R.id.tvLikesNum);
        commentsNumText = rootView.findViewById(R.id.tvCommentsNum);
        viewsText = rootView.findViewById(R.id.tvViews);
        viewsNumText = rootView.findViewById(R.id.tvViewsNum);
        postInfoLayout = rootView.findViewById(R.id.llPostInfo);
        postsLayout = rootView.findViewById(R.id.llPosts);
        banner = rootView.findViewById(R.id.banner);
        coinsRecycler = rootView.findViewById(R.id.rvCoins);
        cashRecycler = rootView.findViewById(R.id.rvCash);
        userCoinsText = rootView.findViewById(R.id.tvUSerCoins);
        followersLayout = rootView.findViewById(R.id.llFollowersCoins);
        likesLayout = rootView.findViewById(R.id.llLikesCash);
        faqText = rootView.findViewById(R.id.tvFaq);
        contactText = rootView.findViewById(R.id.tvContact);
        typeView = rootView.findViewById(R.id.tvProductType);


        // This fragment's onClick handles all four views, telling them apart by id.
        loginText.setOnClickListener(this);
        selectPostLayout.setOnClickListener(this);
        faqText.setOnClickListener(this);
        contactText.setOnClickListener(this);
    }

    /**
     * Redraws the views column colour, the login state, the coin balance and the post panel. It
     * returns at once while there is no activity or the views are not bound.
     */
    public void refreshUi() {
        if (getActivity() == null || loginText == null) return;

        // The views label and count are grey unless a post is selected and its type is "video".
        if (selectedPost == null || !selectedPost.type.equals("video")) {
            viewsText.setTextColor(Color.parseColor("#bfbfbf"));
            viewsNumText.setTextColor(Color.parseColor("#bfbfbf"));
        } else {
            viewsText.setTextColor(Color.parseColor("#312244"));
            viewsNumText.setTextColor(Color.parseColor("#312244"));
        }

        // An empty access token means logged out: the balance shows 0 and the login panel replaces
        // the post list.
        if (UserSession.getInstance().getAccessToken().equals("")) {
            userCoinsText.setText("0");
            notLoginLayout.setVisibility(View.VISIBLE);
            postsLayout.setVisibility(View.GONE);
        } else {
            userCoinsText.setText("" + UserSession.getInstance().getFormatted());
            postsLayout.setVisibility(View.VISIBLE);
            notLoginLayout.setVisibility(View.GONE);
        }
        refreshPostInfo();
    }

    /**
     * Passing null clears the selection, so the no-post state is shown and product taps are
     * refused.
     */
    public void setSelectedPost(UserPostBean data) {
        this.selectedPost = data;
        refreshUi();
    }

    @Override
    public void showBaseResult(BaseBean baseBean) {
        // Opens the order screen and closes the order dialog if one has been set.
        startActivity(new Intent(getContext(), OrderActivity.class));
        if (orderDialog != null) {
            orderDialog.dismiss();
        }
    }

    @Override
    public void showRefreshUser(RefreshUserBean data) {
        // Stores the refreshed user, asks the home and get-like screens to refresh, then shows
        // order status.
        UserSession.getInstance().saveRefreshedUser(data);
        MyHomeActivity.getInstance().refreshAllPages();
        GetLikeActivity.getInstance().refreshData();

        //go to order status
        startActivity(new Intent(getContext(), OrderActivity.class));
    }


    @Override
    public void showCreateOrder(CreateOrderBean data) {
        //1表示google pay
        if (payType == 1) {
            // Google Pay gets the product id stored at tap time and the id of the order just
            // created.
            payWithGooglePay(thirdProductId, data.id);
        } else {
            // Any other payType, including the 2 set on the coin route, pays the order with coins
            // through the presenter.
            presenter.payWithCoins(data.id);
        }
    }

    @Override
    public void showProductsList(ProductsListBean data) {
        // An empty response hides the coin section and leaves the old list as it was. Otherwise
        // the list is replaced in place and the adapter redrawn.
        if (data.getData().size() == 0) {
            followersLayout.setVisibility(View.GONE);
            return;
        }
        followersLayout.setVisibility(View.VISIBLE);
        coinsList.clear();
        coinsList.addAll(data.getData());
        coinsAdapter.setData(coinsList);
        coinsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHttpError() {
        ToastUtil.showToast(R.string.http_error);
    }

    @Override
    public void showError(RequestState state) {
        // The request state's name is the toast text.
        ToastUtil.showToast(state.getName());
    }

    @Override
    public void showProductsDetail(ProductsListBean data) {
        // This follows the same empty-response rule as showProductsList and fills the grid list
        // timesList.
        if (data.getData().size() == 0) {
            timesLayout.setVisibility(View.GONE);
            return;
        }
        timesLayout.setVisibility(View.VISIBLE);
        timesList.clear();
        timesList.addAll(data.getData());
        timesAdapter.setData(timesList);
        timesAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProductsSummary(ProductsListBean data) {
        // This follows the same empty-response rule and fills cashList.
        if (data.getData().size() == 0) {
            likesLayout.setVisibility(View.GONE);
            return;
        }
        likesLayout.setVisibility(View.VISIBLE);
        cashList.clear();
        cashList.addAll(data.getData());
        cashAdapter.setData(cashList);
        cashAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAdsBanner(AdsBannerBean data) {
        // With no ads the banner is hidden and never started.
        if (data.data.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        // Pages advance by themselves every 5000 ms, and the click listener reads the same ad list
        // by position.
        banner.setAutoPlay(true).setPages(data.data, new AdsBannerHolder())
                .setDelayTime(5000)
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List list, int  position) {
                        // Only link-type ads react. An empty redirect_url is ignored, and any
                        // other opens through ACTION_VIEW for that URI.
                        if (data.data.get(position).target_type.equals("link")) {
                            if (data.data.get(position).redirect_url.isEmpty()) {
                                return;
                            }
                            Uri uri = Uri.parse(data.data.get(position).redirect_url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                }).start();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tvLogin) { // 登录
            // Repeated fast taps on login are dropped before the wait dialog opens.
            if (CertificateUtil.isFastClick(R.id.tvLogin)) {
                return;
            }
            ShareHelper.showWaitDialog(getContext(), getChildFragmentManager());

        } else if (i == R.id.tvFaq) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("talkingPageName", "FAQ");
            // The FAQ page is BASE_URL plus "pages/faq", shown in WebViewActivity.
            intent.putExtra("whichUrl", ApiEndpoints.BASE_URL + "pages/faq");
            startActivity(intent);
        } else if (i == R.id.tvContact) {
            ShareHelper.sendFeedbackEmail(getContext());
        } else if (i == R.id.llSelectPost) {
            // A post is chosen on the home's My posts tab.
            MyHomeActivity.getInstance().switchTab(1);
            // The host activity is finished after the tab switch, so this screen closes.
            getActivity().finish();
        }
    }

    @Override
    public int getBarColor() {
        // Always returns 0 as the bar colour.
        return 0;
    }
}
