/*
 * Lists purchase orders, with one extra footer row after the last order that shows paging status.
 * Each order row shows a label built from the product type and quantities, the purchase time, the
 * formatted price, an optional service status with progress, the product image and a coin icon for
 * coin payments. The footer reads the loading flag and totalCount to show "Loading..." or a brief
 * "No more Data" that a delayed task hides one second later. Callers steer paging through
 * setLoading and setTotalCount, and read isDataLoaded, which setData raises and a footer bind
 * lowers while loading.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.OrderListBean;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<OrderListBean.DataBean> data = new ArrayList<>();
    /**
     * View type codes: 0 for order rows and 1 for the footer. getItemViewType and
     * onCreateViewHolder both depend on them.
     */
    private int itemType = 0;
    private int footerType = 1;
    /**
     * Static, so this flag is shared by every OrderAdapter instance: setLoading or setData on one
     * adapter changes footer behavior for all of them.
     */
    private static boolean loading = true;
    /**
     * Set true by setData and cleared the next time the footer binds while loading is true. It
     * tells whether a fresh list has arrived since the footer last showed its loading state.
     */
    private boolean dataLoaded = false;
    private int totalCount;
    /**
     * Built with no Looper argument, so it attaches to the thread that constructs the adapter, and
     * the delayed footer hide runs on that thread.
     */
    private Handler handler = new Handler();

    public OrderAdapter(List<OrderListBean.DataBean> data, Context c) {
        this.data = data;
        this.context = c;
    }

    /**
     * Appends into the list given to the constructor or setData, so that list must be mutable.
     */
    public void addData(List<OrderListBean.DataBean> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Also resets loading to true, so the footer shows "Loading..." again on its next bind, and
     * marks dataLoaded for the caller.
     */
    public void setData(List<OrderListBean.DataBean> data) {
        this.data = data;
        dataLoaded = true;
        loading = true;
        notifyDataSetChanged();
    }

    public void setLoading(boolean load) {
        loading = load;
    }

    public void setTotalCount(int count) {
        this.totalCount = count;
    }

    public List<OrderListBean.DataBean> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer. With 3 orders the count is 4, and an empty list still
        // yields 1 (the footer alone). Only a null list gives 0.
        return data == null ? 0 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 3 orders getItemCount is 4, so position 3
        // returns footerType and positions 0 to 2 return itemType.
        if (position == getItemCount() - 1) {
            return footerType;
        }
        return itemType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any holder that isn't an OrderViewHolder is treated as the footer, which matches the two
        // view types created in onCreateViewHolder.
        if (holder instanceof OrderViewHolder) {
            OrderListBean.DataBean item = data.get(position);
            // A subscription shows the per-day quantity times the period: 50 per day over 7 gives
            // "Likes + 50 × 7", while a one-off order of 50 gives "Likes + 50". A type not listed
            // leaves the label as the recycled holder last showed it.
            switch (item.getType()) {
                case "likes":
                    if (item.getProduct().isIs_subscription()) {
                        OrderViewHolder.getOrderNum((OrderViewHolder) holder).setText("Likes + " + item.getProduct().getDrip_feed_options().getQuantity_per_day() + " × " + item.getProduct().getDrip_feed_options().getPeriod());
                    } else {
                        OrderViewHolder.getOrderNum((OrderViewHolder) holder).setText("Likes + " + item.getProduct().getQuantity());
                    }
                    break;
                case "views":
                    OrderViewHolder.getOrderNum((OrderViewHolder) holder).setText("Views + " + item.getProduct().getQuantity());
                    break;
                case "followers":
                    if (item.getProduct().isIs_subscription()) {
                        OrderViewHolder.getOrderNum((OrderViewHolder) holder).setText("Follower + " + item.getProduct().getDrip_feed_options().getQuantity_per_day() + " × " + item.getProduct().getDrip_feed_options().getPeriod());
                    } else {
                        OrderViewHolder.getOrderNum((OrderViewHolder) holder).setText("Follower + " + item.getProduct().getQuantity());
                    }
                    break;
                case "coins":
                    OrderViewHolder.getOrderNum((OrderViewHolder) holder).setText("Coins + " + item.getProduct().getQuantity());
                    // This hide for coin orders is overridden by the service_log check below,
                    // which shows the state view again whenever a log is present.
                    OrderViewHolder.getState((OrderViewHolder) holder).setVisibility(View.GONE);
                    break;
                case "comments":
                    OrderViewHolder.getOrderNum((OrderViewHolder) holder).setText("Comments + " + item.getProduct().getQuantity());
                    break;
            }
            OrderViewHolder.getOrderTime((OrderViewHolder) holder).setText(item.getPurchased_at());
            OrderViewHolder.getPrice((OrderViewHolder) holder).setText(item.getAmount().getFormattedAmount());
            if (item.getService_log() != null) {
                // A log with status "completed" and progress 40 shows "completed(40%)".
                OrderViewHolder.getState((OrderViewHolder) holder).setText(item.getService_log().getStatus() + "(" + item.getService_log().progress + "%)");
                OrderViewHolder.getState((OrderViewHolder) holder).setVisibility(View.VISIBLE);
            } else {
                OrderViewHolder.getState((OrderViewHolder) holder).setVisibility(View.GONE);
            }
            Glide.with(context).load(item.getProduct().getImage_url()).apply(new RequestOptions().skipMemoryCache(true)).into(OrderViewHolder.getOrderIcon((OrderViewHolder) holder));
            // Checked for null first so equals is never called on a missing channel. Both the null
            // case and any other channel hide the coin icon.
            if (item.getPayment_channel() != null) {
                if (item.getPayment_channel().equals("coin_pay")) {
                    OrderViewHolder.getPayCoinIcon((OrderViewHolder) holder).setVisibility(View.VISIBLE);
                } else {
                    OrderViewHolder.getPayCoinIcon((OrderViewHolder) holder).setVisibility(View.GONE);
                }
            } else {
                OrderViewHolder.getPayCoinIcon((OrderViewHolder) holder).setVisibility(View.GONE);
            }
        } else {
            // While loading, binding the footer lowers dataLoaded and, when there are orders,
            // shows "Loading...". With no orders the footer text and visibility are left as they
            // were.
            if (loading) {
                dataLoaded = false;
                if (data.size() > 0) {
                    FootViewHolder.getTips((FootViewHolder) holder).setVisibility(View.VISIBLE);
                    FootViewHolder.getTips((FootViewHolder) holder).setText("Loading...");
                }
            } else {
                // With 20 of 50 orders loaded, the tip is hidden at once. With 50 of 50, it stays
                // visible showing "No more Data" until the delayed hide runs.
                if (data.size() > 0 && data.size() < totalCount) {
                    FootViewHolder.getTips((FootViewHolder) holder).setVisibility(View.GONE);
                }
                if (data.size() > 0) {
                    FootViewHolder.getTips((FootViewHolder) holder).setText("No more Data");
                    // Runs 1000 ms later on the handler's thread. Re-checking loading keeps the
                    // tip visible if a new load began during that second.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Left alone once the footer shows the loading text again.
                            if (!loading) FootViewHolder.getTips((FootViewHolder) holder).setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than itemType gets the footer layout.
        if (viewType == itemType) {
            return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
        }
        return new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_bottom, parent, false));
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        private final ImageView orderIcon;
        private final TextView orderNum;
        private final TextView orderTime;
        private final TextView price;
        private final TextView state;
        private final ImageView payCoinIcon;

        public OrderViewHolder(@NonNull View view) {
            super(view);
            orderIcon = view.findViewById(R.id.ivOrder);
            orderNum = view.findViewById(R.id.tvOrderNum);
            orderTime = view.findViewById(R.id.tvOrderTime);
            payCoinIcon = view.findViewById(R.id.ivPayCoins);
            price = view.findViewById(R.id.tvPrice);
            state = view.findViewById(R.id.tvState);
        }

        public static TextView getOrderNum(OrderViewHolder holder) {
            return holder.orderNum;
        }

        public static TextView getState(OrderViewHolder holder) {
            return holder.state;
        }

        public static TextView getOrderTime(OrderViewHolder holder) {
            return holder.orderTime;
        }

        public static TextView getPrice(OrderViewHolder holder) {
            return holder.price;
        }

        public static ImageView getOrderIcon(OrderViewHolder holder) {
            return holder.orderIcon;
        }

        public static ImageView getPayCoinIcon(OrderViewHolder holder) {
            return holder.payCoinIcon;
        }
    }

    /**
     * Holds the single footer text view, which onBindViewHolder switches between loading text,
     * end-of-data text and hidden.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private final TextView tips;

        public FootViewHolder(@NonNull View view) {
            super(view);
            tips = view.findViewById(R.id.foot_tips);
        }

        public static TextView getTips(FootViewHolder holder) {
            return holder.tips;
        }
    }
}
