/*
 * Maps one order with its amount, product, post image, feedback and refill flags, and a service
 * log whose sub_logs nest their entries one level down under data.
 */
package com.quadanex.morelikesphoto.bean;

import java.util.List;

/**
 * One order with its product, post and service log.
 */
public class OrderDetailBean {
    public String id;
    public String sn;
    public String type;
    public String purchase_channel;
    public String status_description;
    public String created_at;
    public AmountBean amount;
    public MetaBean meta;
    public ServiceLogBean service_log;
    public ProductBean product;
    public PostBean post;

    public static class AmountBean {
        /**
         * Text here, while CoinsBean and ExchangeBean read formatted as an int.
         */
        public String formatted;
    }

    public static class MetaBean {
        public boolean show_feedback_button;
        public boolean show_refill_button;
    }

    /**
     * is_subscription appears both here and on product, each read from its own object.
     */
    public static class ServiceLogBean {
        public String status;
        public int progress;
        public int add_count_before;
        public boolean is_subscription;
        public SubLogsBean sub_logs;

        /**
         * Its entries sit under sub_logs.data, not directly in sub_logs.
         */
        public static class SubLogsBean {
            public List<DataBean> data;

            public static class DataBean {
                public String status;
                public int progress;
                public int add_count_before;
                public String created_at;
            }
        }
    }

    public static class ProductBean {
        public String image_url;
        public int quantity;
        public boolean is_subscription;
        public DripFeedOptionsBean drip_feed_options;

        /**
         * Carries no quantity_total, which only ProductsListBean's drip-feed options have.
         */
        public static class DripFeedOptionsBean {
            public int quantity_per_day;
            public int period;

            public int getQuantity_per_day() {
                return quantity_per_day;
            }

            public int getPeriod() {
                return period;
            }
        }
    }

    public static class PostBean {
        public String image_thumbnail_url_hd;
    }
}
