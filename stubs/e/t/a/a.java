// Stand-in for androidx.palette's internal colour quantizer: quantizes the pixels through the
// real androidx.palette.graphics.Palette, and d holds its swatches.
package e.t.a;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class a {
    public final List<b_2.c_2> d = new ArrayList<>();

    public a(int[] pixels, int maxColors, b_2.b_3[] filters) {
        // The pixels become a one-row bitmap; Palette only reads the pixels, so the shape does
        // not matter, and resizing is off so that none is lost.
        Bitmap bitmap = Bitmap.createBitmap(pixels, pixels.length, 1, Bitmap.Config.ARGB_8888);
        Palette.Builder builder = Palette.from(bitmap)
                .maximumColorCount(maxColors)
                .resizeBitmapArea(0)
                .clearTargets();
        if (filters == null || !Arrays.asList(filters).contains(b_2.a_4)) {
            builder.clearFilters();
        }
        Palette palette = builder.generate();
        bitmap.recycle();
        for (Palette.Swatch swatch : palette.getSwatches()) {
            d.add(new b_2.c_2(swatch));
        }
    }
}
