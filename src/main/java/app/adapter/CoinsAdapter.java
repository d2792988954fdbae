/*
 * Lists coin transaction records in a RecyclerView, one row per record showing its description,
 * creation time and signed amount. Records are either appended through addRecords or replaced
 * wholesale through setRecords, and both redraw the whole list. The view holder looks up its three
 * text views once, so binding only sets text.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.CoinsBean;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CoinsAdapter extends RecyclerView.Adapter<CoinsAdapter.CoinsViewHolder> {
    /**
     * Starts as an empty list so addRecords can append before any setRecords. setRecords stores
     * the caller's list itself, so later appends go into that list.
     */
    private List<CoinsBean.DataBean> records = new ArrayList<>();

    public CoinsAdapter() {

    }

    public void addRecords(List<CoinsBean.DataBean> newRecords) {
        records.addAll(newRecords);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CoinsViewHolder holder, int position) {
        CoinsViewHolder.getTitle(holder).setText(records.get(position).type_description);
        CoinsViewHolder.getTime(holder).setText(records.get(position).created_at);
        // Negative amounts already carry their minus sign, so only zero and positive values get a
        // "+" prefix. For example, 5 shows as "+5", -3 as "-3" and 0 as "+0".
        if (records.get(position).amount.formatted < 0) {
            CoinsViewHolder.getCoinsNum(holder).setText("" + records.get(position).amount.formatted);
        } else {
            CoinsViewHolder.getCoinsNum(holder).setText("+" + records.get(position).amount.formatted);
        }
    }

    @NonNull
    @Override
    public CoinsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CoinsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coins, parent, false));
    }

    public void setRecords(List<CoinsBean.DataBean> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public List<CoinsBean.DataBean> getData() {
        return records;
    }

    @Override
    public int getItemCount() {
        // A null list from setRecords counts as zero rows instead of throwing.
        return records == null ? 0 : records.size();
    }

    /**
     * Caches the row's three text views at creation, so binding doesn't repeat findViewById for
     * each recycled row.
     */
    public static class CoinsViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView time;
        private final TextView coinsNum;

        public CoinsViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            time = view.findViewById(R.id.tvTime);
            coinsNum = view.findViewById(R.id.tvCoinsNum);
        }

        public static TextView getTitle(CoinsViewHolder holder) {
            return holder.title;
        }

        public static TextView getTime(CoinsViewHolder holder) {
            return holder.time;
        }

        public static TextView getCoinsNum(CoinsViewHolder holder) {
            return holder.coinsNum;
        }
    }
}
