// Stand-in for the com.ms.banner (androidx Banner) library: a ViewPager of pages built by the
// holder, turning to the next page every delay while auto-play is on, reporting taps on a page.
package com.ms.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List datas = new ArrayList();
    private BannerViewHolder holder;
    private OnBannerClickListener listener;
    private boolean autoPlay;
    private int delayTime = 2000;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && datas.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setPages(List<?> datas, BannerViewHolder holder) {
        this.datas = datas == null ? new ArrayList() : new ArrayList(datas);
        this.holder = holder;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = holder.createView(getContext(), position, datas.get(position));
                page.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onBannerClick(datas, position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        handler.removeCallbacks(nextPage);
        if (autoPlay) {
            handler.postDelayed(nextPage, delayTime);
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(nextPage);
    }
}
