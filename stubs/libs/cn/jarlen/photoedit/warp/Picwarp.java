// Stand-in for jarlen PhotoEdit's cn.jarlen.photoedit.warp.Picwarp (not served; the original is
// native code): the same local "drag" warp computed in Java on an ARGB pixel array.
package cn.jarlen.photoedit.warp;

public class Picwarp {
    private int[] warped;

    /** Drops the output buffer of the previous picture. */
    public void initArray() {
        warped = null;
    }

    /**
     * Pulls the picture along the drag from (orig_x, orig_y) to (max_x, max_y): each pixel within
     * r of the drag's end takes the pixel back along the drag, less so towards the circle's edge
     * (inverse mapping, nearest pixel).
     */
    public int[] warpPhotoFromC(int[] image, int height, int width, double r,
                                double orig_x, double orig_y, double max_x, double max_y) {
        if (warped == null || warped.length != image.length) {
            warped = new int[image.length];
        }
        System.arraycopy(image, 0, warped, 0, image.length);
        double mx = max_x - orig_x;
        double my = max_y - orig_y;
        double m2 = mx * mx + my * my;
        double r2 = r * r;
        int left = (int) Math.max(0, Math.floor(max_x - r));
        int right = (int) Math.min(width - 1, Math.ceil(max_x + r));
        int top = (int) Math.max(0, Math.floor(max_y - r));
        int bottom = (int) Math.min(height - 1, Math.ceil(max_y + r));
        for (int py = top; py <= bottom; py++) {
            for (int px = left; px <= right; px++) {
                double dx = px - max_x;
                double dy = py - max_y;
                double d2 = dx * dx + dy * dy;
                if (d2 >= r2) {
                    continue;
                }
                double f = (r2 - d2) / (r2 - d2 + m2);
                f = f * f;
                int sx = (int) Math.round(px - f * mx);
                int sy = (int) Math.round(py - f * my);
                if (sx < 0 || sy < 0 || sx >= width || sy >= height) {
                    continue;
                }
                warped[py * width + px] = image[sy * width + sx];
            }
        }
        return warped.clone();
    }
}
