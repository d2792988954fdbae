/*
 * Shows the free-coin events, each row with a name, an icon loaded by Glide and its coin reward.
 * Rows whose type is daily_check_in also show their description in an extra text view, which other
 * rows hide. The reward is either one fixed amount or a min-to-max range, chosen by the item's
 * fixed flag. The list and context come from the constructor, and setItems replaces the list and
 * redraws everything.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.FreeCoinsBean;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {
    private Context context;
    private List<FreeCoinsBean.DataBean> items = new ArrayList<>();
    private int[] colors = {R.color.colorCheck, R.color.colorRate, R.color.colorReward, R.color.colorCheck, R.color.colorRate};

    public EventAdapter(List<FreeCoinsBean.DataBean> items, Context c) {
        this.items = items;
        context = c;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
        EventViewHolder.getName(holder).setText(items.get(position).name);
        Glide.with(context).load(items.get(position).icon_url).into(EventViewHolder.getEventIcon(holder));
        // The else branch must hide the view because holders are recycled: a holder last bound to
        // a check-in row would otherwise keep showing that row's description.
        if (items.get(position).type.equals("daily_check_in")) {
            EventViewHolder.getCheckIn(holder).setText(items.get(position).description);
            EventViewHolder.getCheckIn(holder).setVisibility(View.VISIBLE);
        } else {
            EventViewHolder.getCheckIn(holder).setVisibility(View.GONE);
        }
        // With fixed true and amount 10 the text is "+ 10". Otherwise amount_min 5 and amount_max
        // 20 give "+ 5 ~ 20".
        if (items.get(position).fixed) {
            EventViewHolder.getCoins(holder).setText("+ " + items.get(position).amount);
        } else {
            EventViewHolder.getCoins(holder).setText("+ " + items.get(position).amount_min + " ~ " + items.get(position).amount_max);
        }
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        return new EventViewHolder(view);
    }

    public void setItems(List<FreeCoinsBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so items must be non-null whether it comes from the
        // constructor or from setItems.
        return items.size();
    }

    /**
     * Looks up the row's views once at creation. The getters below expose the icon, name, check-in
     * text and coin text to binding.
     */
    public static class EventViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout itemLayout;
        private final LinearLayout payLayout;
        private final ImageView eventIcon;
        private final TextView name;
        private final TextView checkIn;
        private final TextView coins;

        public EventViewHolder(@NonNull View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item);
            payLayout = view.findViewById(R.id.layoutP);
            eventIcon = view.findViewById(R.id.ivEvent);
            name = view.findViewById(R.id.tvEventName);
            checkIn = view.findViewById(R.id.tvCheckIn);
            coins = view.findViewById(R.id.tvEventCoins);
        }

        public static TextView getName(EventViewHolder holder) {
            return holder.name;
        }

        public static ImageView getEventIcon(EventViewHolder holder) {
            return holder.eventIcon;
        }

        public static TextView getCheckIn(EventViewHolder holder) {
            return holder.checkIn;
        }

        public static TextView getCoins(EventViewHolder holder) {
            return holder.coins;
        }
    }
}
