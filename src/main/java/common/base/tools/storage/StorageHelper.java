package common.base.tools.storage;

import android.content.Context;

import java.io.File;

/**
 * The app's own storage folder: the external files directory, or the internal one when no
 * external storage is available.
 */
public class StorageHelper {

    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }
}
