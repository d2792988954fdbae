/*
 * Maps one page of history entries, each with a type, its description, a creation time and an
 * amount, plus the paging counts.
 */
package com.quadanex.morelikesphoto.bean;

import java.util.List;

/**
 * A page of the coin history.
 */
public class CoinsBean {
    public List<DataBean> data;
    public MetaBean meta;

    public static class DataBean {
        public String type;
        public String type_description;
        public String created_at;
        public AmountBean amount;

        public static class AmountBean {
            /**
             * Read as an int here, whereas OrderListBean and OrderDetailBean map a key of the same
             * name as a String.
             */
            public int formatted;
        }
    }

    public static class MetaBean {
        public PaginationBean pagination;

        public static class PaginationBean {
            public int total;
            public int per_page;
            public int current_page;
            public int total_pages;
        }
    }
}
