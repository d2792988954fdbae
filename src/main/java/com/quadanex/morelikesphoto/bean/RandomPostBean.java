package com.quadanex.morelikesphoto.bean;

/**
 * Another user's post offered on the exchange page.
 */
public class RandomPostBean {
    /**
     * Field names follow the server's keys, so renaming one stops that field from being filled.
     */
    public int id;
    public String post_id;
    public String link;
    public String image_thumbnail_url_hd;
    public MetaBean meta;

    /**
     * Counts kept as whole numbers, nested under meta in the reply.
     */
    public static class MetaBean {
        public int coins;
        public int l4l_likes;
        public int l4l_likers;
    }
}
