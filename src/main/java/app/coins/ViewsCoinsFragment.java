/*
 * Lists coin-priced view packages for the post passed to setUserPost and buys one with the user's
 * coin balance, using the same layout and call flow as the comments screen. initData asks the
 * presenter for products of type views on the coins channel, and showProductsList fills the list
 * when they arrive. Confirming a package checks login, then balance, then that the post is a
 * video. Only then does it call createOrder, and showCreateOrder turns that reply into
 * payWithCoins. refreshView redraws the balance, the login or posts panel and the preview from
 * UserSession and userPost.
 */
package app.coins;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import app.dialog.BindEmailDialog;
import app.dialog.NoCoinsDialogFragment;
import app.dialog.TipsDialog;
import app.network.ApiEndpoints;
import app.network.RequestState;
import app.core.view.BaseView;
import app.common.AnalyticsEvents;
import app.common.CertificateUtil;
import app.common.ShareHelper;
import app.common.ToastUtil;
import app.common.UserSession;
import app.adapter.AdsBannerHolder;
import app.adapter.ProductsAdapter;
import recycler.touch.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//充值节点浏览币界面
public class ViewsCoinsFragment extends BaseFragment<APresenter, BaseView> implements AContrat.AContratView, View.OnClickListener {

    /**
     * Widget references set by initViews; until then they are null, and refreshView returns early
     * while loginText is null.
     */
    public TextView loginText;
    public LinearLayout notLoginLayout;
    public LinearLayout selectPostLayout;
    public ImageView postImage;
    public TextView noPostText;
    public TextView likesNumText;
    public TextView commentsNumText;
    public TextView viewsText;
    public TextView viewsNumText;
    public LinearLayout postInfoLayout;
    public LinearLayout postsLayout;
    public Banner banner;
    public TextView userCoinsText;
    public RecyclerView coinsRecyclerView;
    public LinearLayout followersCoinsLayout;
    public TextView faqText;
    public TextView contactText;
    public TextView productTypeText;

    /**
     * Shared with the adapter and refilled in place by showProductsList.
     */
    private List<ProductsListBean.DataBean> products;
    private ProductsAdapter adapter;
    /**
     * Null until setUserPost is called with a post; while null, package taps show a hint instead
     * of a dialog.
     */
    private UserPostBean userPost;  // 传递的节点实例
    private BindEmailDialog orderDialog;
    private String thirdProductId;

    /**
     * Creates the list and adapter and hooks up taps by position. It must run before the loadCoins
     * reply arrives, because showProductsList writes into both.
     */
    private void initRecyclerView() {
        products = new ArrayList<>();
        adapter = new ProductsAdapter(products, getContext());
        coinsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(coinsRecyclerView) {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // A package cannot be ordered without a post, so the tap ends with a hint.
                if (userPost == null) {
                    ToastUtil.showToast("Please check a post!");
                    return;
                }

                // The analytics event fires on the tap, before the user confirms or cancels.
                AnalyticsEvents.logAddPaymentInfo(adapter.getItem(position));

                thirdProductId = adapter.getItem(position).getThird_product_id();

                // Type 2 turns on the balance check in onPromptConfirmed, which parses the
                // formatted price as an integer.
                showPrompt(adapter.getItem(position).getId(), adapter.getItem(position).getDescription(), 2,
                        adapter.getItem(position).getPrice().getFormatted());
            }
        });
        coinsRecyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        coinsRecyclerView.setLayoutManager(manager);
    }

    /**
     * With no post, shows the no-post text, zeroes the counters and loads a bundled placeholder.
     * With a post, loads its center-cropped, rounded thumbnail and formatted counts.
     */
    private void updatePostInfo() {
        if (userPost == null) {
            noPostText.setVisibility(View.VISIBLE);
            postInfoLayout.setVisibility(View.GONE);

            likesNumText.setText("0");
            commentsNumText.setText("0");
            viewsNumText.setText("0");

            // Image loads are skipped while detached or while the activity is finishing.
            if (getContext() != null && getActivity() != null) {
                if (!getActivity().isFinishing()) {
                    Glide.with(getContext())
                            .load(R.mipmap.tto_i_7)
                            .apply(new RequestOptions().skipMemoryCache(true))
                            .into(postImage);
                }
            }
        } else {
            if (getContext() != null && getActivity() != null) {
                if (!getActivity().isFinishing()) {
                    Glide.with(getContext())
                            .load(userPost.image_thumbnail_url_hd)
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10)).skipMemoryCache(true))
                            .into(postImage);
                }
            }

            // Returns before the counters are updated when the views are not bound.
            if (this.noPostText == null) {
                return;
            }

            this.postInfoLayout.setVisibility(View.VISIBLE);

            this.likesNumText.setText(ShareHelper.formatCount(userPost.likes_count));
            this.commentsNumText.setText(ShareHelper.formatCount(userPost.comments_count));
            // The views counter is the post's video_views value, shown through
            // ShareHelper.formatCount.
            this.viewsNumText.setText(ShareHelper.formatCount(userPost.video_views));

            noPostText.setVisibility(View.GONE);
        }
    }

    /**
     * Only the continue button acts; any other click passed in by the dialog is ignored.
     */
    private void onPromptConfirmed(int type, String coinCount, int productId, View v) {
        if (v.getId() == R.id.viewContinue) {
            // Logged-out users, marked by an empty access token, get the wait dialog and no order.
            if (UserSession.getInstance().getAccessToken().equals("")) {
                ShareHelper.showWaitDialog(getContext(), getChildFragmentManager());
            } else {       // 已登录，判断金币余额是否够
                if (type == 2) {
                    // Example: a price of "200" against a balance of 150 opens the recharge dialog
                    // and stops; a balance of 200 passes.
                    if (Integer.valueOf(coinCount) > UserSession.getInstance().getFormatted()) {
                        showRechargeDialog(coinCount);
                        return;
                    }
                }

                // Views can be ordered only for posts of type "video". Because this check comes
                // after the balance check, a non-video post with too few coins shows the recharge
                // dialog first.
                if (!userPost.type.equals("video")) {
                    ToastUtil.showToast("The current post is not a video, please select a video post again");
                    return;
                }

                // The reply arrives in showCreateOrder, which pays the order with coins.
                presenter.createOrder(userPost.id, productId);
            }
        }
    }

    /**
     * Close only dismisses the dialog; recharge dismisses it and switches the home activity to tab
     * 3.
     */
    private void showRechargeDialog(String coinCount) {
        NoCoinsDialogFragment dialog = new NoCoinsDialogFragment();
        dialog.setCoinCount(coinCount);
        dialog.setClickListener(new NoCoinsDialogFragment.OnNoCoinsClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_close) {
                    dialog.dismiss();
                } else if (id == R.id.tv_recharge) {
                    dialog.dismiss();

                    MyHomeActivity.getInstance().switchTab(3);
                }
            }
        });
        dialog.show(getChildFragmentManager(), this.getClass().getName());
    }

    // 弹出确认对话框
    private void showPrompt(int productId, String description, int type, String coinCount) {
        // The description is shown as HTML, and the clicked button is forwarded to
        // onPromptConfirmed.
        TipsDialog dialog = new TipsDialog();
        dialog.setTexts("Prompt", description, "Cancel", "Sure");
        dialog.setShowHtml(true);
        dialog.setListener(v -> {
            onPromptConfirmed(type, coinCount, productId, v);
        });
        dialog.show(getChildFragmentManager(), this.getClass().getName());
    }

    @Override
    public int getLayoutRes() {
        // Inflates the same layout as the comments screen, so both share widget ids.
        return R.layout.fragment_two_one;
    }

    @Override
    public void initData() {
        // The contact and FAQ texts are drawn underlined and antialiased.
        contactText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contactText.getPaint().setAntiAlias(true);//抗锯齿
        faqText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        faqText.getPaint().setAntiAlias(true);//抗锯齿

        productTypeText.setText("Get views coins");

        // The contact address is replaced only when the version info and its client part are both
        // present.
        if (PicApplication.getInstance().getVersionInfo() != null && PicApplication.getInstance().getVersionInfo().client != null) {
            contactText.setText(PicApplication.getInstance().getVersionInfo().client.contact_email);
        }

        // The list and adapter must exist before the product request is sent.
        initRecyclerView();

        Map<String, Object> parameters = new HashMap<>();

        // These parameters select the view packages sold for coins.
        parameters.put("type", "views");
        parameters.put("purchase_channel", "coins");

        presenter.loadCoins(parameters);

        // Draws state now, covering a post that was set before the views were bound.
        refreshView();
    }

    @Override
    public void initViews() {
        // Binds the widgets and routes the login, select-post, FAQ and contact taps to onClick.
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
        userCoinsText = rootView.findViewById(R.id.tvUSerCoins);
        coinsRecyclerView = rootView.findViewById(R.id.rvCoins);
        followersCoinsLayout = rootView.findViewById(R.id.llFollowersCoins);
        faqText = rootView.findViewById(R.id.tvFaq);
        contactText = rootView.findViewById(R.id.tvContact);
        productTypeText = rootView.findViewById(R.id.tvProductType);
        loginText.setOnClickListener(this);
        selectPostLayout.setOnClickListener(this);
        faqText.setOnClickListener(this);
        contactText.setOnClickListener(this);
    }

    public void refreshView() {
        // Does nothing while detached or before initViews.
        if (getActivity() == null || loginText == null) {
            return;
        }

        // An empty token shows a zero balance and the login panel; otherwise the real balance and
        // the posts panel.
        if (UserSession.getInstance().getAccessToken().equals("")) {
            userCoinsText.setText("0");
            notLoginLayout.setVisibility(View.VISIBLE);
            postsLayout.setVisibility(View.GONE);
        } else {
            userCoinsText.setText(UserSession.getInstance().getFormatted() + "");
            postsLayout.setVisibility(View.VISIBLE);
            notLoginLayout.setVisibility(View.GONE);
        }

        updatePostInfo();
    }

    /**
     * Stores the post and redraws; the redraw is a no-op until the views exist.
     */
    public void setUserPost(UserPostBean bean) {
        this.userPost = bean;

        this.refreshView();
    }

    @Override
    public void showProductsList(ProductsListBean bean) {
        // An empty reply hides the package section and keeps any old entries.
        if (bean.getData().size() == 0) {
            followersCoinsLayout.setVisibility(View.GONE);
            return;
        }
        followersCoinsLayout.setVisibility(View.VISIBLE);
        // Swaps in the new packages and refreshes the whole adapter.
        products.clear();
        products.addAll(bean.getData());
        adapter.setData(products);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProductsDetail(ProductsListBean bean) {

    }

    @Override
    public void showBaseResult(BaseBean bean) {
        // Opens the order list, then dismisses orderDialog when it is set.
        Intent intent = new Intent(getContext(), OrderActivity.class);
        startActivity(intent);
        if (orderDialog != null) {
            orderDialog.dismiss();
        }
    }

    @Override
    public void showRefreshUser(RefreshUserBean bean) {
        // 保存刷新后的用户数据
        UserSession.getInstance().saveRefreshedUser(bean);
        // Refreshes the home and get-like screens through their static instances, then opens the
        // order list.
        MyHomeActivity.getInstance().refreshAllPages();
        GetLikeActivity.getInstance().refreshData();

        Intent intent = new Intent(getContext(), OrderActivity.class);
        startActivity(intent);
    }

    @Override
    public void showCreateOrder(CreateOrderBean bean) {
        // Pays the order that createOrder just returned, using coins.
        presenter.payWithCoins(bean.id);
    }

    @Override
    public void showProductsSummary(ProductsListBean bean) {

    }

    @Override
    public void showHttpError() {
        ToastUtil.showToast(R.string.http_error);
    }

    @Override
    public void showError(RequestState state) {
        // The failed request state's name is shown as a toast.
        ToastUtil.showToast(state.getName());
    }

    @Override
    public void showAdsBanner(AdsBannerBean bean) {
        // An empty banner list hides the banner and skips starting it.
        if (bean.data.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.setAutoPlay(true)
                .setPages(bean.data, new AdsBannerHolder())
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List list, int position) {
                    }
                }).start();
    }

    @Override
    public int getBarColor() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                // Rapid repeat taps flagged by CertificateUtil.isFastClick are dropped.
                if (!CertificateUtil.isFastClick(R.id.tvLogin)) {
                    ShareHelper.showWaitDialog(getContext(), getChildFragmentManager());
                }
                break;

            case R.id.tvFaq:
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("talkingPageName", "FAQ");
                // Opens the FAQ page at the API base URL plus pages/faq in the web view.
                intent.putExtra("whichUrl", ApiEndpoints.BASE_URL + "pages/faq");
                startActivity(intent);
                break;

            case R.id.tvContact:
                ShareHelper.sendFeedbackEmail(getContext());
                break;

            case R.id.llSelectPost:
                // A post is chosen on the home's My posts tab.
                MyHomeActivity.getInstance().switchTab(1);
                // The hosting activity is finished once the home tab is switched.
                getActivity().finish();
                break;
        }
    }
}
