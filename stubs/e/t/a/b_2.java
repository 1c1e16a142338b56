// Stand-in for androidx.palette's internal palette types as Playing names them: b_3 is a
// colour filter, a_4 Palette's default filter, c_2 a quantized swatch. The work is done by the
// real androidx.palette.graphics.Palette (see e.t.a.a).
package e.t.a;

import androidx.palette.graphics.Palette;

public final class b_2 {

    // Palette's default filter. Palette.Builder applies it unless its filters are cleared, so
    // the quantizer keeps it when it is asked for (see a).
    public static final b_3 a_4 = new b_3();

    private b_2() {
    }

    // A filter handed to the quantizer.
    public static final class b_3 {
        private b_3() {
        }
    }

    // A swatch of Palette: d is its rgb, e_4 its population, b() its hsl.
    public static final class c_2 {
        public final int d;
        public final int e_4;
        private final Palette.Swatch swatch;

        c_2(Palette.Swatch swatch) {
            this.swatch = swatch;
            d = swatch.getRgb();
            e_4 = swatch.getPopulation();
        }

        public float[] b() {
            return swatch.getHsl();
        }
    }
}
