package app.particle;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Random;

public class ShakeListener implements ValueAnimator.AnimatorUpdateListener
{
    public final View target;

    public Random random;

    public ShakeListener(ParticleView particleView, View textView)
    {
        this.target = textView;
        random = new Random();
    }

    /**
     * Each frame moves the target by a random offset of up to ±2.5% of its width and height.
     */
    @Override
    public void onAnimationUpdate(final ValueAnimator animation)
    {
        target.setTranslationX((random.nextFloat() - .5f) * 0.05f * target.getWidth());
        target.setTranslationY((random.nextFloat() - .5f) * 0.05f * target.getHeight());
    }
}
