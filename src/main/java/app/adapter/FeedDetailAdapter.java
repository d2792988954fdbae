/*
 * Shows the messages of one feed entry, each with its content, time and a head image. The image
 * depends on the message's from field: "user" loads the avatar URL from meta, and any other value
 * loads the client logo from meta. Items are appended or replaced, and each change redraws the
 * list. setMeta doesn't redraw, so meta must be set before rows bind for their images to load.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.FeedListBean;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailAdapter extends RecyclerView.Adapter<FeedDetailAdapter.FeedDetailViewHolder> {
    private Context context;
    private List<FeedListBean.DataBean> items = new ArrayList<>();
    private ItemClickListener listener;
    /**
     * Supplies the avatar and logo URLs for every row. While it is null, rows bind text only.
     */
    private FeedListBean.MetaBean meta;

    public FeedDetailAdapter(Context c) {
        context = c;
    }

    public void addItems(List<FeedListBean.DataBean> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedDetailViewHolder holder, int position) {
        FeedDetailViewHolder.getContent(holder).setText(items.get(position).content);
        FeedDetailViewHolder.getTime(holder).setText(items.get(position).created_at);
        // With no meta, the head image is left untouched, so a recycled holder can still show the
        // image of the row it last displayed.
        if (meta != null) {
            if (items.get(position).from.equals("user")) {
                // Same center crop, 10-pixel rounded corners and memory-cache skip as the banner
                // images, applied to whichever URL the branch picks.
                RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10)).skipMemoryCache(true);
                Glide.with(context).load(meta.user_avatar).apply(options).into(FeedDetailViewHolder.getHead(holder));
            } else {
                RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10)).skipMemoryCache(true);
                Glide.with(context).load(meta.client_logo).apply(options).into(FeedDetailViewHolder.getHead(holder));
            }
        }
    }

    @NonNull
    @Override
    public FeedDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_detail, parent, false));
    }

    public void setItems(List<FeedListBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Doesn't notify the adapter, so rows that are already bound keep their images until their
     * next rebind.
     */
    public void setMeta(FeedListBean.MetaBean meta) {
        this.meta = meta;
    }

    public List<FeedListBean.DataBean> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        // A null list from setItems counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public static class FeedDetailViewHolder extends RecyclerView.ViewHolder {
        private final ImageView head;
        private final TextView content;
        private final TextView time;

        public FeedDetailViewHolder(@NonNull View view) {
            super(view);
            head = view.findViewById(R.id.ivHead);
            time = view.findViewById(R.id.tvTime);
            content = view.findViewById(R.id.tvContent);
        }

        public static TextView getContent(FeedDetailViewHolder holder) {
            return holder.content;
        }

        public static TextView getTime(FeedDetailViewHolder holder) {
            return holder.time;
        }

        public static ImageView getHead(FeedDetailViewHolder holder) {
            return holder.head;
        }
    }
}
