/*
 * Hosts a two-page pager, with a free-coins page and a buy-coins page, under tappable tab headers
 * whose indicators follow the selected page. initData builds both child fragments, puts them in
 * the pager and records the page index on every selection change. That index decides whether
 * activity results are passed on to the buy page. refreshTabContent redraws the notification point
 * and the coin total from UserSession and asks both child fragments to refresh their own content.
 */
package app.coins;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.NoticeActivity;

import app.adapter.TabPagerAdapter;
import app.common.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MainTabsFragment extends BaseFragment implements View.OnClickListener {

    private static MainTabsFragment instance;

    private FreeCoinsFragment freeCoinsFragment;

    private BuyCoinsFragment buyCoinsFragment;

    private List<Fragment> fragments;

    /**
     * Index of the selected pager page, changed only by the page-change listener; it is 0 until a
     * selection event arrives.
     */
    private int currentPage;

    public LinearLayout tabOne;
    public TextView tabTextOne;
    public View indicatorOne;
    public LinearLayout tabTwo;
    public TextView tabTextTwo;
    public View indicatorTwo;
    public RelativeLayout notiLayout;
    public ImageView pointImage;
    public LinearLayout coinsLayout;
    public LinearLayout tabLayout;
    public ViewPager viewPager;
    public TextView coinsText;

    /**
     * Both indicators are hidden first and then one is shown, so an index other than 0 or 1 leaves
     * both hidden.
     */
    private void updateTabIndicator(int currentPage) {
        indicatorOne.setVisibility(View.GONE);
        indicatorTwo.setVisibility(View.GONE);
        switch (currentPage) {
            case 0:
                indicatorOne.setVisibility(View.VISIBLE);
                break;
            case 1:
                indicatorTwo.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_three;
    }

    @Override
    public void initViews() {
        notiLayout = (RelativeLayout) rootView.findViewById(R.id.layoutNoti);
        pointImage = (ImageView) rootView.findViewById(R.id.ivPoint);
        coinsLayout = (LinearLayout) rootView.findViewById(R.id.llCoins);
        coinsText = (TextView) rootView.findViewById(R.id.tvUserCoinsTotal);
        tabOne = (LinearLayout) rootView.findViewById(R.id.tab1);
        tabTextOne = (TextView) rootView.findViewById(R.id.tvTab1);

        indicatorOne = rootView.findViewById(R.id.indicator1);
        tabTwo = (LinearLayout) rootView.findViewById(R.id.tab2);
        tabTextTwo = (TextView) rootView.findViewById(R.id.tvTab2);

        indicatorTwo = rootView.findViewById(R.id.indicator2);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.layout_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tabTextOne = (TextView) rootView.findViewById(R.id.tvTab1);
        tabTextOne = (TextView) rootView.findViewById(R.id.tvTab1);

        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        coinsLayout.setOnClickListener(this);
        notiLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The static instance is overwritten on every initData(), so it refers to the most
        // recently built view of this fragment; onDestroy clears it.
        instance = this;
        // New child fragments are made on every initData, so the getter and refreshTabContent
        // always reach the pair that belongs to the current pager.
        fragments = new ArrayList<>();
        freeCoinsFragment = new FreeCoinsFragment();
        buyCoinsFragment = new BuyCoinsFragment();


        fragments.add(freeCoinsFragment);
        fragments.add(buyCoinsFragment);


        // The child fragment manager nests the pages under this fragment, so their lifecycle
        // follows this one.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateTabIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With only two pages, this limit keeps both page fragments alive while the other is
        // shown, so refreshTabContent can update the hidden page too.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        refreshTabContent();
    }

    public FreeCoinsFragment getFreeCoinsFragment() {
        return freeCoinsFragment;
    }

    public void refreshTabContent() {
        // Returns early when the fragment is detached or initViews has not yet run, because
        // coinsText is only assigned there; this lets callers refresh at any time.
        if (getActivity() == null || null == coinsText) {
            return;
        }
        // The point is shown only for a positive count; zero hides it.
        if (UserSession.getInstance().getNotificationCount() > 0) {
            pointImage.setVisibility(View.VISIBLE);
        } else {
            pointImage.setVisibility(View.GONE);
        }
        // These null checks cover calls that arrive before initData has created the child
        // fragments.
        if (buyCoinsFragment != null) {
            buyCoinsFragment.refreshCoinsText();
        }
        if (freeCoinsFragment != null) {
            freeCoinsFragment.reloadTasks();
            freeCoinsFragment.setupExtras();
        }

        // An empty access token means no signed-in user, so the total shows 0 and not the
        // session's formatted balance.
        if (UserSession.getInstance().getAccessToken().equals("")) {
            coinsText.setText("0");
        } else {
            coinsText.setText("" + UserSession.getInstance().getFormatted());
        }
    }

    /**
     * Does nothing until initViews has found the pager.
     */
    public void selectTab(int tabIndex) {
        if (viewPager != null) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the buy-coins page gets results, and only while it is selected; a result that
        // arrives while page 0 is showing stops here.
        if (currentPage == 1) {
            buyCoinsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // A tab tap only moves the pager, and the page-change listener updates the indicator, so
        // taps and swipes share one path.
        switch (v.getId()) {
            case R.id.tab1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.layoutNoti:
                startActivity(new Intent(getContext(), NoticeActivity.class));
                break;
        }
    }

    @Override
    public int getBarColor() {
        // Returning 0 makes BaseFragment paint the status bar white.
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer fragment's reference in place when an older fragment is
        // destroyed after it.
        if (instance == this) {
            instance = null;
        }
    }
}
