/*
 * Maps one page of the user's orders: entries with amount, product and service log, plus paging
 * counts in meta. Every field is public and also has a getter, except sn and service_log.progress,
 * which have none. Getter names keep the JSON keys' underscores, so a key renamed on the server
 * side has to be renamed in both the field and its getter.
 */
package com.quadanex.morelikesphoto.bean;

import java.util.List;

/**
 * A page of the user's orders.
 */
public class OrderListBean {
    public List<DataBean> data;
    public MetaBean meta;

    public List<DataBean> getData() {
        return data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public static class MetaBean {
        public PaginationBean pagination;

        public PaginationBean getPagination() {
            return pagination;
        }

        /**
         * The same four counts as the other beans' PaginationBean classes, under the same key
         * names.
         */
        public static class PaginationBean {
            public int total;
            public int per_page;
            public int current_page;
            public int total_pages;

            public int getTotal() {
                return total;
            }

            public int getPer_page() {
                return per_page;
            }

            public int getCurrent_page() {
                return current_page;
            }

            public int getTotal_pages() {
                return total_pages;
            }
        }
    }

    public static class DataBean {
        public String id;
        public String sn;
        public String type;
        /**
         * Named purchased_at here, where OrderDetailBean uses created_at for an order's time.
         */
        public String purchased_at;
        /**
         * Named payment_channel here, while OrderDetailBean and ProductsListBean read
         * purchase_channel.
         */
        public String payment_channel;
        public AmountBean amount;
        public ProductBean product;
        public ServiceLogBean service_log;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getPurchased_at() {
            return purchased_at;
        }

        public String getPayment_channel() {
            return payment_channel;
        }

        public AmountBean getAmount() {
            return amount;
        }

        public ProductBean getProduct() {
            return product;
        }

        public ServiceLogBean getService_log() {
            return service_log;
        }

        public static class AmountBean {
            /**
             * Kept as text, unlike the int formatted of CoinsBean and ExchangeBean;
             * getFormattedAmount returns it unchanged.
             */
            public String formatted;

            public String getFormattedAmount() {
                return formatted;
            }
        }

        public static class ProductBean {
            public String image_url;
            public int quantity;
            public boolean is_subscription;
            public DripFeedOptionsBean drip_feed_options;

            public String getImage_url() {
                return image_url;
            }

            public int getQuantity() {
                return quantity;
            }

            /**
             * The is prefix is added in front of the JSON key, giving isIs_subscription.
             */
            public boolean isIs_subscription() {
                return is_subscription;
            }

            public DripFeedOptionsBean getDrip_feed_options() {
                return drip_feed_options;
            }

            /**
             * Carries only quantity_per_day and period; quantity_total exists only in
             * ProductsListBean.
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

        /**
         * Only status has a getter; progress has to be read from the field.
         */
        public static class ServiceLogBean {
            public String status;
            public int progress;

            public String getStatus() {
                return status;
            }
        }
    }
}
