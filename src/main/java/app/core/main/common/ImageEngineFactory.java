/*
 * Supplies the picture picker's ImageEngine: the first create call builds one GlideEngine and
 * later calls return the same object. Plain, folder and grid loads go straight into the given
 * ImageView. The preview load decodes a bitmap and reports the start and end of loading to the
 * optional callback. It then shows the bitmap in either the plain view or the subsampling view,
 * chosen by the picture's shape.
 */
package app.core.main.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Gives PictureSelector its image engine, on Glide: the picker's grid, folder and preview images
 * are all loaded through it. One shared instance.
 */
public class ImageEngineFactory {
    /**
     * Null until the first create call.
     */
    private static GlideEngine instance;

    public static ImageEngine create() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    private static class GlideEngine implements ImageEngine {

        @Override
        public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                              SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            // asBitmap provides the decoded width and height that setResource needs for the
            // long-image test.
            Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    // The callback is optional, so each hook checks it before calling.
                    if (callback != null) {
                        callback.onShowLoading();
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed load also hides the loading indicator, just as a finished one does.
                    super.onLoadFailed(errorDrawable);
                    if (callback != null) {
                        callback.onHideLoading();
                    }
                }

                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    // The indicator is hidden before the null check, so an empty result also ends
                    // the loading state.
                    if (callback != null) {
                        callback.onHideLoading();
                    }
                    if (resource == null) {
                        return;
                    }
                    // Long pictures go to the tiling view, the others to the plain one.
                    boolean longImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    // The long-image test uses the decoded bitmap's width and height. Afterwards
                    // exactly one of the two views is visible.
                    longImageView.setVisibility(longImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(longImage ? View.GONE : View.VISIBLE);
                    if (longImage) {
                        // This enables pinch and quick-scale zoom, with a 100 ms double-tap zoom.
                        // Center-crop minimum scaling keeps the picture filling the view on both
                        // axes when zoomed out.
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        // The starting state puts the center point at (0,0) with scale and
                        // orientation 0, so viewing begins from the picture's top-left corner.
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            });
        }

        @Override
        public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
            // Folder covers are decoded at 180x180 px and center-cropped, with the library's
            // placeholder shown while loading.
            Glide.with(context).load(url).override(180, 180).centerCrop()
                    .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder).into(imageView);
        }

        @Override
        public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
            // Grid cells use 200x200 px, slightly larger than folder covers, with the same crop
            // and placeholder.
            Glide.with(context).load(url).override(200, 200).centerCrop()
                    .placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder).into(imageView);
        }
    }
}
