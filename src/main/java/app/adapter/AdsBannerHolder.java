/*
 * Builds one page of the image banner. It inflates the banner layout for an ad entry and has Glide
 * load that entry's image URL into it, center-cropped with 10-pixel rounded corners and kept out
 * of the memory cache.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.AdsBannerBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ms.banner.holder.BannerViewHolder;

public class AdsBannerHolder implements BannerViewHolder<AdsBannerBean.DataBean> {
    /**
     * Holds only the image view of the most recently created page, because each createView call
     * overwrites it.
     */
    private ImageView bannerImage;

    @Override
    public View createView(Context context, int position, AdsBannerBean.DataBean data) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        bannerImage = view.findViewById(R.id.ivBanner);
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10)).skipMemoryCache(true);
        Glide.with(context).load(data.image_url).apply(options).into(bannerImage);
        return view;
    }
}
