// Stand-in for androidx.palette's Target as Playing reads it: a..f are the real Target's six
// targets; g, h and i are its saturation, lightness {min, target, max} and its weights
// {saturation, lightness, population}, taken from Target's getters.
package e.t.a;

import androidx.palette.graphics.Target;

public final class c_2 {
    public static final c_2 a = new c_2(Target.LIGHT_VIBRANT);
    public static final c_2 b = new c_2(Target.VIBRANT);
    public static final c_2 c = new c_2(Target.DARK_VIBRANT);
    public static final c_2 d = new c_2(Target.LIGHT_MUTED);
    public static final c_2 e = new c_2(Target.MUTED);
    public static final c_2 f = new c_2(Target.DARK_MUTED);

    public final float[] g;
    public final float[] h;
    public final float[] i;

    private c_2(Target target) {
        g = new float[]{target.getMinimumSaturation(), target.getTargetSaturation(),
                target.getMaximumSaturation()};
        h = new float[]{target.getMinimumLightness(), target.getTargetLightness(),
                target.getMaximumLightness()};
        i = new float[]{target.getSaturationWeight(), target.getLightnessWeight(),
                target.getPopulationWeight()};
    }
}
