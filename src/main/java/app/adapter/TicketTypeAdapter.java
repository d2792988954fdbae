/*
 * Renders selectable ticket type titles, highlighting those whose bean has isSelect set and
 * forwarding taps to an ItemClickListener. Binding reads from the list passed to the constructor.
 * The adapter never changes isSelect itself, so the caller must update the beans and notify the
 * adapter to move the highlight.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.TicketTypeBean;

import app.main.core.recycler.touch.base.BaseRecyclerAdapter;

import java.util.List;

public class TicketTypeAdapter extends BaseRecyclerAdapter<TicketTypeBean.DataBean, TicketTypeAdapter.TicketTypeViewHolder> {
    private List<TicketTypeBean.DataBean> ticketTypes;

    public TicketTypeAdapter(List<TicketTypeBean.DataBean> data) {
        this.ticketTypes = data;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull TicketTypeViewHolder holder, int position) {
        // Selected rows get white text on a blue background, and the others get black text on
        // white. Both branches set both colors, so a recycled row does not keep the previous
        // highlight.
        if (ticketTypes.get(position).isSelect){
            holder.getTitleText().setTextColor(Color.parseColor("#ffffff"));
            holder.getTitleText().setBackgroundColor(Color.parseColor("#1e90ff"));
        }else {
            holder.getTitleText().setTextColor(Color.parseColor("#000000"));
            holder.getTitleText().setBackgroundColor(Color.parseColor("#ffffff"));
        }
        holder.getTitleText().setText(ticketTypes.get(position).title);
        // The click handler is attached only if a listener exists at bind time. setListener must
        // therefore be called before rows are bound; rows bound earlier stay unclickable until
        // they are bound again.
        if (listener != null) {
            holder.getTitleText().setOnClickListener(v -> dispatchClick(position, v));
        }
    }

    @NonNull
    @Override
    public TicketTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TicketTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_type, parent, false));
    }

    /**
     * Forwards only the position; the clicked view is not passed on.
     */
    private void dispatchClick(int position, View v) {
        listener.onItemClick(position);
    }

    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class TicketTypeViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;

        public TicketTypeViewHolder(@NonNull View view) {
            super(view);
            titleText = view.findViewById(R.id.tvTitle);
        }

        public TextView getTitleText() {
            return titleText;
        }
    }
}
