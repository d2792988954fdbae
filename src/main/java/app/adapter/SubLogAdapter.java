/*
 * Lists the delivery log entries of one subscription order in a RecyclerView. The constructor and
 * setData hold the given list by reference, and setData redraws every row. A null list shows no
 * rows. Each bind writes the entry's creation time and a label that joins its status and progress.
 * No tap handling is set up in this adapter.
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
import com.quadanex.morelikesphoto.bean.OrderDetailBean;

import java.util.List;

/**
 * The deliveries of a subscription order: each row shows its time and "status(progress%)".
 */
public class SubLogAdapter extends RecyclerView.Adapter<SubLogAdapter.SubLogViewHolder> {
    private List<OrderDetailBean.ServiceLogBean.SubLogsBean.DataBean> data;
    private final Context context;

    public SubLogAdapter(List<OrderDetailBean.ServiceLogBean.SubLogsBean.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setData(List<OrderDetailBean.ServiceLogBean.SubLogsBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public SubLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the Context passed to the constructor, not with the parent's context.
        return new SubLogViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sub_log, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SubLogViewHolder holder, int position) {
        OrderDetailBean.ServiceLogBean.SubLogsBean.DataBean log = data.get(position);
        holder.time.setText(log.created_at);
        // Status and progress are joined into one label: status "running" with progress 40 shows
        // "running(40%)".
        holder.status.setText(log.status + "(" + log.progress + "%)");
    }

    static class SubLogViewHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView status;

        SubLogViewHolder(@NonNull View view) {
            super(view);
            time = view.findViewById(R.id.tvSubTime);
            status = view.findViewById(R.id.tvSubStatus);
        }
    }
}
