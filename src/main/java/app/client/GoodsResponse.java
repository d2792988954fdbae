package app.client;

import java.util.List;

/**
 * The diamond packs the photo side sells: each one's Play product id (title) and diamonds.
 */
public class GoodsResponse {
    public int status_code;
    public String message;
    public List<GoodsItem> data;

    /**
     * May be null when the reply carries no data field.
     */
    public List<GoodsItem> getGoods() {
        return data;
    }

    public static class GoodsItem {
        public String title;
        public int coins;
        public String price;

        public String getTitle() {
            return title;
        }

        public int getCoins() {
            return coins;
        }
    }
}
