/*
 * Binds time-based products into item_product_time rows, one ProductsListBean.DataBean per row.
 * onCreateViewHolder inflates a row, and ProductTimeViewHolder caches its four views.
 * onBindViewHolder fills them for a position from the inherited items list. It shows the image, a
 * "×"-prefixed quantity, a crossed-out undiscounted price and the formatted current price.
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

public class ProductTimeAdapter extends BaseRecyclerAdapter<ProductsListBean.DataBean, ProductTimeAdapter.ProductTimeViewHolder> {
    private List<ProductsListBean.DataBean> products = new ArrayList<>();
    private Context context;

    public ProductTimeAdapter(List<ProductsListBean.DataBean> products, Context context) {
        this.products = products;
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull ProductTimeViewHolder holder, int position) {
        Glide.with(context).load(items.get(position).getImage_url()).into(holder.getTypeIcon());
        // The sign comes before the number here, so a quantity of 100 shows as "×100".
        holder.getQuantityText().setText("\u00D7" + items.get(position).getQuantity());
        // This view holds the old, undiscounted price rather than the discount text.
        holder.getOffText().setText(items.get(position).getPrice_undiscounted());
        // setFlags replaces all paint flags with exactly strike-through and anti-aliasing, so the
        // result is the same on every rebind of a recycled row.
        holder.getOffText().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Visibility follows the discount field, not the old price. A null or empty discount hides
        // the old price even when price_undiscounted is set.
        holder.getOffText().setVisibility(TextUtils.isEmpty(items.get(position).getDiscount()) ? View.GONE : View.VISIBLE);
        holder.getPriceText().setText(items.get(position).getPrice().getFormatted());
    }

    @NonNull
    @Override
    public ProductTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductTimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_time, parent, false));
    }

    public class ProductTimeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView typeIcon;
        private final TextView quantityText;
        private final TextView offText;
        private final TextView priceText;

        /**
         * Caches the child views once per inflated row so they can be reused across binds.
         */
        public ProductTimeViewHolder(@NonNull View view) {
            super(view);
            typeIcon = view.findViewById(R.id.ivProductsType);
            quantityText = view.findViewById(R.id.tvProductNum);
            offText = view.findViewById(R.id.tvProductOff);
            priceText = view.findViewById(R.id.tvProductPrice);
        }

        public ImageView getTypeIcon() {
            return typeIcon;
        }

        public TextView getQuantityText() {
            return quantityText;
        }

        public TextView getOffText() {
            return offText;
        }

        public TextView getPriceText() {
            return priceText;
        }
    }
}
