/*
 * Maps one page of UserPostBean items plus the paging counts.
 */
package com.quadanex.morelikesphoto.bean;

import java.util.List;

public class MorePostsBean {
    public List<UserPostBean> data;
    public MetaBean meta;

    public static class MetaBean {
        public PaginationBean pagination;

        public static class PaginationBean {
            /**
             * The same four counts as the other beans' PaginationBean classes, under the same key
             * names.
             */
            public int total;
            public int per_page;
            public int current_page;
            public int total_pages;
        }
    }
}
