/*
 * Shows the picked LocalMedia images in a RecyclerView and reserves one extra trailing position
 * for an add tile. The host supplies and replaces the list through setImages and reads it back
 * with getData. getItemCount and getItemViewType together decide whether the tile exists and where
 * it sits. Bound rows load their thumbnails through Glide.
 */
package app.core.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.quadanex.morelikesphoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked images followed by an "add" tile while fewer than maxCount are picked; the tile
 * calls OnAddImageListener.onAddClick.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_IMAGE = 2;

    private final Context context;
    private final OnAddImageListener addListener;
    /**
     * The list is kept by reference. getData returns this same list and setImages keeps the
     * caller's list, so outside changes show up after the next notify.
     */
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * The limit starts at 9. setMaxCount does not notify, so a new limit shows only on the next
     * data change.
     */
    private int maxCount = 9;

    public interface OnAddImageListener {
        void onAddClick();
    }

    public ImageAdapter(Context context, OnAddImageListener addListener) {
        this.context = context;
        this.addListener = addListener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<LocalMedia> getData() {
        return images;
    }

    public void setImages(List<LocalMedia> images) {
        this.images = images == null ? new ArrayList<>() : images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 3 of 9 images the count is 4, and the last row is the add tile. With 9 of 9 the
        // count is 9 and no tile appears.
        return images.size() < maxCount ? images.size() + 1 : images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The tile always sits at index images.size(). When the list is full, the count excludes
        // that index, so it is never requested.
        return position == images.size() ? TYPE_ADD : TYPE_IMAGE;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.drawable.bg_add_image);
            holder.itemView.setOnClickListener(v -> addListener.onAddClick());
            return;
        }
        // A recycled holder may have been the add tile, so its click listener is cleared before it
        // shows an image.
        holder.itemView.setOnClickListener(null);
        LocalMedia media = images.get(position);
        // Compressed picks show their compressed file and all others show their original path.
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        Glide.with(context).load(path).centerCrop().into(holder.image);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.ivImage);
        }
    }
}
