/*
 * Runs a four-page onboarding pager with a skip button that jumps to the last page and is hidden
 * while that page shows. onCreate sets up the window, layout and fragments in order. The page
 * listener keeps currentPage in step with the visible page so nextPage and previousPage can step
 * from it.
 */
package com.quadanex.morelikesphoto.a;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.view.NoSlidingViewPager;

import app.adapter.TabPagerAdapter;
import app.common.ScreenUtils2;
import onboarding.guide.GuideFourFragment;
import onboarding.guide.GuideOneFragment;
import onboarding.guide.GuideThreeFragment;
import onboarding.guide.GuideTwoFragment;

import java.util.ArrayList;
import java.util.List;

// 新手引导页面，四个页面
public class GuideActivity extends AppCompatActivity {
    public NoSlidingViewPager viewPager;
    public View skipButton;

    public List<Fragment> fragments;
    /**
     * Starts at 0 and is rewritten by onPageSelected, so it follows the page that is actually
     * showing.
     */
    public int currentPage;


    // 跳转到最后一个Fragment
    private void skipToEnd(View v){
        // Index 3 is the last of the four fragments; this number must change if the list does.
        viewPager.setCurrentItem(3);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils2.setStatusBarColor(this, R.color.white);
        //增加沉浸式主题切换
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//23
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_guide);
        skipButton = findViewById(R.id.tvSkip);
        skipButton.setOnClickListener(v ->
            skipToEnd(v)
        );
        viewPager = findViewById(R.id.viewPager);

        fragments = new ArrayList<>();
        fragments.add(new GuideOneFragment());
        fragments.add(new GuideTwoFragment());
        fragments.add(new GuideThreeFragment());
        fragments.add(new GuideFourFragment());

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // With four fragments the last index is 3; INVISIBLE rather than GONE keeps the
                // button's space in the layout.
                if (position == fragments.size() - 1) {
                    skipButton.setVisibility(View.INVISIBLE);
                } else {
                    skipButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 3 keeps all four guide pages alive at once.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
    }

    public void nextPage() {
        // The pre-increment updates currentPage before the pager moves; ViewPager clamps an index
        // past the last page to the last page.
        viewPager.setCurrentItem(++currentPage);
    }

    public void previousPage() {
        viewPager.setCurrentItem(--currentPage);
    }
}
