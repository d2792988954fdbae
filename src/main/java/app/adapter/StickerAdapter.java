/*
 * Shows a fixed array of drawable resource ids as sticker rows and reports which position the user
 * taps. The array passed to the constructor is both the data and the count: getItemCount is its
 * length, and each position indexes it directly. Taps go to the OnStickerSelectedListener supplied
 * through setListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadanex.morelikesphoto.R;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private Context context;

    //贴图id 的 数组
    private int[] stickerIds;

    public StickerAdapter(int[] ids) {
        stickerIds = ids;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        // stickerIds[position] must be a valid drawable resource id, because setImageResource
        // resolves it directly.
        holder.getStickerIcon().setImageResource(stickerIds[position]);

        // Each bind replaces the previous click listener, so a recycled row reports its current
        // position rather than the one it was first bound to.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. The listener must be set through
                // setListener before any tap, because it is called without a null check.
                listener.onStickerSelected(position);
            }
        });
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stickers, parent, false);
        return new StickerViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The row count equals the array length, so an empty array yields no rows.
        return stickerIds.length;
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout itemLayout;
        private final ImageView stickerIcon;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item);
            stickerIcon = itemView.findViewById(R.id.ivSticker);
        }

        public ImageView getStickerIcon() {
            return stickerIcon;
        }

        public LinearLayout getItemLayout() {
            return itemLayout;
        }
    }

    private OnStickerSelectedListener listener;

    public int[] getStickerIds() {
        return stickerIds;
    }

    public void setListener(OnStickerSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the index of the tapped sticker within stickerIds, which the caller can resolve to
     * a resource id through getStickerIds.
     */
    public interface OnStickerSelectedListener {
        void onStickerSelected(int position);
    }
}
