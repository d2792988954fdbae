/*
 * Binds a list of offer beans to rows showing an icon, a name and a coin amount. The list
 * reference passed to the constructor, or later to setNewData, is the one read directly on every
 * bind and count. A null list shows no rows instead of failing. Images load through Glide, tied to
 * the context given at construction.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.a.MyHomeActivity;
import com.quadanex.morelikesphoto.bean.FreeCoinsBean;

import java.util.List;

/**
 * Rows of the "download apps for coins" offers: app icon, name and the coins it pays. Taps are
 * handled by the list's RecyclerItemClickListener in the screen that owns it.
 */
public class FreeCoinsAdapter extends RecyclerView.Adapter<FreeCoinsAdapter.AppViewHolder> {
    private List<FreeCoinsBean.DataBean> items;
    private Context context;
    private MyHomeActivity homeActivity;

    public FreeCoinsAdapter(List<FreeCoinsBean.DataBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setHomeActivity(MyHomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    /**
     * Swaps in the new list reference, not a copy, and tells the view that every row may have
     * changed, so all visible rows bind again.
     */
    public void setNewData(List<FreeCoinsBean.DataBean> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        // Glide loads the icon asynchronously and sets it on the ImageView when ready; a recycled
        // holder gets its request replaced by the next bind.
        Glide.with(context).load(items.get(position).icon_url).into(holder.icon);
        holder.name.setText(items.get(position).name);
        // An amount of 50 shows as "+ 50".
        holder.coins.setText("+ " + items.get(position).amount);
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself; the parent is
        // passed only so the row's layout params are built.
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_coins, parent, false));
    }

    @Override
    public int getItemCount() {
        // Counts a null list as zero rows, so the adapter can be built before the data arrives.
        return items == null ? 0 : items.size();
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView coins;

        public AppViewHolder(@NonNull View view) {
            super(view);
            // The three views are looked up once per holder, so a bind only sets their content.
            icon = view.findViewById(R.id.ivIcon);
            name = view.findViewById(R.id.tvAppName);
            coins = view.findViewById(R.id.tvCoinsNum);
        }
    }
}
