/*
 * Shows the profile screen: the session's avatar, name, counts and coin total, plus a vertical
 * list of tool entries taken from the app's version info. refreshUserInfo fills both from
 * UserSession and PicApplication, and when an access token exists it adds a local Logout entry at
 * the end of the tools. A tap on a tool is routed by its redirect_type string. It can open another
 * activity, share the version info's share text, open a web page, show an email dialog or send a
 * logout request. Entries that need an account show the sign-in wait dialog when there is no
 * access token.
 */
package app.coins;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.PicApplication;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.CoinsOrderActivity;
import com.quadanex.morelikesphoto.a.FeedBackListActivity;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.a.NoticeActivity;
import com.quadanex.morelikesphoto.a.OrderActivity;
import com.quadanex.morelikesphoto.a.WebViewActivity;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.bean.VersionInfoBean;
import com.quadanex.morelikesphoto.mvp.contract.UserContrat;
import com.quadanex.morelikesphoto.mvp.present.UserPresenter;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.adapter.ToolAdapter;
import app.dialog.BindEmailDialog;
import recycler.touch.RecyclerItemClickListener;
import app.common.AnalyticsEvents;
import app.common.CertificateUtil;
import app.common.ShareHelper;
import app.common.ToastUtil;
import app.common.UserSession;
import app.network.ApiEndpoints;
import app.view.UserView;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseFragment<UserPresenter, UserView> implements UserContrat.UserContratView, View.OnClickListener {
    private RelativeLayout notiLayout;
    private ImageView pointImage;
    private LinearLayout coinsLayout;
    private TextView coinsText;
    private LinearLayout userInfoLayout;
    private ImageView headImage;
    private TextView nameText;
    private TextView postsNumText;
    private TextView followersText;
    private TextView followingText;
    public RecyclerView toolsRecycler;
    private ToolAdapter toolsAdapter;
    /**
     * Backing list shared with toolsAdapter; refreshUserInfo clears and refills it on every call,
     * so entries never pile up.
     */
    private List<VersionInfoBean.ClientBean.OptionsBean.DataBeanX> tools;
    /**
     * Holds the most recently opened email dialog; its click callback reads this field to get the
     * typed address and to dismiss itself.
     */
    private BindEmailDialog subscribeDialog;
    /**
     * Set when a logout request is sent and cleared only when refreshUserInfo runs with a token;
     * while it is set, more Logout taps are ignored.
     */
    private boolean logoutInProgress = false;


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_user;
    }

    @Override
    public void initViews() {
        notiLayout = (RelativeLayout) rootView.findViewById(R.id.layoutNoti);
        pointImage = (ImageView) rootView.findViewById(R.id.ivPoint);
        coinsLayout = (LinearLayout) rootView.findViewById(R.id.llCoins);
        coinsText = (TextView) rootView.findViewById(R.id.tvUserCoins);
        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.llUserInfo);
        headImage = (ImageView) rootView.findViewById(R.id.ivHead);
        nameText = (TextView) rootView.findViewById(R.id.tvUserName);
        postsNumText = (TextView) rootView.findViewById(R.id.tvUserPostsNum);
        followersText = (TextView) rootView.findViewById(R.id.tvUserFollowersNum);
        followingText = (TextView) rootView.findViewById(R.id.tvUserFollowingNum);
        toolsRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerViewTool);
        // onClick handles only these three views; tool rows use the item touch listener in
        // setupToolsList.
        coinsLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        notiLayout.setOnClickListener(this);
    }

    private void setupToolsList() {
        tools = new ArrayList<>();
        // The adapter starts with the empty list, and refreshUserInfo fills it through setData.
        toolsAdapter = new ToolAdapter(tools, getContext());
        toolsRecycler.setAdapter(toolsAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        toolsRecycler.setLayoutManager(manager);
        toolsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(toolsRecycler) {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onItemClick(RecyclerView parent, View clickedView, int position) {
                // A tap that maps to no adapter position is dropped before getItem sees it.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                String redirect_type = toolsAdapter.getItem(position).redirect_type;
                // Positions for which CertificateUtil.isFastClick returns true are consumed
                // without any action.
                if (CertificateUtil.isFastClick(position)) {
                    return;
                }
                // Matching uses exact strings, so an entry with an unknown or differently cased
                // redirect_type does nothing.
                if (redirect_type.equals("orders")) {
                    // orders, feedback, coins, contact_us and subscribe all need an access token;
                    // without one, each logs its own sign-in label and shows the wait dialog in
                    // place of the action.
                    if (!UserSession.getInstance().getAccessToken().equals("")) {
                        startActivity(new Intent(getContext(), OrderActivity.class));
                    } else {
                        AnalyticsEvents.logLogin("login_user_orders");
                        ShareHelper.showWaitDialog(getContext(), getChildFragmentManager());
                    }
                } else if (redirect_type.equals("notifications")) {
                    startActivity(new Intent(getContext(), NoticeActivity.class));
                } else if (redirect_type.equals("faqs")) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    // The FAQ address is the API base URL plus pages/faq, passed in the whichUrl
                    // extra.
                    intent.putExtra("whichUrl", ApiEndpoints.BASE_URL + "pages/faq");
                    startActivity(intent);
                } else if (redirect_type.equals("share")) {
                    // Sharing needs the version info's share_content; without version info the
                    // user is told to reopen the app.
                    if (PicApplication.getInstance().getVersionInfo() == null) {
                        ToastUtil.showToast("Network error, please exit and re-enter the app");
                        return;
                    }
                    ShareHelper.shareText(getContext(), PicApplication.getInstance().getVersionInfo().share_content);
                } else if (redirect_type.equals("feedback")) {
                    if (!UserSession.getInstance().getAccessToken().equals("")) {
                        startActivity(new Intent(getContext(), FeedBackListActivity.class));
                    } else {
                        AnalyticsEvents.logLogin("login_user_feedback");
                        ShareHelper.showWaitDialog(getContext(), getChildFragmentManager());
                    }
                } else if (redirect_type.equals("coins")) {
                    if (!UserSession.getInstance().getAccessToken().equals("")) {
                        startActivity(new Intent(getContext(), CoinsOrderActivity.class));
                    } else {
                        AnalyticsEvents.logLogin("login_user_coins");
                        ShareHelper.showWaitDialog(getContext(), getChildFragmentManager());
                    }
                } else if (redirect_type.equals("contact_us")) {
                    if (!UserSession.getInstance().getAccessToken().equals("")) {
                        ShareHelper.sendFeedbackEmail(getContext());
                    } else {
                        AnalyticsEvents.logLogin("login_user_contact_us");
                        ShareHelper.showWaitDialog(getContext(), getChildFragmentManager());
                    }
                } else if (redirect_type.equals("subscribe")) {
                    if (!UserSession.getInstance().getAccessToken().equals("")) {
                        // A new dialog is built on each tap and stored in the field, so the
                        // callback below reads the dialog it belongs to.
                        subscribeDialog = new BindEmailDialog();
                        subscribeDialog.setListener(new BindEmailDialog.ClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getId() == R.id.tvBound) {
                                    String email = subscribeDialog.getEmail();
                                    // The address is checked before any request; an invalid one
                                    // leaves the dialog open with a toast so the user can fix it.
                                    if (CertificateUtil.isValidEmail(email)) {
                                        presenter.bindEmail(subscribeDialog.getEmail());
                                    } else {
                                        ToastUtil.showToast("The email address must be a valid email address. ");
                                    }
                                } else if (view.getId() == R.id.iv_close) {
                                    subscribeDialog.dismiss();
                                }
                            }

                        });
                        // Inside this anonymous listener, this is the listener itself, so its
                        // anonymous class name becomes the dialog tag.
                        subscribeDialog.show(getChildFragmentManager(), this.getClass().getName());
                    } else {
                        AnalyticsEvents.logLogin("login_user_subscribe");
                        ShareHelper.showWaitDialog(getContext(), getChildFragmentManager());
                    }
                } else if (redirect_type.equals("Logout")) {
                    // Repeated Logout taps are dropped while a request is outstanding; for
                    // example, two quick taps send presenter.logout() only once.
                    if (logoutInProgress) {
                        return;
                    }
                    logoutInProgress = true;
                    presenter.logout();
                }

            }
        });
    }

    @Override
    public void initData() {
        // The adapter must exist before refreshUserInfo calls setData on it.
        setupToolsList();
        refreshUserInfo();
    }

    @Override
    public int getBarColor() {
        return Color.parseColor("#F5f1fA");
    }

    public void refreshUserInfo() {
        // Returns early when detached or before initViews has found coinsText, so callers can
        // refresh at any time.
        if (getActivity() == null || coinsText == null) {
            return;
        }

        if (UserSession.getInstance().getNotificationCount() > 0) {
            pointImage.setVisibility(View.VISIBLE);
        } else {
            pointImage.setVisibility(View.GONE);
        }

        // Without a token the screen shows a placeholder avatar and zero counts, and the tools
        // come only from version info, so no Logout row appears.
        if (UserSession.getInstance().getAccessToken().equals("")) {
            coinsText.setText("0");
            Glide.with(this).load(R.mipmap.user_head).into(headImage);
            nameText.setText("Instagram Login");
            postsNumText.setText("0");
            followersText.setText("0");
            followingText.setText("0");

            tools.clear();
            // Each level of the version info is checked for null, and if any level is missing the
            // list stays empty.
            if (PicApplication.getInstance().getVersionInfo() != null && PicApplication.getInstance().getVersionInfo().client != null
                    && PicApplication.getInstance().getVersionInfo().client.options != null && PicApplication.getInstance().getVersionInfo().client.options.data != null) {
                tools.addAll(PicApplication.getInstance().getVersionInfo().client.options.data);
            }
            toolsAdapter.setData(tools);
        } else {
            // A token seen here ends any pending logout, so the Logout row works again.
            logoutInProgress = false;
            coinsText.setText("" + UserSession.getInstance().getFormatted());
            // skipMemoryCache keeps the avatar out of Glide's memory cache, and circleCrop draws
            // it as a circle.
            Glide.with(this).load(UserSession.getInstance().getAvatar()).apply(new RequestOptions().skipMemoryCache(true).circleCrop()).into(headImage);
            nameText.setText(UserSession.getInstance().getName());
            postsNumText.setText("" + UserSession.getInstance().getMediaCount());
            followersText.setText("" + UserSession.getInstance().getFollowersCount());
            followingText.setText("" + UserSession.getInstance().getFollowingsCount());
            {
                tools.clear();
                if (PicApplication.getInstance().getVersionInfo() != null && PicApplication.getInstance().getVersionInfo().client != null
                        && PicApplication.getInstance().getVersionInfo().client.options != null && PicApplication.getInstance().getVersionInfo().client.options.data != null) {
                    tools.addAll(PicApplication.getInstance().getVersionInfo().client.options.data);
                }
                // The Logout row is built here and always added last, with a redirect_type that
                // matches the click branch; for example, three server entries give four rows.
                VersionInfoBean.ClientBean.OptionsBean.DataBeanX item = new VersionInfoBean.ClientBean.OptionsBean.DataBeanX();
                item.name = "Logout";
                item.redirect_type = "Logout";
                tools.add(item);
                toolsAdapter.setData(tools);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutNoti:
                startActivity(new Intent(getContext(), NoticeActivity.class));
                break;
            case R.id.llCoins:
                // Asks the activity returned by MyHomeActivity.getInstance() to switch to tab
                // index 3; that instance must not be null when the tap happens.
                MyHomeActivity.getInstance().switchTab(3);
                break;
            case R.id.llUserInfo: {
                // A tap on the profile header starts sign-in only when there is no token; with a
                // token it does nothing.
                if (UserSession.getInstance().getAccessToken().equals("")) {
                    AnalyticsEvents.logLogin("login_user");
                    ShareHelper.showWaitDialog(getContext(), getChildFragmentManager());
                }
                break;
            }
        }
    }

    @Override
    public void showUserBase(BaseBean bean) {

    }

    @Override
    public void showUserRefresh(RefreshUserBean bean) {

    }

    @Override
    public void hideUserLoading() {

    }
}
