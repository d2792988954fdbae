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

import d.b.j0;

import f.c.a.b;
import f.c.a.r.r.d.e0;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the messages of one feed thread. The head image of each row is taken from meta according
 * to the sender.
 */
public class FeedDetailAdapter extends RecyclerView.Adapter<FeedDetailAdapter.FeedDetailViewHolder> {
    private Context context;
    private List<FeedListBean.DataBean> items = new ArrayList<>();
    private ItemClickListener listener;
    private FeedListBean.MetaBean meta;

    public FeedDetailAdapter(Context c) {
        context = c;
    }

    public void addItems(List<FeedListBean.DataBean> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@j0 FeedDetailViewHolder holder, int position) {
        FeedDetailViewHolder.getContent(holder).setText(items.get(position).content);
        FeedDetailViewHolder.getTime(holder).setText(items.get(position).created_at);
        // Until setMeta is called no head image is loaded. setMeta does not refresh rows, so call
        // it before setItems or addItems.
        if (meta != null) {
            // from must be non-null. Messages from "user" show the user avatar, and any other
            // sender shows the client logo.
            if (items.get(position).from.equals("user")) {
                // Both branches use the same options; only the image source differs.
                f.c.a.v.h_2 options = new f.c.a.v.h_2().X0(new f.c.a.r.r.d.u(), new e0(10)).O0(true);
                b.D(context).p(meta.user_avatar).a(options).q1(FeedDetailViewHolder.getHead(holder));
            } else {
                f.c.a.v.h_2 options = new f.c.a.v.h_2().X0(new f.c.a.r.r.d.u(), new e0(10)).O0(true);
                b.D(context).p(meta.client_logo).a(options).q1(FeedDetailViewHolder.getHead(holder));
            }
        }
    }

    @j0
    @Override
    public FeedDetailViewHolder onCreateViewHolder(@j0 ViewGroup parent, int viewType) {
        return new FeedDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_detail, parent, false));
    }

    public void setItems(List<FeedListBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only stores meta; rows already bound keep their current head image.
     */
    public void setMeta(FeedListBean.MetaBean meta) {
        this.meta = meta;
    }

    public List<FeedListBean.DataBean> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class FeedDetailViewHolder extends RecyclerView.ViewHolder {
        private final ImageView head;
        private final TextView content;
        private final TextView time;

        public FeedDetailViewHolder(@j0 View view) {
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
