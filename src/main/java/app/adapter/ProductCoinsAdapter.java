/*
 * Binds discounted coin products into rows of the item_product_coins_buy layout, one
 * ProductsListBean.DataBean per row. RecyclerView calls onCreateViewHolder to inflate a row and
 * cache its views once in ProductCoinsViewHolder. It then calls onBindViewHolder for each
 * position, which fills those cached views from the items list this class inherits rather than
 * declares. Each bind sets every text and visibility it touches, so a recycled row never keeps
 * state from its previous product.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.bean.ProductsListBean;

import app.main.core.recycler.touch.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductCoinsAdapter extends BaseRecyclerAdapter<ProductsListBean.DataBean, ProductCoinsAdapter.ProductCoinsViewHolder> {
    private List<ProductsListBean.DataBean> products = new ArrayList<>();
    private Context context;

    public ProductCoinsAdapter(List<ProductsListBean.DataBean> products, Context context) {
        this.products = products;
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull ProductCoinsViewHolder holder, int position) {
        // Glide loads the product image asynchronously and, when the holder is rebound, replaces
        // any pending load for the same ImageView.
        Glide.with(context).load(items.get(position).getImage_url()).into(holder.getTypeIcon());
        // Appending "" turns the numeric quantity into text; an int passed straight to setText
        // would be read as a string resource id.
        holder.getQuantityText().setText(items.get(position).getQuantity() + "");
        holder.getOldQuantityText().setText(items.get(position).quantity_undiscounted + "");
        // OR-ing the strike-through flag keeps the view's other paint flags, and it does nothing
        // more when a recycled row already has the flag.
        holder.getOldQuantityText().setPaintFlags(holder.getOldQuantityText().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A zero undiscounted quantity means there is no old figure to show, so the crossed-out
        // text is removed from layout: 0 gives GONE, while 500 gives VISIBLE.
        holder.getOldQuantityText().setVisibility(items.get(position).quantity_undiscounted == 0 ? View.GONE : View.VISIBLE);
        holder.getOffText().setText(items.get(position).getDiscount());
        // TextUtils.isEmpty treats both null and "" as empty, so a missing discount hides the
        // label instead of showing a blank one.
        holder.getOffText().setVisibility(TextUtils.isEmpty(items.get(position).getDiscount()) ? View.GONE : View.VISIBLE);
        // Only best-seller products show the hot icon, and every other row has it removed.
        holder.getHotIcon().setVisibility(items.get(position).isBest_seller() ? View.VISIBLE : View.GONE);
        // The price text comes already formatted from the bean, so getPrice must not return null
        // for any bound product.
        holder.getPriceText().setText(items.get(position).getPrice().getFormatted());
    }

    @NonNull
    @Override
    public ProductCoinsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductCoinsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_coins_buy, parent, false));
    }

    public class ProductCoinsViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout layout;
        private final ImageView typeIcon;
        private final TextView quantityText;
        private final TextView oldQuantityText;
        private final ImageView hotIcon;
        private final TextView offText;
        private final TextView priceText;

        /**
         * Looks up the row's child views once per inflated row, so binding does not repeat
         * findViewById on every scroll.
         */
        public ProductCoinsViewHolder(@NonNull View view) {
            super(view);
            layout = view.findViewById(R.id.layoutP);
            typeIcon = view.findViewById(R.id.ivProductsType);
            quantityText = view.findViewById(R.id.tvProductNum);
            oldQuantityText = view.findViewById(R.id.tvProductNumOld);

            hotIcon = view.findViewById(R.id.ivProductHot);
            offText = view.findViewById(R.id.tvProductOff);
            priceText = view.findViewById(R.id.tvProductPrice);
        }

        public ImageView getTypeIcon() {
            return typeIcon;
        }

        public TextView getQuantityText() {
            return quantityText;
        }

        public TextView getOldQuantityText() {
            return oldQuantityText;
        }

        public TextView getOffText() {
            return offText;
        }

        public ImageView getHotIcon() {
            return hotIcon;
        }

        public TextView getPriceText() {
            return priceText;
        }
    }
}
