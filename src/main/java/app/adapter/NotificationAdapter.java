/*
 * Shows a list of notification rows in a RecyclerView and reports each tap as a row position.
 * setData replaces the backing list and addData appends another batch to it; both redraw the whole
 * list. The list passed in is held by reference, not copied, so the caller and the adapter share
 * it. getData returns that same list, which lets a screen look up the tapped row. Rows are
 * inflated with the Context given to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.NotificationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification rows: title, text and time. A row tap gives its position to the
 * ItemClickListener; the screens route it by the row's target_type.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    /**
     * Holds whatever the constructor received, which may be null; getItemCount and addData both
     * allow for a null list.
     */
    private List<NotificationBean.DataBeanX> data;
    private final Context context;
    private ItemClickListener listener;

    public NotificationAdapter(List<NotificationBean.DataBeanX> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public List<NotificationBean.DataBeanX> getData() {
        return data;
    }

    /**
     * Replaces the rows; null empties the list.
     */
    public void setData(List<NotificationBean.DataBeanX> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the shared list, so a list handed in earlier must be mutable; a null
     * argument throws from addAll.
     */
    public void addData(List<NotificationBean.DataBeanX> more) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.addAll(more);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotificationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        NotificationBean.DataBeanX item = data.get(position);
        // A row whose inner data is null shows an empty title and text instead of failing;
        // created_at is shown exactly as received.
        holder.title.setText(item.data == null ? "" : item.data.title);
        holder.content.setText(item.data == null ? "" : item.data.alert);
        holder.time.setText(item.created_at);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the row is tapped, not when it is bound, so it stays
            // correct after rows shift. It can be NO_POSITION (-1) while the row is being removed.
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;

        NotificationViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            content = view.findViewById(R.id.tvContent);
            time = view.findViewById(R.id.tvTime);
        }
    }
}
