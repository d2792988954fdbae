/*
 * Maps one page of notifications, each with a type, creation and read times and a payload of
 * title, alert and extras, plus paging counts.
 */
package com.quadanex.morelikesphoto.bean;

import java.util.List;

/**
 * A page of notifications; DataBeanX is one notification.
 */
public class NotificationBean {
    /**
     * The page list is named data and so is each item's payload, hence two classes: DataBeanX for
     * the item and DataBean for its payload.
     */
    public List<DataBeanX> data;
    public MetaBean meta;

    public static class DataBeanX {
        public String id;
        public String type;
        public String created_at;
        public String read_at;
        public DataBean data;

        public static class DataBean {
            public String title;
            public String alert;
            public ExtrasBean extras;

            /**
             * Uses the same target_type and redirect_url keys as AdsBannerBean, plus a target_id.
             */
            public static class ExtrasBean {
                public String target_type;
                public String target_id;
                public String redirect_url;
            }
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
