package app.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import photo.editor.kit.file.FileUtils;

/**
 * Shrinks a photo for editing.
 */
public class ImageUtils {
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes the picture at path at most MAX_SIDE pixels on its longer side and writes it as a
     * JPEG (quality 80) to a new file; returns that file's path, or path itself if it cannot be read.
     */
    public static String saveCompressedImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size, not the pixels. An unreadable file leaves the sizes at -1, so
        // sample stays 1 and the decode below returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Halves until the longer side fits. 4000×3000 tries 1 and 2, then stops at 4 and decodes
        // to 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // The name holds the current millis, so repeated calls do not reuse one file name.
        String out = FileUtils.getDir(context).getAbsolutePath() + "/compressed_" + System.currentTimeMillis() + ".jpg";
        return FileUtils.writeImage(bitmap, out, 80) ? out : path;
    }
}
