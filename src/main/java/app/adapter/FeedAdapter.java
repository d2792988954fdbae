/*
 * Lists feed entries, each row showing title, content, status and creation time, with the status
 * background chosen by whether the status equals "ongoing". Items are appended with addItems or
 * replaced with setItems, and each call redraws the whole list. If a listener has been set before
 * a row binds, tapping that row's layout reports the bound position through
 * ItemClickListener.onItemClick.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.FeedListBean;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {
    private List<FeedListBean.DataBean> items = new ArrayList<>();
    /**
     * Set through setListener. Rows bound while it is null get no click handler from
     * onBindViewHolder.
     */
    private ItemClickListener listener;

    public FeedAdapter() {

    }

    /**
     * Passes only the position on to the listener; the tapped view isn't forwarded.
     */
    private void onItemClick(int position, View view) {
        listener.onItemClick(position);
    }

    public void addItems(List<FeedListBean.DataBean> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedViewHolder holder, int position) {
        FeedViewHolder.getTitle(holder).setText(items.get(position).title);
        FeedViewHolder.getContent(holder).setText(items.get(position).content);
        FeedViewHolder.getStatus(holder).setText(items.get(position).status);
        // Both branches set a background so a recycled holder never keeps the previous row's
        // drawable. "ongoing" gets one drawable and any other status value gets the other.
        if (items.get(position).status.equals("ongoing")) {
            FeedViewHolder.getStatus(holder).setBackgroundResource(R.drawable.bg_round_1d3557);
        } else {
            FeedViewHolder.getStatus(holder).setBackgroundResource(R.drawable.bg_round_ff5e5b);
        }
        FeedViewHolder.getTime(holder).setText(items.get(position).created_at);
        // The lambda captures position as it was at bind time. Every list change in this adapter
        // calls notifyDataSetChanged, so rows are rebound and the captured index is refreshed.
        if (listener != null) {
            FeedViewHolder.getItemLayout(holder).setOnClickListener((v) -> onItemClick(position, v));
        }
    }

    @NonNull
    @Override
    public FeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_list, parent, false));
    }

    public List<FeedListBean.DataBean> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        // A null list from setItems counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<FeedListBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row layout and its four text views. The row layout is the click target set up in
     * onBindViewHolder.
     */
    public static class FeedViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout itemLayout;
        private final TextView title;
        private final TextView content;
        private final TextView status;
        private final TextView time;

        public FeedViewHolder(@NonNull View view) {
            super(view);
            itemLayout = view.findViewById(R.id.itemLayout);
            title = view.findViewById(R.id.tvTitle);
            time = view.findViewById(R.id.tvTime);
            content = view.findViewById(R.id.tvContent);
            status = view.findViewById(R.id.tvStatus);
        }

        public static TextView getTitle(FeedViewHolder holder) {
            return holder.title;
        }

        public static TextView getContent(FeedViewHolder holder) {
            return holder.content;
        }

        public static TextView getStatus(FeedViewHolder holder) {
            return holder.status;
        }

        public static TextView getTime(FeedViewHolder holder) {
            return holder.time;
        }

        public static RelativeLayout getItemLayout(FeedViewHolder holder) {
            return holder.itemLayout;
        }
    }
}
