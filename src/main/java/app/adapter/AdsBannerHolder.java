package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.AdsBannerBean;

import f.c.a.b;
import f.c.a.r.r.d.e0;
import f.h.a.g.a;

/**
 * Each call inflates a new page view; bannerImage holds only the most recently built one.
 */
public class AdsBannerHolder implements a<AdsBannerBean.DataBean> {
    private ImageView bannerImage;

    @Override
    public View a(Context context, int position, AdsBannerBean.DataBean data) {
        // Inflated without a parent, so the layout_ attributes on the item_banner root are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        bannerImage = view.findViewById(R.id.ivBanner);
        f.c.a.v.h_2 options = new f.c.a.v.h_2().X0(new f.c.a.r.r.d.u(), new e0(10)).O0(true);
        b.D(context).p(data.image_url).a(options).q1(bannerImage);
        return view;
    }
}
