/*
 * Runs the shop tab: initViews binds the views and routes their clicks to onClick, then initData
 * builds four product lists, starts their presenter loads along with banner ads, and fills the
 * user summary from UserSession. Each presenter callback refills one list's backing ArrayList in
 * place, or hides that section when the result is empty. A product tap stores selectedProductId,
 * the confirm dialog sets purchaseType, and the presenter is asked for an order.
 * showOneCreateOrder reads both fields when the order returns, so they must be set before the
 * response arrives. Cash orders go to the in-app payment module and coin orders to
 * createCoinPayOrder.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ms.banner.Banner;
import com.ms.banner.listener.OnBannerClickListener;
import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.a.NoticeActivity;
import com.quadanex.morelikesphoto.a.OrderActivity;
import com.quadanex.morelikesphoto.a.WebViewActivity;
import com.quadanex.morelikesphoto.bean.AdsBannerBean;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.CreateOrderBean;
import com.quadanex.morelikesphoto.bean.ProductsListBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.mvp.contract.OneContrat;
import com.quadanex.morelikesphoto.mvp.present.OnePresenter;

import app.mvp.model.OneModel;
import app.dialog.TipsDialog;
import app.dialog.BindEmailDialog;
import app.dialog.NoCoinsDialogFragment;
import app.network.ApiEndpoints;
import app.network.RequestState;
import recycler.touch.RecyclerItemClickListener;
import app.adapter.AdsBannerHolder;
import app.adapter.ProductCashAdapter;
import app.adapter.ProductSubAdapter;
import app.adapter.ProductTimeAdapter;
import app.adapter.ProductsAdapter;
import app.common.AnalyticsEvents;
import app.common.CertificateUtil;
import app.common.LogUtil;
import app.common.ShareHelper;
import app.common.ToastUtil;
import app.common.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop screen with four product lists, a banner and a user summary. Buying goes: tap item, confirm
 * dialog, onPurchaseConfirmed, createOrder, then showOneCreateOrder routes by purchaseType.
 */
public class HomeFragment extends BaseFragment<OnePresenter, OneModel> implements OneContrat.OneContratView, View.OnClickListener {

    /**
     * Public view references set only in initViews, so they are null until it has run;
     * refreshUserInfo checks coinsTotalText for exactly this case.
     */
    public RelativeLayout notiLayout;
    public ImageView pointDot;
    public RelativeLayout timesLayout;
    public RecyclerView timesRecycler;
    public LinearLayout privateLayout;
    public TextView loginAgainText;
    public TextView coinsTotalText;
    public LinearLayout coinsClickLayout;
    public ImageView avatarView;
    public TextView nickText, postsNumText, followersText, coinsText;

    public RecyclerView coinsRecycler;
    public RecyclerView cashRecycler;
    public LinearLayout coinsLayout;
    public LinearLayout cashLayout;
    public TextView coinsText2;

    public RecyclerView subRecycler;
    public LinearLayout subLayout;

    public TextView faqText;
    public TextView contactText;

    public Banner bannerView;

    /**
     * Backing lists created in initRecyclerViews; each adapter is built on its list, and the show
     * callbacks clear and refill these same instances rather than replacing them.
     */
    private List<ProductsListBean.DataBean> timesList;
    private List<ProductsListBean.DataBean> coinsList;
    private List<ProductsListBean.DataBean> cashList;
    private List<ProductsListBean.DataBean> subList;
    private ProductTimeAdapter timesAdapter;
    private ProductsAdapter coinsAdapter;
    private ProductCashAdapter cashAdapter;
    /**
     * Set when an item is tapped, before confirmation, and read later in showOneCreateOrder.
     */
    private String selectedProductId;
    /**
     * Starts at 0; onPurchaseConfirmed sets it to 2, then to 1 for type 1, and showOneCreateOrder
     * treats every value but 1 as a coin payment.
     */
    private int purchaseType = 0;  //1 cash  2coins
    /**
     * Rebuilt as a new list on every showOneAds call and indexed by openUrl.
     */
    private List<AdsBannerBean.DataBean> bannerList;
    private ProductSubAdapter subAdapter;
    private BindEmailDialog orderDialog;
    private int pendingIndex;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home;
    }

    /**
     * Builds each adapter over its own empty list and wires tap handling. The third argument to
     * showPurchaseDialog picks the pay path: time and cash items pass 1, coin and subscription
     * items pass 2. The time list is a 3-column grid; the other three are vertical lists.
     */
    private void initRecyclerViews() {
        timesList = new ArrayList<>();
        timesAdapter = new ProductTimeAdapter(timesList, getContext());
        // The item is read from the adapter at tap time, so it reflects whatever the latest
        // setData put there.
        timesRecycler.addOnItemTouchListener(new RecyclerItemClickListener(timesRecycler) {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                AnalyticsEvents.logAddPaymentInfo(timesAdapter.getItem(position));
                // Stored before the dialog opens because showOneCreateOrder needs the store
                // product id, while getId is the value passed on to createOrder.
                selectedProductId = timesAdapter.getItem(position).getThird_product_id();
                showPurchaseDialog(timesAdapter.getItem(position).getId(), timesAdapter.getItem(position).getDescription(), 1, timesAdapter.getItem(position).getPrice().getFormatted());
            }
        });
        timesRecycler.setAdapter(timesAdapter);
        timesRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));

        cashList = new ArrayList<>();
        cashAdapter = new ProductCashAdapter(cashList, getContext());
        cashRecycler.addOnItemTouchListener(new RecyclerItemClickListener(cashRecycler) {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                AnalyticsEvents.logAddPaymentInfo(cashAdapter.getItem(position));
                selectedProductId = cashAdapter.getItem(position).getThird_product_id();
                showPurchaseDialog(cashAdapter.getItem(position).getId(), cashAdapter.getItem(position).getDescription(), 1, cashAdapter.getItem(position).getPrice().getFormatted());
            }
        });
        cashRecycler.setAdapter(cashAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        cashRecycler.setLayoutManager(manager);

        coinsList = new ArrayList<>();
        coinsAdapter = new ProductsAdapter(coinsList, getContext());
        coinsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(coinsRecycler) {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                AnalyticsEvents.logAddPaymentInfo(coinsAdapter.getItem(position));
                selectedProductId = coinsAdapter.getItem(position).getThird_product_id();
                showPurchaseDialog(coinsAdapter.getItem(position).getId(), coinsAdapter.getItem(position).getDescription(), 2, coinsAdapter.getItem(position).getPrice().getFormatted());
            }
        });
        coinsRecycler.setAdapter(coinsAdapter);
        LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        coinsRecycler.setLayoutManager(manager1);

        subList = new ArrayList<>();
        subAdapter = new ProductSubAdapter(subList, getContext());
        subRecycler.addOnItemTouchListener(new RecyclerItemClickListener(subRecycler) {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                LogUtil.info("rvSub : " + position);
                AnalyticsEvents.logAddPaymentInfo(subAdapter.getItem(position));
                selectedProductId = subAdapter.getItem(position).getThird_product_id();
                showPurchaseDialog(subAdapter.getItem(position).getId(), subAdapter.getItem(position).getDescription(), 2, subAdapter.getItem(position).getPrice().getFormatted());
            }
        });
        subRecycler.setAdapter(subAdapter);
        LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        subRecycler.setLayoutManager(manager2);
    }

    //确认购买 回调
    private void onPurchaseConfirmed(final int type, final String price, final int productId, View view) {
        switch (view.getId()) {
            case R.id.viewContinue:
                // An empty access token is how this class tells that the user is logged out.
                if (UserSession.getInstance().getAccessToken().equals("")) {
                    AnalyticsEvents.logLogin("login_follower_buy");
                    ShareHelper.showLoginDialog(getContext(), getChildFragmentManager());
                } else {
                    // purchaseType must be set before createOrder, since showOneCreateOrder reads
                    // it when the order response arrives.
                    purchaseType = 2;
                    if (type == 2) {
                        //如果点币不够
                        if (Integer.valueOf(price) > UserSession.getInstance().getFormatted()) {
                            showRechargeDialog(price);
                            return;
                        }
                    }

                    if (type == 1) {
                        purchaseType = 1;
                    }

                    //order
                    presenter.createOrder(productId);
                }
                break;
        }
    }

    //提示充值点币
    private void showRechargeDialog(String price) {
        NoCoinsDialogFragment fragment = new NoCoinsDialogFragment();
        fragment.setCoinCount(price);
        fragment.setClickListener(new NoCoinsDialogFragment.OnNoCoinsClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_close:
                        fragment.dismiss();
                        break;
                    case R.id.tv_recharge:
                        fragment.dismiss();
                        MyHomeActivity.getInstance().switchTab(3);
                        break;
                }
            }
        });
        fragment.show(getChildFragmentManager(), getClass().getName());
    }

    //购买确认
    private void showPurchaseDialog(final int productId, final String msg, final int type, final String price) {
        TipsDialog mOrderDialog = new TipsDialog();
        mOrderDialog.setTexts("Prompt", msg, "Cancel", "Sure");
        mOrderDialog.setListener(view -> onPurchaseConfirmed(type, price, productId, view));
        mOrderDialog.show(getChildFragmentManager(), getClass().getName());
    }

    //内购
    private void startGooglePay(String selectedProductId, String orderId) {
        try {
            PicApplication.moduleInitializer.pay(
                    getActivity(),
                    selectedProductId,
                    UserSession.getInstance().getUserId(),
                    orderId
            );
        } catch (Exception e) {
            Log.e("Follower", "toBuyGooglepay error : " + e.getMessage());
            Toast.makeText(getContext(), R.string.google_pay_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The contact text is taken from version info only when both it and its client part exist.
     * initRecyclerViews must run before the loads, because the callbacks write into the lists it
     * creates. The four product loads and the ad load start back to back with no order between
     * their responses; each callback touches only its own section.
     */
    @Override
    public void initData() {
        if (PicApplication.getInstance().getVersionInfo() != null && PicApplication.getInstance().getVersionInfo().client != null) {
            contactText.setText(PicApplication.getInstance().getVersionInfo().client.contact_email);
        }

        initRecyclerViews();

        presenter.loadOneTimeProducts();
        presenter.loadCoinPurchaseProducts();
        presenter.loadCoinProducts();
        presenter.loadSubscriptionProducts();

        presenter.loadAds();

        refreshUserInfo();
    }

    /**
     * Every listener set here points at this fragment's onClick, which dispatches on the view id.
     */
    @Override
    public void initViews() {
        notiLayout = rootView.findViewById(R.id.layoutNoti);
        pointDot = rootView.findViewById(R.id.ivPoint);
        timesLayout = rootView.findViewById(R.id.layoutTimes);
        timesRecycler = rootView.findViewById(R.id.rvTIme);
        privateLayout = rootView.findViewById(R.id.layoutPrivate);
        loginAgainText = rootView.findViewById(R.id.loginAgain);
        coinsTotalText = rootView.findViewById(R.id.tvUserCoinsTotal);
        coinsClickLayout = rootView.findViewById(R.id.llCoins);
        avatarView = rootView.findViewById(R.id.ivHead);
        nickText = rootView.findViewById(R.id.tvUserNick);
        postsNumText = rootView.findViewById(R.id.tvUserPostsNum);
        followersText = rootView.findViewById(R.id.tvUserFollowers);
        coinsText = rootView.findViewById(R.id.tvUSerCoins);

        coinsRecycler = rootView.findViewById(R.id.rvCoins);
        cashRecycler = rootView.findViewById(R.id.rvCash);
        coinsLayout = rootView.findViewById(R.id.llFollowersCoins);
        cashLayout = rootView.findViewById(R.id.llFollowersCash);
        coinsText2 = rootView.findViewById(R.id.tvUSerCoins2);

        subRecycler = rootView.findViewById(R.id.rvSub);
        subLayout = rootView.findViewById(R.id.llFollowersSub);

        faqText = rootView.findViewById(R.id.tvFaq);
        contactText = rootView.findViewById(R.id.tvContact);
        bannerView = rootView.findViewById(R.id.banner);

        nickText.setOnClickListener(this);
        faqText.setOnClickListener(this);
        contactText.setOnClickListener(this);
        coinsClickLayout.setOnClickListener(this);
        loginAgainText.setOnClickListener(this);
        notiLayout.setOnClickListener(this);

        // setFlags replaces all paint flags with underline alone, so anti-aliasing is turned back
        // on after it.
        faqText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        faqText.getPaint().setAntiAlias(true);
        contactText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contactText.getPaint().setAntiAlias(true);
    }

    @Override
    public int getBarColor() {
        return Color.parseColor("#F5f1fA");
    }

    /**
     * Dispatches by view id. The nickname only reacts when logged out, and isFastClick filters
     * quick repeat taps on it.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tvUserNick:
                if (!CertificateUtil.isFastClick(R.id.tvUserNick)) {
                    if (UserSession.getInstance().getAccessToken().equals("")) {
                        AnalyticsEvents.logLogin("login_follower");
                        ShareHelper.showLoginDialog(getContext(), getChildFragmentManager());
                    }
                }
                break;

            case R.id.tvFaq:
                intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("talkingPageName", "FAQ");
                // The FAQ page is loaded in the in-app web view from a path under the API base
                // URL.
                intent.putExtra("whichUrl", ApiEndpoints.BASE_URL + "pages/faq");
                startActivity(intent);
                break;
            case R.id.tvContact:
                ShareHelper.sendFeedbackEmail(getContext());
                break;
            case R.id.loginAgain:
                // The loading dialog is shown before the home activity is asked to log in again.
                showLoadingDialog();
                MyHomeActivity.getInstance().relogin();
                break;

            case R.id.llCoins:
                // Opens the same tab 3 used by the recharge button.
                MyHomeActivity.getInstance().switchTab(3);
                break;
            case R.id.layoutNoti:
                startActivity(new Intent(getContext(), NoticeActivity.class));
                break;

        }
    }


    /**
     * i indexes bannerList, which stays null until showOneAds runs. The resolveActivity check
     * skips the start when no app can handle the URL, avoiding ActivityNotFoundException.
     */
    public void openUrl(int i) {

        Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
        launchBrowser.setData(Uri.parse(bannerList.get(i).redirect_url));
        if (launchBrowser.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(launchBrowser);
        }
    }

    /**
     * Returns without change when there is no activity or before initViews has bound
     * coinsTotalText. Otherwise it fills the summary either with zero placeholders for a
     * logged-out user or with the session's values.
     */
    public void refreshUserInfo() {
        if (getActivity() == null || coinsTotalText == null) {
            return;
        }
        // The dot is visible only while the session's notification count is above 0.
        if (UserSession.getInstance().getNotificationCount() > 0) {
            pointDot.setVisibility(View.VISIBLE);
        } else {
            pointDot.setVisibility(View.GONE);
        }

        // Logged out: every count reads 0, the default avatar is shown and the private-account
        // notice is hidden.
        if (UserSession.getInstance().getAccessToken().equals("")) {
            coinsTotalText.setText("0");
            nickText.setText("Instagram Login");
            coinsText.setText("0 Coins available");
            coinsText2.setText("0 Coins available");

            postsNumText.setText("0");
            followersText.setText("0");

            // Glide loads only when a context exists and the activity is not finishing; otherwise
            // the avatar is left as it is.
            if (getContext() == null || getActivity() == null || getActivity().isFinishing()) {
            } else {
                Glide.with(getContext()).load(R.mipmap.user_head).apply(new RequestOptions().skipMemoryCache(true)).into(avatarView);
            }
            privateLayout.setVisibility(View.GONE);
        } else {
            if (UserSession.getInstance().isPrivate()) {
                privateLayout.setVisibility(View.VISIBLE);
            } else {
                privateLayout.setVisibility(View.GONE);
            }

            // The same balance is written to three text views, so all three must change together.
            coinsTotalText.setText("" + UserSession.getInstance().getFormatted());
            nickText.setText(UserSession.getInstance().getName());

            coinsText.setText(UserSession.getInstance().getFormatted() + " Coins available");
            coinsText2.setText(UserSession.getInstance().getFormatted() + " Coins available");


            // Post and follower counts are passed through ShareHelper.formatCount before display.
            postsNumText.setText(ShareHelper.formatCount(UserSession.getInstance().getMediaCount()));
            followersText.setText(ShareHelper.formatCount(UserSession.getInstance().getFollowersCount()));

            if (getContext() == null || getActivity() == null || getActivity().isFinishing()) {
            } else {
                // The avatar is cropped to a circle and loaded without Glide's memory cache.
                Glide.with(getContext()).load(UserSession.getInstance().getAvatar()).apply(new RequestOptions().skipMemoryCache(true).circleCrop()).into(avatarView);
            }
        }
    }

    /**
     * Saves the refreshed user to the session, asks the home activity to refresh all pages, then
     * opens the order list.
     */
    @Override
    public void showOneRefreshUser(RefreshUserBean bean) {
        UserSession.getInstance().saveRefreshedUser(bean);
        MyHomeActivity.getInstance().refreshAllPages();
        startActivity(new Intent(getContext(), OrderActivity.class));
    }

    /**
     * Fills the time grid. An empty result hides its section and returns before the list is
     * touched. Otherwise the list is cleared and refilled in place, because the adapter holds this
     * same instance.
     */
    @Override
    public void showOneProductsDetail(ProductsListBean bean) {
        if (bean.getData().size() == 0) {
            timesLayout.setVisibility(View.GONE);
            return;
        } else {
            timesLayout.setVisibility(View.VISIBLE);
        }

        timesList.clear();
        timesList.addAll(bean.getData());
        timesAdapter.setData(timesList);
        timesAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as showOneProductsDetail, applied to the cash list and its section.
     */
    @Override
    public void showOneProductsPage(ProductsListBean bean) {
        if (bean.getData().size() == 0) {
            cashLayout.setVisibility(View.GONE);
            return;
        } else {
            cashLayout.setVisibility(View.VISIBLE);
        }

        cashList.clear();
        cashList.addAll(bean.getData());
        cashAdapter.setData(cashList);
        cashAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern, applied to the coin product list.
     */
    @Override
    public void showOneProductsList(ProductsListBean bean) {
        if (bean.getData().size() == 0) {
            coinsLayout.setVisibility(View.GONE);
            return;
        } else {
            coinsLayout.setVisibility(View.VISIBLE);
        }

        coinsList.clear();
        coinsList.addAll(bean.getData());
        coinsAdapter.setData(coinsList);
        coinsAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern, applied to the subscription list.
     */
    @Override
    public void showOneProductsSummary(ProductsListBean bean) {
        if (bean.getData().size() == 0) {
            subLayout.setVisibility(View.GONE);
            return;
        } else {
            subLayout.setVisibility(View.VISIBLE);
        }

        subList.clear();
        subList.addAll(bean.getData());
        subAdapter.setData(subList);
        subAdapter.notifyDataSetChanged();
    }


    /**
     * bean.id is the order id returned by createOrder. purchaseType 1 sends it with
     * selectedProductId to the payment module; any other value, including the initial 0, charges
     * coins.
     */
    @Override
    public void showOneCreateOrder(CreateOrderBean bean) {
        if (purchaseType == 1) {
            startGooglePay(selectedProductId, bean.id);
        } else {
            //扣除点币
            presenter.createCoinPayOrder(bean.id);
        }
    }

    /**
     * Opens the order list, then dismisses orderDialog only if one has been set.
     */
    @Override
    public void showOneBase(BaseBean baseBean) {
        startActivity(new Intent(getContext(), OrderActivity.class));
        if (orderDialog != null) {
            orderDialog.dismiss();
        }
    }

    /**
     * bannerList is rebuilt from bean.data so openUrl indexes the current ads. With no ads the
     * banner is hidden. Otherwise it autoplays and rotates every 5000 ms. A click acts only when
     * the ad's target_type is "link" and its redirect_url is not empty; that URL is opened with
     * ACTION_VIEW.
     */
    @Override
    public void showOneAds(AdsBannerBean bean) {
        bannerList = new ArrayList<>();
        bannerList.addAll(bean.data);
        if (bean.data.size() == 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setAutoPlay(true).setPages(bean.data, new AdsBannerHolder()).setDelayTime(5000).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(List list, int i) {
                    AnalyticsEvents.logClickBanner("followers");
                    // i indexes bean.data captured by this listener, the same list the banner
                    // pages were built from.
                    if (bean.data.get(i).target_type.equals("link")) {
                        if (bean.data.get(i).redirect_url.isEmpty()) {
                            return;
                        } else {
                            Uri uri = Uri.parse(bean.data.get(i).redirect_url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Generic network failure toast, with no state to reset.
     */
    @Override
    public void showHttpError() {
        ToastUtil.show(R.string.http_error);
    }

    /**
     * Shows the RequestState's name as the toast text.
     */
    @Override
    public void showOneError(RequestState rs) {
        ToastUtil.showText(rs.getName());
    }
}
