/*
 * A full-screen tutorial overlay that dims the screen, cuts a hole around each view of the current
 * step, and zooms that hole in. It then types the step's caption and, when the step asks for it,
 * animates a hand toward the focus. setFocus drives each step. It drops the previous step's
 * pending typing and cancels older hand and pulse animators before starting new ones. Its delayed
 * callback checks that the step is still current, so an older step cannot write over a newer one.
 * The skip button's listener hides the hint overlay through the hosting Playing activity.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanex.goalit.Playing;
import com.brasanex.goalit.R;

import java.util.ArrayList;

public class TutorialWindow extends FrameLayout {
    public final int[] location = new int[2];
    public Handler handler;
    public ImageView skipButton, spotlight, handIcon;
    public TextView textView;
    public StepQueue.Step step;
    public Playing game;
    public Bitmap bitmap;
    public Paint backgroundPaint, clearPaint;
    public RectF focusRect;
    public float radius;
    public AnimatorSet pulseAnimator, handAnimator;
    public Canvas canvas;
    /**
     * This is the pending typewriter runnable for the current caption. setFocus removes it from
     * handler when a new step starts, and a fresh one is made when the zoom ends.
     */
    public Runnable typingTask;

    public TutorialWindow(Context context) {
        super(context);
        // The hosting context must be a Playing activity, because any other context makes this
        // cast throw ClassCastException.
        this.game = ((Playing) context);
        handler = new Handler();
        focusRect = new RectF();
        spotlight = new ImageView(getContext());
        // The spotlight is added first, so the FrameLayout draws the caption, skip button and hand
        // on top of it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(spotlight, params);
        textView = new TextView(getContext());
        LayoutParams textParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setPadding(ScreenMetrics.adaptSize(25), 0, ScreenMetrics.adaptSize(25), 0);
        addView(textView, textParam);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(ScreenMetrics.font);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(20));
        skipButton = new ImageView(getContext());
        LayoutParams param = new LayoutParams(ScreenMetrics.adaptSize(73), ScreenMetrics.scaleToHeight(50));
        param.gravity = Gravity.END;
        param.topMargin = ScreenMetrics.scaleToHeight(60);
        skipButton.setPadding(0, ScreenMetrics.scaleToHeight(15), 0, ScreenMetrics.scaleToHeight(5));
        addView(skipButton, param);
        skipButton.setImageResource(R.drawable.click_btn_skip);
        skipButton.setOnClickListener(new SkipClickListener(this));
        handIcon = new ImageView(getContext());
        addView(handIcon, new LayoutParams(ScreenMetrics.adaptSize(50), ScreenMetrics.adaptSize(50)));


        backgroundPaint = new Paint(Paint.DITHER_FLAG);
        backgroundPaint.setColor(getResources().getColor(R.color.black50));

        // With MULTIPLY, the result alpha is the source alpha times the destination alpha. This
        // paint has alpha 0, so each shape drawn with it leaves fully transparent pixels, cutting
        // a hole in the dimmed layer.
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(0xFFFFFF);
        clearPaint.setAlpha(0);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        clearPaint.setAntiAlias(true);

    }

    public RectF getFocus() {
        return focusRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setFocus(StepQueue.Step step) {
        this.step = step;
        ArrayList<Object> items = step.items;
        // A new full-screen bitmap for each step starts from a clean dim layer, so holes from the
        // previous step do not remain.
        bitmap = Bitmap.createBitmap(ScreenMetrics.screenWidth,
                ScreenMetrics.screenHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#CC000000"));

        // Each item must be a View, since it is cast without a check. Every item gets a hole, but
        // focusRect and the pivot end up describing only the last item.
        for (int i = 0; i < items.size(); i++) {
            View childView = (View) items.get(i);
            childView.getLocationInWindow(location);
            location[0] += childView.getWidth() / 2;
            location[1] += childView.getHeight() / 2;
            radius = ScreenMetrics.adaptSize(50);

            Rect rect = new Rect();
            childView.getGlobalVisibleRect(rect);

            Log.d("TutorialWindow___", "getBitmap:    ->   " + rect.toString());

            location[0] = (int) childView.getX();
            location[1] = (int) childView.getY();

            focusRect.set(rect);

            // Tall items get a rectangular hole, and smaller ones get a circle of fixed radius
            // about their centre. With radius r, a view at least 2r pixels high gets the
            // rectangle.
            if (childView.getHeight() >= radius * 2) {
                canvas.drawRect(focusRect, clearPaint);
            } else {
                canvas.drawCircle(focusRect.centerX(), focusRect.centerY(),
                            radius, clearPaint);
            }
            spotlight.setImageBitmap(bitmap);
            spotlight.setPivotX(focusRect.centerX());
            spotlight.setPivotY(focusRect.centerY());
        }
        // The skip button shows only when levelIndex is 2.
        if (ScreenMetrics.levelIndex != 2)
            skipButton.setVisibility(GONE);
        else
            skipButton.setVisibility(VISIBLE);
        // Removes the earlier step's pending typing callback from the handler before this step
        // clears the caption.
        if (typingTask != null) {
            handler.removeCallbacksAndMessages(typingTask);
            handler.removeCallbacks(typingTask);
            typingTask = null;
        }
        // The caption and hand stay blank until the zoom finishes.
        textView.setText("");
        handIcon.setImageResource(0);
        AnimatorSet animatorSet = new AnimatorSet();
        // The dimmed layer shrinks from 20 times its size to normal over 1000 ms around the focus
        // centre, so the hole closes in on the target.
        animatorSet.playTogether(ObjectAnimator.ofFloat(spotlight, View.SCALE_X, 20, 1),
                ObjectAnimator.ofFloat(spotlight, View.SCALE_Y, 20, 1));
        animatorSet.setDuration(1000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A zoom that a newer step overtook types nothing.
                if (TutorialWindow.this.step != step) return;
                items.get(0);


                // The caption is pinned near the top of the window, across its full width.
                textView.setX(0);
                textView.setY(ScreenMetrics.scaleToHeight(10));
                String caption = TutorialWindow.this.step.text;
                // A null caption is replaced by a fallback message, so typing still runs.
                if (caption == null) {
                    caption = "text was not found," + "Something went wrong. ";
                }
                // One trailing space is appended before the text is split into single characters
                // for TypewriterRunnable, which is posted 50 ms later.
                caption += " ";
                final ArrayList<Character> pendingChars = new ArrayList<>();
                for (int i = 0; i < caption.length(); i++) {
                    pendingChars.add(caption.charAt(i));
                }
                typingTask = new TypewriterRunnable(TutorialWindow.this, pendingChars);
                handler.postDelayed(typingTask, 50);
                // Cancels animators left from an earlier step, so a new hand animation does not
                // run alongside them.
                if (handAnimator != null)
                    handAnimator.cancel();
                if (pulseAnimator != null)
                    pulseAnimator.cancel();
                if (TutorialWindow.this.step.handVisible) {
                    handIcon.setImageResource(R.drawable.img_hand);
                    handAnimator = new AnimatorSet();
                    // The hand rises from 100 height-scaled units below the focus centre to the
                    // focus top over 1000 ms. Its X is held fixed so it stays centred, and
                    // PulseAnimationListener is attached to the set.
                    handAnimator.playTogether(
                            ObjectAnimator.ofFloat(handIcon, View.Y, focusRect.centerY()+ScreenMetrics.scaleToHeight(100), focusRect.top),
                            ObjectAnimator.ofFloat(handIcon, View.X, focusRect.centerX() - handIcon.getWidth() / 2f, focusRect.centerX() - handIcon.getWidth() / 2f));
                    handAnimator.setDuration(1000);
                    handAnimator.addListener(new PulseAnimationListener(TutorialWindow.this));
                    handAnimator.start();
                }


            }
        });

        animatorSet.start();


    }
}
