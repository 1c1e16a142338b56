package app.particle;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Random;

public class ShakeListener implements ValueAnimator.AnimatorUpdateListener
{
    public final View target;

    public Random random;
    // The board places its pieces through setX/setY, that is through their translation, so the
    // shake is added to the translation the target had when it started.
    public final float baseX, baseY;

    public ShakeListener(ParticleView particleView, View view)
    {
        this.target = view;
        random = new Random();
        baseX = view.getTranslationX();
        baseY = view.getTranslationY();
    }

    /**
     * Each frame moves the target by a random offset of up to ±2.5% of its width and height.
     */
    @Override
    public void onAnimationUpdate(final ValueAnimator animation)
    {
        target.setTranslationX(baseX + (random.nextFloat() - .5f) * 0.05f * target.getWidth());
        target.setTranslationY(baseY + (random.nextFloat() - .5f) * 0.05f * target.getHeight());
    }
}
