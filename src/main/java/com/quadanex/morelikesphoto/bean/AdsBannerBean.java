/*
 * Maps a list of ad banners, each with an image link, a target type and a redirect link.
 */
package com.quadanex.morelikesphoto.bean;

import java.util.List;

public class AdsBannerBean {
    public List<DataBean> data;

    public static class DataBean {
        public String image_url;
        public String target_type;
        public String redirect_url;
    }
}
