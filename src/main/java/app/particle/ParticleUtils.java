/*
 * Converts dp to pixels using the system display density, and allocates bitmaps with retries when
 * memory runs out.
 */
package app.particle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Bitmap and dimension helpers.
 */
public class ParticleUtils {

    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    public static final Canvas scratchCanvas = new Canvas();

    public static Bitmap createBitmapSafe(int width, int height, Bitmap.Config config, int retryCount) {
        try {
            return Bitmap.createBitmap(width, height,  config);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();

            // With retryCount 2, up to three allocations are tried, each retry after System.gc().
            // The method returns null once the retries run out.
            if (retryCount > 0) {
                System.gc();
                return createBitmapSafe(width, height, config, retryCount - 1);
            }
            return null;
        }
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }
}
