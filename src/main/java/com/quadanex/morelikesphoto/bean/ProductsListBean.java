/*
 * Maps a list of products, each with its store id, channel, image, quantities, discount, price and
 * drip-feed options, plus meta holding the offer's end time. Getters exist for the list and for
 * most item fields, all returning the public fields unchanged.
 */
package com.quadanex.morelikesphoto.bean;

import java.util.List;

/**
 * A list of products (followers, likes, coins, subscriptions).
 */
public class ProductsListBean {
    /**
     * data has getData, but meta has no getter and is read from the field.
     */
    public List<DataBean> data;
    public MetaBean meta;

    public List<DataBean> getData() {
        return data;
    }

    public static class MetaBean {
        /** Seconds left of the double-bonus offer. */
        public long event_end_time;
    }

    public static class DataBean {
        public int id;
        public String type;
        public String description;
        public String third_product_id;
        public String purchase_channel;
        public String image_url;
        public int quantity;
        /**
         * The only DataBean field without a getter.
         */
        public int quantity_undiscounted;
        /**
         * Kept as text, not as a number.
         */
        public String discount;
        public boolean best_seller;
        public boolean is_subscription;
        /**
         * The current price is nested as price.formatted, whereas price_undiscounted is a plain
         * string on the item itself.
         */
        public PriceBean price;
        public String price_undiscounted;
        public DripFeedOptionsBean drip_feed_options;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public String getThird_product_id() {
            return third_product_id;
        }

        public String getPurchase_channel() {
            return purchase_channel;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getDiscount() {
            return discount;
        }

        /**
         * The is prefix is added in front of the JSON key, giving isBest_seller and
         * isIs_subscription.
         */
        public boolean isBest_seller() {
            return best_seller;
        }

        public boolean isIs_subscription() {
            return is_subscription;
        }

        public PriceBean getPrice() {
            return price;
        }

        public String getPrice_undiscounted() {
            return price_undiscounted;
        }

        public DripFeedOptionsBean getDrip_feed_options() {
            return drip_feed_options;
        }

        public static class PriceBean {
            public String formatted;

            public String getFormatted() {
                return formatted;
            }
        }

        public static class DripFeedOptionsBean {
            public int quantity_per_day;
            /**
             * Present only in this bean; the order beans' drip-feed options carry just
             * quantity_per_day and period.
             */
            public int quantity_total;
            public int period;

            public int getQuantity_per_day() {
                return quantity_per_day;
            }

            public int getQuantity_total() {
                return quantity_total;
            }

            public int getPeriod() {
                return period;
            }
        }
    }
}
