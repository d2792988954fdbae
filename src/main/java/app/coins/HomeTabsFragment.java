/*
 * Hosts two notification pages in a ViewPager under two tab buttons. Tapping a tab selects its
 * page, and any page change, by tap or swipe, moves the indicator. initData uses the views bound
 * in initViews. refreshPages lets outside code reload both lists.
 */
package app.coins;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quadanex.morelikesphoto.R;

import app.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeTabsFragment extends BaseFragment implements  View.OnClickListener {
    public TextView tab1Text;
    public View indicator1;
    public LinearLayout tab1Layout;
    public  TextView tab2Text;
    public View indicator2;
    public LinearLayout tab2Layout;
    public LinearLayout tabLayout;
    public ViewPager viewPager;
    private HomeTabsFragment mThis;
    /**
     * List order fixes the page indexes: the first page at index 0, the second at index 1.
     * updateIndicators and onClick both rely on this.
     */
    private List<Fragment> mPagers;

    private NotificationFragment firstPage;
    private NotificationFragment2 secondPage;

    public HomeTabsFragment() {

    }



    @Override
    public void initData() {
        mThis = this;
        mPagers = new ArrayList<>();
        firstPage = new NotificationFragment();
        secondPage = new NotificationFragment2();

        mPagers.add(firstPage);
        mPagers.add(secondPage);

        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), mPagers));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                updateIndicators(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 2 covers both pages, so neither is torn down while the other is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

    }


    @Override
    public void initViews() {
        tab1Text = (TextView) rootView.findViewById(R.id.tvTab1);
        indicator1 = rootView.findViewById(R.id.indicator1);
        tab1Layout = (LinearLayout) rootView.findViewById(R.id.tab1);
        tab2Text = (TextView) rootView.findViewById(R.id.tvTab2);
        indicator2 =  rootView.findViewById(R.id.indicator2);
        tab2Layout =  (LinearLayout) rootView.findViewById(R.id.tab2);
        tabLayout =(LinearLayout) rootView.findViewById(R.id.layout_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_four;
    }

    @Override
    public int getBarColor() {
        return 0;
    }

    /**
     * The null checks cover calls made before initData has created the pages.
     */
    public void  refreshPages(){
        if(firstPage != null){
            firstPage.loadNotifications();
        }
        if(secondPage != null){
            secondPage.loadNotifications();
        }
    }

    /**
     * Hides both indicators and then shows the one for the index; an index other than 0 or 1
     * leaves both hidden.
     */
    private void updateIndicators(int tabNum) {
        indicator1.setVisibility(View.GONE);
        indicator2.setVisibility(View.GONE);
        switch (tabNum) {
            case 0:

                indicator1.setVisibility(View.VISIBLE);

                break;
            case 1:

                indicator2.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Tab views map to the page indexes fixed by the order of mPagers.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab1:

                viewPager.setCurrentItem(0);

                break;
            case R.id.tab2:

                viewPager.setCurrentItem(1);
                break;

        }

    }
}
