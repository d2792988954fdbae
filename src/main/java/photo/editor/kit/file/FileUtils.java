package photo.editor.kit.file;

import android.content.Context;
import android.graphics.Bitmap;

import common.base.tools.storage.StorageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the editors keep their pictures, and how they write them.
 */
public class FileUtils {

    public static File getDir(Context context) {
        File dir = new File(StorageHelper.getStorageDir(context), "photoedit");
        // mkdirs creates missing parent folders too; an existing folder is left as it is.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Writes the bitmap as a new JPEG in getDir and returns its path, or null if that failed. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // Named by the current millis. Two saves in the same millisecond write to the same file,
        // and the later one replaces the earlier.
        File file = new File(getDir(context), System.currentTimeMillis() + ".jpg");
        // Quality 100 is the highest JPEG setting.
        return writeImage(bitmap, file.getAbsolutePath(), 100) ? file.getAbsolutePath() : null;
    }

    /** Writes the bitmap as a JPEG to destPath, replacing what is there. */
    public static boolean writeImage(Bitmap bitmap, String destPath, int quality) {
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            // compress reports failure as false without throwing, so that result is what gets
            // returned.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
