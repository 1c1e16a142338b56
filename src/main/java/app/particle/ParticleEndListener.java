package app.particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animation listener that removes the {@link ParticleAnimator} when the animation
 * is completed.
 */
public class ParticleEndListener extends AnimatorListenerAdapter
{
    public final ParticleView view;

    public ParticleEndListener(ParticleView view)
    {
        this.view = view;
    }

    /**
     * Removes the finished animator so onDraw no longer draws it. Only animators held in
     * view.particleAnimators are affected.
     */
    @Override
    public void onAnimationEnd(Animator animation)
    {
        view.particleAnimators.remove(animation);
    }
}
