/*
 * Maps one page of entries with id, title, content, status, time and from, plus meta with two
 * image links and the paging counts.
 */
package com.quadanex.morelikesphoto.bean;

import java.util.List;

/**
 * Support tickets, or the messages of one ticket.
 */
public class FeedListBean {
    public List<DataBean> data;
    public MetaBean meta;

    public static class DataBean {
        public String id;
        public String title;
        public String content;
        public String status;
        public String created_at;
        public String from;
    }

    public static class MetaBean {
        /**
         * These two image links sit in meta, so they belong to the whole page rather than to any
         * one entry.
         */
        public String user_avatar;
        public String client_logo;
        public PaginationBean pagination;

        public static class PaginationBean {
            public int total;
            public int per_page;
            public int current_page;
            public int total_pages;
        }
    }
}
