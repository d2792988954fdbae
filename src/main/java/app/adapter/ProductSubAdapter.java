/*
 * Fills rows of the item_product_sub layout with drip-feed products, one ProductsListBean.DataBean
 * per row, showing the image, daily quantity, total quantity and formatted price.
 * onCreateViewHolder inflates a row, and ProductSubViewHolder caches its views. onBindViewHolder
 * then reads the product at the given position from the inherited items list. Every bound product
 * needs non-null drip-feed options and a non-null price, since both are dereferenced without
 * checks.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.ProductsListBean;

import app.main.core.recycler.touch.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductSubAdapter extends BaseRecyclerAdapter<ProductsListBean.DataBean, ProductSubAdapter.ProductSubViewHolder> {
    private List<ProductsListBean.DataBean> products = new ArrayList<>();
    private Context context;

    public ProductSubAdapter(List<ProductsListBean.DataBean> products, Context context) {
        this.products = products;
        this.context = context;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull ProductSubViewHolder holder, int position) {
        Glide.with(context).load(items.get(position).getImage_url()).into(holder.getTypeIcon());
        // The per-day amount is followed by a space and a multiplication sign, so 50 per day shows
        // as "50 ×".
        holder.getQuantityText().setText(items.get(position).getDrip_feed_options().getQuantity_per_day() + " \u00D7");
        // Concatenating "" turns the number into text, so setText does not treat it as a string
        // resource id.
        holder.getTotalText().setText(items.get(position).getDrip_feed_options().getQuantity_total() + "");
        holder.getPriceText().setText(items.get(position).getPrice().getFormatted());
    }

    @NonNull
    @Override
    public ProductSubViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductSubViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_sub, parent, false));
    }

    public class ProductSubViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout layout;
        private final ImageView typeIcon;
        private final TextView quantityText;
        private final TextView totalText;
        private final TextView priceText;

        /**
         * Resolves each child view once per inflated row. The ids must exist in item_product_sub,
         * or the getters return null.
         */
        public ProductSubViewHolder(@NonNull View view) {
            super(view);
            layout = view.findViewById(R.id.layoutP);
            typeIcon = view.findViewById(R.id.ivProductsType);
            quantityText = view.findViewById(R.id.tvProductNum);
            totalText = view.findViewById(R.id.tvProductNumTotal);
            priceText = view.findViewById(R.id.tvProductPrice);
        }

        public ImageView getTypeIcon() {
            return typeIcon;
        }

        public TextView getQuantityText() {
            return quantityText;
        }

        public TextView getTotalText() {
            return totalText;
        }

        public TextView getPriceText() {
            return priceText;
        }
    }
}
