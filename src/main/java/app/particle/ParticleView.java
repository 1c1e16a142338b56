/*
 * Draws every started ParticleAnimator in particleAnimators on this view's canvas. For each
 * particle it turns the animator's current value into progress within that particle's own delay
 * window, and derives position, radius and alpha from that progress. It then invalidates again, so
 * frames keep coming while an animator runs.
 */
package app.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParticleView extends View
{
    public static final int ZERO = 0;
    public List<ParticleAnimator> particleAnimators = new ArrayList<>();

    public ParticleView(Context context)
    {
        super(context);
        expandInset = new int[2];
        Arrays.fill(expandInset, ParticleUtils.dpToPx(32));
    }

    @Override
    public void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        for(ParticleAnimator animator : particleAnimators)
        {
            if(animator.isStarted())
            {
                for (ParticleAnimator.Particle particle : animator.particles)
                {
                    float animatedValue = (float) animator.getAnimatedValue();
                    // Maps the 0 to 1.4 animated value back to 0 to 1.
                    float value = animatedValue / 1.4f;
                    float x;
                    float y;
                    if(value < particle.startDelay)
                        particle.alpha = 0;
                    else if(value > 1 - particle.fadeDelay)
                        particle.alpha = 0;
                    else {
                        // Stretches the window from startDelay to 1 - fadeDelay onto 0 to 1. For
                        // example, startDelay 0.1 and fadeDelay 0.3 put value 0.4 at progress 0.5.
                        float progress = (value - particle.startDelay) / (1 - particle.startDelay - particle.fadeDelay);
                        float t = progress * 1.4f;
                        particle.alpha = 1;

                        // Alpha falls linearly over the last 30% of progress, so progress 0.85
                        // gives alpha 0.5.
                        if(progress >= 0.7f)
                            particle.alpha -= ((progress - 0.7f) / (1 - 0.7f));

                        // first part: quadratic curve upwards
                        x = particle.horizontalSpeed * t;
                        particle.x = particle.originX + x;
                        y = (float) (particle.originY - (particle.curvature * Math.pow(x, 2)));
                        particle.y = y - (x * particle.peakFactor);

                        // The radius moves linearly from MIN_RADIUS toward targetRadius as t grows.
                        particle.radius = (particle.targetRadius - ParticleAnimator.MIN_RADIUS) * t + ParticleAnimator.MIN_RADIUS;
                    }



                    if(particle.alpha > ZERO) {
                        int maxAlpha = Color.alpha(particle.color);
                        animator.paint.setColor(particle.color);
                        // The particle's alpha scales the sampled color's own alpha instead of
                        // replacing it.
                        animator.paint.setAlpha((int) (maxAlpha * particle.alpha));
                        canvas.drawCircle(particle.x, particle.y, particle.radius, animator.paint);
                    }
                }
                animator.view.invalidate();
            }
        }

    }

    public int[] expandInset;
}
