package com.quadanex.morelikesphoto.a;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.BaseBean;
import com.quadanex.morelikesphoto.bean.FreeCoinsBean;
import com.quadanex.morelikesphoto.bean.MorePostsBean;
import com.quadanex.morelikesphoto.bean.RefreshUserBean;
import com.quadanex.morelikesphoto.bean.TokenBean;
import com.quadanex.morelikesphoto.bean.UserInfoBean;
import com.quadanex.morelikesphoto.bean.VersionUpdateBean;
import com.quadanex.morelikesphoto.mvp.contract.MainContrat;
import com.quadanex.morelikesphoto.mvp.present.MainPresenter;
import com.quadanex.morelikesphoto.s.updateversion.DownloadService;
import com.quadanex.morelikesphoto.view.NoSlidingViewPager;

import app.adapter.TabPagerAdapter;
import app.client.DeviceInfo;
import app.coins.ExchangeFragment;
import app.coins.HomeFragment;
import app.coins.MainTabsFragment;
import app.coins.TwoFragment;
import app.coins.UserFragment;
import app.common.LogUtil;
import app.common.ShareHelper;
import app.common.ToastUtil;
import app.common.UserSession;
import app.dialog.InstallAppDialog;
import app.mvp.model.MainModel;
import app.network.RequestState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home of the coins and likes side: five tabs in a NoSlidingViewPager over a bottom tab bar
 * (0 followers shop, 1 my posts, 2 like posts, 3 coins, 4 profile). Sign-in, the balance refresh,
 * the version check and the download-app offers go through MainPresenter.
 */
public class MyHomeActivity extends RxBaseActivity<MainPresenter, MainModel> implements MainContrat.MainContratView, View.OnClickListener {

    /**
     * The tab shown last; switchTab keeps it.
     */
    public static int pageIndex;

    /**
     * This is set in initData. onDestroy clears it only while it still points at that activity, so
     * an older screen's destroy never wipes a newer one.
     */
    private static MyHomeActivity instance;

    private NoSlidingViewPager viewPager;
    private View[] tabs;

    private HomeFragment homeFragment;
    private TwoFragment postsFragment;
    private ExchangeFragment exchangeFragment;
    private MainTabsFragment coinsFragment;
    private UserFragment userFragment;

    /**
     * Null before the first home screen is created and after it is destroyed.
     */
    public static MyHomeActivity getInstance() {
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_home;
    }

    @Override
    public void initData() {
        instance = this;
        viewPager = findViewById(R.id.viewPager);
        // The order here must match the fragments list below, because tab i shows page i and is
        // also the value switchTab stores in pageIndex.
        tabs = new View[]{
                findViewById(R.id.tabFollowers),
                findViewById(R.id.tabPosts),
                findViewById(R.id.tabExchange),
                findViewById(R.id.tabCoins),
                findViewById(R.id.tabMe)
        };
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }

        homeFragment = new HomeFragment();
        postsFragment = new TwoFragment();
        exchangeFragment = new ExchangeFragment();
        coinsFragment = new MainTabsFragment();
        userFragment = new UserFragment();

        // Page order is 0 followers shop, 1 my posts, 2 like posts, 3 coins, 4 profile. It must
        // stay in step with tabs.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(postsFragment);
        fragments.add(exchangeFragment);
        fragments.add(coinsFragment);
        fragments.add(userFragment);

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        // Every page stays alive, so refreshAllPages reaches all of them.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // This also marks the first tab selected and sets pageIndex to 0.
        switchTab(0);

        presenter.checkAppVersion();
        presenter.loadFreeCoins();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity. A click on a view that is not one of the tabs changes
        // nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                switchTab(i);
            }
        }
    }

    public void switchTab(int index) {
        pageIndex = index;
        // The page changes without the scroll animation. index must be 0 to tabs.length − 1 for
        // one tab to be marked selected.
        viewPager.setCurrentItem(index, false);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    /**
     * Redraws the user's name, balance and header on every page.
     */
    public void updateUserViews() {
        // Only these three pages show the user's name and balance. The posts and coins pages are
        // reached only through refreshAllPages.
        homeFragment.refreshUserInfo();
        exchangeFragment.refreshCoinsDisplay();
        userFragment.refreshUserInfo();
    }

    /**
     * Redraws every page after a login, logout or balance change; the posts and coins pages also
     * reload what they list.
     */
    public void refreshAllPages() {
        updateUserViews();
        postsFragment.refreshView();
        coinsFragment.refreshTabContent();
    }

    /**
     * Asks the server for the current balance; showMainRefreshUser then redraws the pages.
     */
    public void requestRefresh() {
        presenter.refreshUserCoins();
    }

    /**
     * Signs in by user name: the user, then a token, are fetched and stored, then every page is
     * redrawn.
     */
    public void requestToken(String userName) {
        // The sign-in is sent with no extra parameters.
        Map<String, Object> params = new HashMap<>();
        presenter.loginWithUserName(userName, params);
    }

    /**
     * Signs the stored user in again, which also reloads the profile.
     */
    public void relogin() {
        // This signs in with the name already stored in UserSession.
        requestToken(UserSession.getInstance().getName());
    }

    /**
     * Opens the link in whatever app can view it; nothing happens when none can.
     */
    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Starting the intent without this check would throw ActivityNotFoundException when no
        // installed app handles the link.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Claims the coins of a download-app offer; a logged-out user is asked to sign in first.
     */
    public void requireLoginThen(String url, String eventId) {
        // An empty access token means nobody is signed in. The wait dialog is shown and no claim
        // is sent.
        if (UserSession.getInstance().getAccessToken().equals("")) {
            ShareHelper.showWaitDialog(this, getSupportFragmentManager());
            return;
        }
        presenter.claimEvent(eventId);
    }

    @Override
    public void showMainBase(BaseBean baseBean) {
        dismissDialog();
    }

    @Override
    public void hideMainLoading() {
        dismissDialog();
    }

    @Override
    public void showMainRefreshUser(RefreshUserBean refreshUserBean) {
        // The answer is stored first, so the pages redraw from the new balance.
        UserSession.getInstance().saveRefreshedUser(refreshUserBean);
        refreshAllPages();
    }

    @Override
    public void showMainError(RequestState requestState) {
        LogUtil.info("MyHomeActivity error : " + requestState.getName());
    }

    @Override
    public void showMainResult(BaseBean baseBean) {
        ToastUtil.showToast("Claim reward coins success");
        // After a successful claim, the balance is fetched again; its answer then redraws every
        // page.
        requestRefresh();
    }

    @Override
    public void showFreeCoins(FreeCoinsBean freeCoinsBean) {
        List<FreeCoinsBean.DataBean> offers = new ArrayList<>();
        // Only offers of type "download_apps" reach the dialog. Other kinds of free-coins task are
        // left out.
        for (FreeCoinsBean.DataBean item : freeCoinsBean.data) {
            if ("download_apps".equals(item.type)) {
                offers.add(item);
            }
        }
        // No dialog is shown when there are no such offers or the screen is closing.
        if (offers.size() == 0 || isFinishing()) {
            return;
        }
        InstallAppDialog installAppDialog = new InstallAppDialog(this, offers);
        installAppDialog.setCancelable(true);
        installAppDialog.show(getSupportFragmentManager(), getClass().getName());
    }

    @Override
    public void showMainAction(BaseBean baseBean) {
        // An action answer is handled exactly like a claim result: a toast, then a balance
        // refresh.
        showMainResult(baseBean);
    }

    @Override
    public void showToken(TokenBean tokenBean) {
        updateUserViews();
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {
        updateUserViews();
    }

    @Override
    public void showMainMorePosts(MorePostsBean morePostsBean) {

    }

    @Override
    public void showMorePostsPage(MorePostsBean morePostsBean) {

    }

    /**
     * Offers the update when the server knows a newer version code than this build's; a forced
     * update cannot be put off. Update downloads the new package in DownloadService.
     */
    @Override
    public void showVersionUpdate(VersionUpdateBean versionUpdateBean) {
        // An equal version code counts as current. A server code of 42 against a build of 42 shows
        // nothing.
        if (versionUpdateBean.version_code <= DeviceInfo.getVersionCode(this) || isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage(versionUpdateBean.description)
                .setCancelable(!versionUpdateBean.force_update)
                .setPositiveButton("Update", (dialog, which) -> startService(new Intent(this, DownloadService.class)
                        .putExtra("app_update_url", versionUpdateBean.download_url)));
        // A forced update has no Later button and cannot be cancelled, so Update is the only way
        // out.
        if (!versionUpdateBean.force_update) {
            builder.setNegativeButton("Later", null);
        }
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this check, destroying an older home screen would clear the reference to a newer
        // one.
        if (instance == this) {
            instance = null;
        }
    }
}
