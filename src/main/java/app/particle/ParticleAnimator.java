/*
 * Builds an explosion of 225 particles for a region of a view. Colors are sampled from a bitmap on
 * a 15 x 15 grid, and each particle gets a random size, speed, start point and timing. The
 * animator itself only runs a value from 0 to 1.4 over 1024 ms; ParticleView.onDraw reads that
 * value to move and draw the particles.
 */
package app.particle;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

/**
 * Value animator that holds a grid of particles sampled from a bitmap.
 */
public class ParticleAnimator extends ValueAnimator
{
    public static final Interpolator INTERPOLATOR = new AccelerateInterpolator(0.6f);
    public static final float MAX_RADIUS = ParticleUtils.dpToPx(5);
    public static final float SPREAD = ParticleUtils.dpToPx(20);
    public static final float MIN_RADIUS = ParticleUtils.dpToPx(2);
    public static final float MIN_SIZE = ParticleUtils.dpToPx(1);
    public Particle[] particles;

    public Rect bounds;
    public View view;

    public Paint paint = new Paint();

    public ParticleAnimator(View view, Bitmap bitmap, Rect bounds)
    {
        final int D=17,MAX=15;
        this.bounds = new Rect(bounds);
        // create a N x N particle grid
        this.particles = new Particle[MAX*MAX];
        Random random = new Random(System.currentTimeMillis());
        // The integer division happens before the float conversion. For a 170 px wide bitmap dx is
        // 10, so samples fall at x = 10 to 150, and the largest index, 15 * (width / 17), stays
        // inside the bitmap.
        float dx = bitmap.getWidth() / D;
        float dy = bitmap.getHeight() / D;
        for (int j = 0; j < MAX; j++) {
            for (int i = 0; i < MAX; i++) {
                float x = dx * (i + 1);
                float y = dy * (j + 1);
                int color = bitmap.getPixel((int)x, (int)y);
                Particle particle = new Particle();
                particle.color = color;
                // Variance in particle sizes
                particle.radius = MIN_RADIUS;
                // About one particle in five gets a target radius of 2 to 5 dp; the rest get 1 to
                // 2 dp.
                if (random.nextFloat() < 0.2f) {
                    particle.targetRadius = MIN_RADIUS + random.nextFloat() * (MAX_RADIUS - MIN_RADIUS);
                } else {
                    particle.targetRadius = MIN_SIZE + random.nextFloat() * (MIN_RADIUS - MIN_SIZE);
                }

                // the same roll decides the extra speed and the horizontal damping
                float chance = random.nextFloat();
                // Below 0.2 a particle keeps its full horizontal speed and gets no speed bonus.
                // From 0.2 to 0.8 its horizontal speed is scaled by 0.6, and above that by 0.3.
                boolean outOfBounds = chance < .2f;

                // The rise height is 20% to 38% of the bounds' height, plus up to 20% more for
                // particles that are not outOfBounds.
                float speedBasis = bounds.height() * (.2f + random.nextFloat() * .18f);
                particle.initialSpeed = speedBasis;
                if (!outOfBounds) {
                    particle.initialSpeed += random.nextFloat() * speedBasis * .2f;
                }

                particle.horizontalSpeed = bounds.height() * 1.8f * (random.nextFloat() - .5f);
                if (!outOfBounds) {
                    if (chance < .8f) {
                        particle.horizontalSpeed *= 0.6f;
                    } else {
                        particle.horizontalSpeed *= 0.3f;
                    }
                }

                // ParticleView turns these into y = originY - 4 * initialSpeed * t + 4 *
                // initialSpeed * t * t, whatever the sign of horizontalSpeed. With initialSpeed 25
                // a particle is 25 px up at t = 0.5 and back at its start height at t = 1.
                particle.peakFactor = (4 * particle.initialSpeed) / particle.horizontalSpeed;
                particle.curvature = -(particle.peakFactor) / particle.horizontalSpeed;

                // Each particle starts within 10 dp (half of SPREAD) of the bounds' center on each
                // axis.
                particle.x = particle.originX = bounds.centerX() + (random.nextFloat() - .5f) * SPREAD;
                particle.y = particle.originY = bounds.centerY() + (random.nextFloat() - .5f) * SPREAD;

                // Both delays are fractions of the normalized progress. A particle appears after
                // startDelay and vanishes fadeDelay before the end.
                particle.startDelay = random.nextFloat() * .14f;
                particle.fadeDelay = random.nextFloat() * .4f;

                particle.alpha = 1;

                this.particles[(j*MAX) + i] = particle;
            }
        }
        this.view = view;


        setFloatValues(0, 1.4f);
        setInterpolator(INTERPOLATOR);
        setDuration(1024L);
    }

    @Override
    public void start()
    {
        super.start();
        // Invalidating the bounds triggers the first onDraw, which keeps redrawing while the
        // animator runs.
        view.invalidate(bounds);
    }

    public class Particle
    {
        public int color;
        public float originX;
        public float originY;
        public float x;
        public float y;

        public float initialSpeed;
        public float horizontalSpeed;

        public float curvature;

        // quadratic coefficients
        public float peakFactor;

        /**
         * Range: 0.0 to 1
         */
        public float startDelay;
        public float fadeDelay;

        /**
         * Alpha component of the particle's color
         */
        public float alpha;
        public float radius;
        public float targetRadius;
    }
}
