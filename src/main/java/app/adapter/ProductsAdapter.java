/*
 * Binds coin-priced products into rows backed by BaseRecyclerAdapter's items, which the
 * constructor sets to the caller's list without copying. Each bind loads the product image with
 * Glide and writes the quantity and the formatted price followed by a coin unit.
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
import com.quadanex.morelikesphoto.bean.ProductsListBean;

import app.main.core.recycler.touch.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * Binds products paid with coins into item_products rows: icon, quantity and the price in coins.
 */
public class ProductsAdapter extends BaseRecyclerAdapter<ProductsListBean.DataBean, ProductsAdapter.ProductViewHolder> {
    /**
     * Needed only for Glide.with; rows are inflated from the parent's context.
     */
    private Context context;

    public ProductsAdapter(List<ProductsListBean.DataBean> products, Context context) {
        this.items = products;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        // Looks the product up by position on each of the three lines; all three reads return the
        // same list entry.
        Glide.with(context).load(items.get(position).getImage_url()).into(holder.typeIcon);
        holder.quantityText.setText(items.get(position).getQuantity() + "");
        // The unit is added here, so a formatted price of "120" is shown as "120 coins".
        holder.priceText.setText(items.get(position).getPrice().getFormatted() + " coins");
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_products, parent, false));
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        final ImageView typeIcon;
        final TextView quantityText;
        final TextView priceText;

        public ProductViewHolder(@NonNull View view) {
            super(view);
            typeIcon = view.findViewById(R.id.ivProductsType);
            quantityText = view.findViewById(R.id.tvProductNum);
            priceText = view.findViewById(R.id.tvProductPrice);
        }
    }
}
