package com.quadanex.morelikesphoto.bean;

import java.io.Serializable;

/**
 * One of the user's posts; handed between screens as an Intent extra.
 */
public class UserPostBean implements Serializable {
    /**
     * All fields are primitives or strings, so the whole record serializes as it is.
     */
    public int id;
    public String post_id;
    public String type;
    public String link;
    public String image_thumbnail_url_hd;
    public int likes_count;
    public int comments_count;
    public int video_views;
}
