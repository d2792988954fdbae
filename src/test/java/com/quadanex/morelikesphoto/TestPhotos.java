package com.quadanex.morelikesphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Photos the photo-editor tests make, and how far two pictures differ. */
public final class TestPhotos {

    /** A 160x120 JPEG of coloured stripes (so warps, flips and filters all show). */
    public static File make(File dir, String name) throws IOException {
        // 160 x 120 = 19,200 pixels.
        Bitmap b = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        int[] colors = {Color.RED, Color.rgb(40, 90, 200), Color.rgb(60, 170, 60), Color.rgb(240, 220, 60)};
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 120; y++) {
                // The top 30 rows are dark grey. Below them, stripes 20 px wide cycle through four
                // colours: x 0-19 red, 20-39 blue, 40-59 green, 60-79 yellow, 80-99 red again.
                b.setPixel(x, y, y < 30 ? Color.DKGRAY : colors[(x / 20) % 4]);
            }
        }
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Top quality keeps JPEG noise small against the threshold of 60.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return f;
    }

    /** How many pixels differ by more than 60 in a channel (all of them if the sizes differ). */
    public static int changedPixels(String pathA, String pathB) {
        Bitmap a = BitmapFactory.decodeFile(pathA);
        Bitmap b = BitmapFactory.decodeFile(pathB);
        if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) {
            // Sizes that differ count every pixel of the first picture, e.g. 19,200 for 160x120
            // against 120x160.
            return a.getWidth() * a.getHeight();
        }
        int changed = 0;
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(q)) > 60 || Math.abs(Color.green(p) - Color.green(q)) > 60
                        || Math.abs(Color.blue(p) - Color.blue(q)) > 60) {
                    changed++;
                }
            }
        }
        return changed;
    }
}
