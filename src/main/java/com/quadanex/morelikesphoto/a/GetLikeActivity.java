/*
 * Shows three pages for buying likes, comments and views for one post, passed in the intent extra
 * "post", in a ViewPager under a three-tab strip. initData binds the views, builds one fragment
 * per page, hands each the same post, and then calls refreshData. A tab click moves the pager, and
 * the page-change listener moves the indicator, so both paths end in updateIndicators. The static
 * instance lets getInstance return the live activity, and refreshData depends on initData having
 * built the fragments first.
 */
package com.quadanex.morelikesphoto.a;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.UserPostBean;
import com.quadanex.morelikesphoto.mvp.present.TwoPresenter;

import app.adapter.TabPagerAdapter;
import app.common.ScreenUtils2;
import app.common.UserSession;
import app.coins.BuyLikesFragment;
import app.coins.CommentsCoinsFragment;
import app.coins.ViewsCoinsFragment;
import app.view.TwoView;

import java.util.ArrayList;
import java.util.List;

public class GetLikeActivity extends RxBaseActivity<TwoPresenter, TwoView> implements View.OnClickListener {
    public TextView backView;
    public TextView coinsText;
    public TextView tab1Title;
    public View indicator1View;
    public LinearLayout tab1Layout;
    public TextView tab2Title;
    public View indicator2View;
    public LinearLayout tab2Layout;
    public TextView tab3Title;
    public View indicator3View;
    public LinearLayout tab3Layout;
    public LinearLayout tabLayout;
    public LinearLayout tabBar;
    public ViewPager viewPager;

    private static boolean sFirstLoad = true;
    private List<Fragment> fragments;
    private BuyLikesFragment fragment1;
    private CommentsCoinsFragment fragment2;
    private ViewsCoinsFragment fragment3;

    /**
     * Static, so it keeps its value across instances of this activity; initData sets it to 1 as
     * its last step.
     */
    private static int loadState = 0;
    /**
     * Set in initData and never cleared in this class, so getInstance returns the most recently
     * initialised activity.
     */
    private static GetLikeActivity instance;

    /**
     * Binds every view and registers this activity as the click listener for back and the three
     * tabs, so onClick receives all four clicks.
     */
    private void initView() {
        backView = findViewById(R.id.ivBack);
        coinsText = findViewById(R.id.tvUserCoins);
        tab1Title = findViewById(R.id.tvTab1);
        indicator1View = findViewById(R.id.indicator1);
        tab1Layout = findViewById(R.id.tab1);
        tab2Title = findViewById(R.id.tvTab2);
        indicator2View = findViewById(R.id.indicator2);
        tab2Layout = findViewById(R.id.tab2);
        tab3Title = findViewById(R.id.tvTab3);
        indicator3View = findViewById(R.id.indicator3);
        tab3Layout = findViewById(R.id.tab3);
        tabLayout = findViewById(R.id.layout_tab);
        tabBar = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewPager);
        backView.setOnClickListener(this);
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
        // Adding an empty string makes the value a String, so the CharSequence overload of setText
        // is used, never the resource-id one.
        coinsText.setText(UserSession.getInstance().getFormatted() + "");
    }

    @Override
    public void setupWindow() {
        super.setupWindow();
        ScreenUtils2.setStatusBarColor(GetLikeActivity.this, R.color.colorWhite);
        // The light-status-bar flag turns the status bar icons dark so they show on the white bar;
        // it is applied only on API levels above 23.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_like;
    }

    @Override
    public void initData() {
        this.instance = this;

        initView();
        // This may be null if the extra is absent; the same object is shared by all three
        // fragments.
        final UserPostBean selectedPost = (UserPostBean) getIntent().getSerializableExtra("post");
        fragments = new ArrayList<>();
        fragment1 = new BuyLikesFragment();
        fragment1.setSelectedPost(selectedPost);
        fragment2 = new CommentsCoinsFragment();
        fragment2.setUserPost(selectedPost);
        fragment3 = new ViewsCoinsFragment();
        fragment3.setUserPost(selectedPost);
        // List order fixes the page indices, 0 for likes, 1 for comments and 2 for views, which
        // must match the tab ids in onClick and the cases in updateIndicators.
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        viewPager.setAdapter(new TabPagerAdapter(this.getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                GetLikeActivity.selectTabFromPage(GetLikeActivity.this, position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        // With three pages, a limit of 2 keeps every page within range of the selected one, so no
        // fragment is torn down on a swipe.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setCurrentItem(0);
        // Runs only after the fragments exist, because refreshData dereferences all three.
        refreshData();
        loadState = 1;
    }

    /**
     * An empty access token clears the post on every fragment. Otherwise it redraws the coin count
     * and asks each fragment to refresh. The first branch dereferences the fragments without null
     * checks, so call this only after initData.
     */
    public void refreshData() {
        if (UserSession.getInstance().getAccessToken().equals("")) {
            fragment1.setSelectedPost(null);
            fragment2.setUserPost(null);
            fragment3.setUserPost(null);
        } else {
            coinsText.setText(UserSession.getInstance().getFormatted() + "");
            if (fragment1 != null) fragment1.refreshUi();
            if (fragment2 != null) fragment2.refreshView();
            if (fragment3 != null) fragment3.refreshView();
        }
    }

    public static void selectTabFromPage(GetLikeActivity activity, int position) {
        activity.updateIndicators(position);
    }

    /**
     * Hides all three indicators and then shows the one for position; a position outside 0 to 2
     * leaves all three hidden.
     */
    private void updateIndicators(int position) {
        this.indicator1View.setVisibility(View.GONE);
        this.indicator2View.setVisibility(View.GONE);
        this.indicator3View.setVisibility(View.GONE);
        switch (position) {
            case 0:
                this.indicator1View.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.indicator2View.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.indicator3View.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Tab clicks only change the pager page; the indicator follows through onPageSelected.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tab1:
                this.viewPager.setCurrentItem(0);
                break;
            case R.id.tab2:
                this.viewPager.setCurrentItem(1);
                break;
            case R.id.tab3:
                this.viewPager.setCurrentItem(2);
                break;
        }
    }

    public static GetLikeActivity getInstance() {
        return instance;
    }
}
