/*
 * Shows the goods list in a RecyclerView, one row per item with its title and coin count. Taps are
 * reported through the adapter's own nested listener. updateGoods swaps in a new list and redraws,
 * and getData returns the current list so a tapped position can be mapped to its item. A null list
 * shows no rows.
 */
package app.client;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;

import java.util.List;

/**
 * The diamond packs on the photo side's account page: one row per pack, tapping a row reports its
 * position.
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {
    private List<GoodsResponse.GoodsItem> goods;
    private ItemClickListener listener;

    public GoodsAdapter(List<GoodsResponse.GoodsItem> goods) {
        this.goods = goods;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void updateGoods(List<GoodsResponse.GoodsItem> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    public List<GoodsResponse.GoodsItem> getData() {
        return goods;
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false);
        return new GoodsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
        GoodsResponse.GoodsItem item = goods.get(position);
        holder.title.setText(item.getTitle());
        // Prepending "" makes the int coin count a String; setText with a bare int would be read
        // as a string resource id.
        holder.coins.setText("" + item.getCoins());
        // A new click listener is attached on every bind. It reads the position when tapped, which
        // can be NO_POSITION (-1) while a row is being removed. It does nothing if no listener has
        // been set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView coins;

        GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.goodsTitle);
            coins = itemView.findViewById(R.id.goodsCoins);
        }
    }

    /**
     * Declared separately from app.adapter.ItemClickListener; the two have the same shape but
     * cannot be used in place of each other.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
