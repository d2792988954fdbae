package com.quadanex.morelikesphoto.bean;

import java.util.List;

/**
 * Instagram's media info page, as read by the like check.
 */
public class InsMediaBean {
    public List<Item> items;

    public static class Item {
        /**
         * Only each item's like_count is mapped, as a long.
         */
        public long like_count;
    }
}
