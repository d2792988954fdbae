/*
 * Shows two notification lists in a ViewPager under a two-tab strip. It is a plain
 * AppCompatActivity, so all setup happens in onCreate: window styling, the layout, view binding,
 * listeners, then the pager. A tab click calls setCurrentItem, the pager then fires
 * onPageSelected, and that moves the indicator, so the indicator always comes from the page rather
 * than from the click.
 */
package com.quadanex.morelikesphoto.a;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quadanex.morelikesphoto.R;

import app.adapter.TabPagerAdapter;
import app.common.ScreenUtils2;
import app.coins.NotificationFragment;
import app.coins.NotificationFragment2;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends AppCompatActivity implements View.OnClickListener{
    public TextView tab1Title;
    public View indicator1View;
    public LinearLayout tab1Layout;
    public TextView tab2Title;
    public View indicator2View;
    public LinearLayout tab2Layout;
    public LinearLayout tabLayout;
    public ViewPager viewPager;

    private List<Fragment> fragments;
    private NotificationFragment fragment1;
    private NotificationFragment2 fragment2;

    /**
     * Reached through the lambda on the back view, not through onClick.
     */
    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Handles only the two tabs, because the back view has its own listener.
        switch (v.getId()) {
            case R.id.tab1:
                this.viewPager.setCurrentItem(0);
                break;
            case R.id.tab2:
                this.viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils2.setStatusBarColor(this, R.color.colorWhite);
        // Only on API levels above 23 does the light-status-bar flag darken the icons against the
        // white bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//23
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Must come before the findViewById calls below, which return null until the layout is
        // set.
        setContentView(R.layout.activity_notice);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackClick(v));

        tab1Title = findViewById(R.id.tvTab1);
        indicator1View = findViewById(R.id.indicator1);
        tab1Layout = findViewById(R.id.tab1);
        tab2Title = findViewById(R.id.tvTab2);
        indicator2View = findViewById(R.id.indicator2);
        tab2Layout = findViewById(R.id.tab2);
        tabLayout = findViewById(R.id.layout_tab);
        viewPager = findViewById(R.id.viewPager);

        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);

        fragments = new ArrayList<>();
        fragment1 = new NotificationFragment();
        fragment2 = new NotificationFragment2();

        // List order sets page 0 to the first notification list and page 1 to the second, matching
        // tab1, tab2 and the indicator cases.
        fragments.add(fragment1);
        fragments.add(fragment2);
        viewPager.setAdapter(new TabPagerAdapter(NoticeActivity.this.getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                NoticeActivity.selectTabFromPage(NoticeActivity.this, position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        // With two pages, a limit of 2 keeps both fragments alive.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setCurrentItem(0);

    }

    public static void selectTabFromPage(NoticeActivity activity, int position) {
        activity.updateIndicators(position);
    }

    /**
     * Hides both indicators first and then shows one; any position other than 0 or 1 leaves both
     * hidden.
     */
    private void updateIndicators(int position) {
        this.indicator1View.setVisibility(View.GONE);
        this.indicator2View.setVisibility(View.GONE);
        switch (position) {
            case 0:
                this.indicator1View.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.indicator2View.setVisibility(View.VISIBLE);
                break;
        }
    }

}
