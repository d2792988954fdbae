/*
 * Binds cash-priced products into rows backed by BaseRecyclerAdapter's items field, which the
 * constructor points at the caller's list without copying. Each bind loads the icon with Glide
 * from the product's image URL and writes the quantity and the formatted price. It also sets up
 * the undiscounted-price text, which is shown only when a discount is present.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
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
 * Binds products paid with cash (Google Play) into item_product_cash rows: icon, quantity, the
 * struck-through undiscounted price while a discount is set, and the price.
 */
public class ProductCashAdapter extends BaseRecyclerAdapter<ProductsListBean.DataBean, ProductCashAdapter.CashViewHolder> {
    /**
     * Used only to start Glide loads; rows are inflated from the parent's context instead.
     */
    private Context context;

    public ProductCashAdapter(List<ProductsListBean.DataBean> products, Context context) {
        this.items = products;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull CashViewHolder holder, int position) {
        ProductsListBean.DataBean product = items.get(position);
        Glide.with(context).load(product.getImage_url()).into(holder.typeIcon);
        // Appending "" turns the quantity into a String, so setText receives text.
        holder.quantityText.setText(product.getQuantity() + "");
        holder.offText.setText(product.getPrice_undiscounted());
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing rather than
        // adding to them. It runs on every bind, so a recycled row always keeps the same look.
        holder.offText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // TextUtils.isEmpty treats both null and "" as no discount. In that case the struck price
        // is hidden with GONE and takes no space; any non-empty discount shows it.
        holder.offText.setVisibility(TextUtils.isEmpty(product.getDiscount()) ? View.GONE : View.VISIBLE);
        holder.priceText.setText(product.getPrice().getFormatted());
    }

    @NonNull
    @Override
    public CashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CashViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_cash, parent, false));
    }

    public static class CashViewHolder extends RecyclerView.ViewHolder {
        final ImageView typeIcon;
        final TextView quantityText;
        final TextView offText;
        final TextView priceText;

        public CashViewHolder(@NonNull View view) {
            super(view);
            typeIcon = view.findViewById(R.id.ivProductsType);
            quantityText = view.findViewById(R.id.tvProductNum);
            offText = view.findViewById(R.id.tvProductOff);
            priceText = view.findViewById(R.id.tvProductPrice);
        }
    }
}
