/*
 * Runs one puzzle level on a board of 5 columns by 7 cells. setupLevelView builds the grid, parses
 * the level array from a JSON asset and queues LevelLoader, and attachClickListeners lets the
 * player turn pieces before clickPlay launches the ball. animateSlide and animateBallOut move the
 * ball, and each of their frames calls checkCollisions, which moves the trail and collects items;
 * the outcome reaches showResultDialog through state. restartLevel puts the existing piece views
 * back in their cells, while resetLevel removes them and rebuilds the board for
 * ScreenMetrics.levelIndex. The per-type lists, isPlaying, state and moveAnimator are shared by
 * all of these, and the tutorial overlay can block input at each step.
 */
package com.brasanex.goalit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import app.ads.AdCallback;
import app.ads.AdsHelper;
import app.ads.InterstitialCallback;

import app.board.BlackHallView;
import app.board.BoltView;
import app.board.CellView;
import app.board.CircleHallView;
import app.board.DestinationAnimListener;
import app.board.DestinationView;
import app.board.DotView;
import app.board.FillLineAnimListener;
import app.board.FillLineView;
import app.board.NutView;
import app.board.RectAnimListener;
import app.board.RectView;
import app.board.StarView;
import app.board.TriangleView;
import app.board.WaterDropView;

import app.particle.ParticleAnimator;
import app.particle.ParticleEndListener;
import app.particle.ParticleUtils;
import app.particle.ParticleView;
import app.particle.ShakeListener;

import app.tutorial.BaseActivity;
import app.tutorial.ClearViewsListener;
import app.tutorial.DismissClickListener;
import app.tutorial.ExitClickListener;
import app.tutorial.LevelLoader;
import app.game.screen.NutBoltAnimListener;
import app.tutorial.PlayingAdListener;
import app.tutorial.TutorialSetup;

import ui.dialog.LevelFailedDialog;
import ui.dialog.LevelIconAnimator;

import animation.BlockAction;
import animation.BlockRow;
import animation.CollisionPoint;
import animation.Direction;
import animation.ScreenMetrics;
import animation.SoundManager;
import animation.StepQueue;
import animation.TargetView;
import animation.TutorialWindow;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import multidex.GamePreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Playing extends BaseActivity {


    public static final int placeholder = 0;
    /**
     * state is 0 while the level is unresolved and holds this value after a win or stateFailed (2)
     * after a loss. It is set to stateFailed when the ball flies off the board or meets the bolt
     * without the nut. showResultDialog chooses vibration, progress update, sound, title and the
     * next-level button from it.
     */
    public int stateWon = 1;
    public int stateFailed = 2;
    /**
     * Each dialog this activity shows is recorded here, so showResultDialog can dismiss any that
     * is still open before it opens a new result dialog and empties the list.
     */
    public ArrayList<Dialog> dialogs = new ArrayList<>();
    /**
     * A full-screen overlay that onCreate adds on top of the content view. The bolt explosion in
     * checkCollisions renders its particles into it and registers the animator in its
     * particleAnimators list.
     */
    public ParticleView particleView;

    /**
     * Tutorial step queue. current is the step in focus, queue holds the rest, and hideHintOverlay
     * empties both. Click handlers ask isActive whether a tapped view belongs to the current step.
     */
    public StepQueue hintState = new StepQueue();

    public Vibrator vibrator;
    public FrameLayout parentLayout;
    public LinearLayout matrixLayout;
    /**
     * The 5 BlockRow entries are columns laid side by side, each holding 7 TargetView cells
     * stacked top to bottom. A position from the level JSON is read as rows.get(x).getBlock(y), so
     * x runs 0 to 4 and y runs 0 to 6, and y grows downward.
     */
    public ArrayList<BlockRow> rows = new ArrayList<>();

    /**
     * levels is the whole parsed level array and stays null if the asset could not be read or
     * parsed. levelData is re-read from it for ScreenMetrics.levelIndex by buildHintBoard and
     * restartLevel.
     */
    public JSONArray levels;
    public JSONObject levelData;
    /**
     * The per-type piece lists are emptied by resetLevel and restartLevel and refilled when a
     * level is loaded. attachClickListeners walks triangles, lines and rects, and checkCollisions
     * tests the ball against stars, coins and triangles.
     */
    public ArrayList<StarView> stars = new ArrayList<>();
    public ArrayList<DotView> coins = new ArrayList<>();
    public ArrayList<TriangleView> triangles = new ArrayList<>();
    public ArrayList<FillLineView> lines = new ArrayList<>();
    public ArrayList<RectView> rects = new ArrayList<>();
    /**
     * Single pieces that are null when the level has none. checkCollisions tests waterDrop, nut
     * and bolt for null before it touches them.
     */
    public WaterDropView waterDrop;
    public NutView nut;
    public BoltView bolt;
    public BlackHallView ball;

    public DestinationView destination;
    public CircleHallView blackHole1;
    public CircleHallView blackHole2;
    public CellView rotator;
    public int state = 0;


    /**
     * Up to 10 recent ball positions in window coordinates, oldest first. checkCollisions appends
     * one per animation frame and drops the oldest once 10 are held.
     */
    public ArrayList<PointF> trail = new ArrayList<>();
    /**
     * The 10 dot views that resetTrail creates once. Dot i is drawn at trail point i, so the last
     * dot follows the ball most closely.
     */
    public ArrayList<ImageView> trailViews = new ArrayList<>();

    /**
     * The ball's current movement. animateSlide and animateBallOut replace it, and it is cancelled
     * when the ball explodes or the level restarts, so no further frames call checkCollisions.
     */
    public ObjectAnimator moveAnimator;
    public AdView adView;
    /**
     * isPlaying is true from launch in clickPlay until a failure or restart. checkCollisions,
     * animateSlide and animateBallOut do nothing while it is false, and clickHint refuses to open
     * a hint while it is true.
     */
    public boolean isPlaying = false;

    /**
     * Sizes in design units. They are passed through ScreenMetrics.adaptSize to get pixels, for
     * example adaptSize(trailSize) for each trail dot.
     */
    public int trailSize = 15;
    public int objectSize = 30;
    public int itemSize = 20;
    public int destSize = 40;

    /**
     * Set by the retry button to whether the level was won. While it is true, restartLevel resets
     * triangles, lines and rects to their JSON "rotation"; otherwise they keep the turns the
     * player made. The restart runnable clears it at its end.
     */
    public boolean restarting;


    /**
     * When true, clickHint builds the solved board with buildHintBoard instead of opening the hint
     * dialog. resetLevel sets it back to false for each new level.
     */
    public boolean hasMatrixHint = false;
    /**
     * Oval drawn in the dominant colour of the background image. onCreate builds it, and
     * resetTrail gives it to every trail dot.
     */
    public GradientDrawable trailDrawable;
    /**
     * Shared by clickHint, clickPlay and clickHome. A tap on any of them within 1000 ms of the
     * last accepted tap is ignored, so a tap on one also holds back the others for that second.
     */
    public long lastClickTime = 0;

    /**
     * Created on first use by maybeShowHint and reused afterwards. Many input handlers return
     * early while it is VISIBLE.
     */
    public TutorialWindow hintOverlay;

    /**
     * Shows the tutorial overlay once for each of a fixed set of level indices. A level qualifies
     * only while its preference flag "tk_" plus the index is still false, and the flag is written
     * before the setup is queued, so the tutorial does not come back on a replay. The overlay view
     * is added once and only brought back to the front later, and the banner is raised above it.
     */
    public static void maybeShowHint(Playing activity) {
        if ((ScreenMetrics.levelIndex == 0
                || ScreenMetrics.levelIndex == 1
                || ScreenMetrics.levelIndex == 2
                || ScreenMetrics.levelIndex == 12
                || ScreenMetrics.levelIndex == 21
                || ScreenMetrics.levelIndex == 47
                || ScreenMetrics.levelIndex == 57
                || ScreenMetrics.levelIndex == 79
                || ScreenMetrics.levelIndex == 100
                || ScreenMetrics.levelIndex == 120
                || ScreenMetrics.levelIndex == 140
                || ScreenMetrics.levelIndex == 165
                || ScreenMetrics.levelIndex == 190
                || ScreenMetrics.levelIndex == 199
                || ScreenMetrics.levelIndex == 250)
                && !GamePreference.getFlag("tk_" + ScreenMetrics.levelIndex)) {
            // The first time, the overlay is added full-size on top of the content. After that the
            // same view is made visible again and moved above the board views added since.
            if (activity.hintOverlay == null) {
                activity.hintOverlay = new TutorialWindow(activity);
                activity.addContentView(activity.hintOverlay,
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                activity.hintOverlay.setVisibility(View.VISIBLE);
                activity.hintOverlay.bringToFront();
            }

            activity.adView.bringToFront();
            activity.hintOverlay.invalidate();
            activity.parentLayout.invalidate();

            // This is the same flag that showResultDialog checks to show the retry button on
            // levels 0 and 1, so retry only appears there after the tutorial has run.
            GamePreference.putFlag("tk_" + ScreenMetrics.levelIndex, true);

            // TutorialSetup is queued on the overlay instead of run here, so it runs after this
            // method has returned and the overlay is in the hierarchy.
            activity.hintOverlay.post(new TutorialSetup(activity));
        }

    }

    /**
     * Removes every object view placed on the board, clears the per-level state and rebuilds a
     * fresh board for the current levelIndex.
     */
    public static void resetLevel(Playing activity) {
        // Each cell holding an object has its view detached from parentLayout. Cells hold only a
        // reference, so the piece views have to be removed one by one before the grid itself is
        // cleared.
        for (int i = 0; i < activity.rows.size(); i++) {
            for (int j = 0; j < activity.rows.get(i).getBlocks().size(); j++) {
                if (activity.rows.get(i).getBlock(j).getObject() != null) {
                    TargetView block = activity.rows.get(i).getBlock(j);
                    FrameLayout parent = activity.parentLayout;

                    View toRemove;
                    // A triangle's gear image is a separate child of parentLayout and would stay
                    // on screen if only the triangle were removed.
                    if (block.target instanceof TriangleView) {
                        ImageView gear = ((TriangleView) block.target).gearImage;
                        if (gear != null) {
                            parent.removeView(gear);
                        }
                        toRemove = (View) block.target;
                    } else if (block.target instanceof FillLineView) {
                        ((FillLineView) block.target).setOnClickListener(null);
                        // Lines and rects have their click listeners cleared before removal. Any
                        // other object is removed through an ImageView cast.
                        toRemove = (View) block.target;
                    } else if (block.target instanceof RectView) {
                        ((RectView) block.target).setOnClickListener(null);
                        toRemove = (View) block.target;
                    } else {
                        toRemove = (ImageView) block.target;
                    }
                    parent.removeView(toRemove);
                }
            }
        }

        // blackHole1, blackHole2, rotator, destination and ball keep their references here. Only
        // the lists, waterDrop, nut and bolt are cleared.
        activity.stars.clear();
        activity.triangles.clear();
        activity.lines.clear();
        activity.rects.clear();
        activity.waterDrop = null;
        // LevelLoader sets these only when the next level has them.
        activity.coins.clear();
        activity.nut = null;
        activity.bolt = null;
        activity.rows.clear();
        // The old 35 cells go with their columns. setupLevelView adds a fresh set to the same
        // layout.
        activity.matrixLayout.removeAllViews();
        activity.state = 0;
        activity.isPlaying = false;
        activity.hasMatrixHint = false;

        // The play icon and hidden tutorial restore the state a new level starts in. The tutorial
        // queue must be empty before LevelLoader and maybeShowHint run for the next level.
        activity.setPlayIcon(activity.findViewById(R.id.ivPlay), R.drawable.click_btnplay);
        activity.hideHintOverlay();

        System.gc();
        // Rebuilds the grid, reloads the JSON and queues LevelLoader for the current levelIndex,
        // which the caller has already advanced.
        activity.setupLevelView();
    }


    /**
     * Hides the overlay and also zeroes its focus rectangle and empties the step queue. Once it is
     * GONE, nextTutorialStep returns at once and the click guards stop blocking.
     */
    public void hideHintOverlay() {
        if (hintOverlay != null) {
            hintOverlay.setVisibility(View.GONE);
            // The focus rectangle is zeroed so no highlight is left behind when the overlay is
            // shown again later.
            hintOverlay.focusRect.set(0.0F, 0.0F, 0.0F, 0.0F);
            hintState.current = null;
            hintState.queue.clear();

        }

    }

    /**
     * Runs on every frame of moveAnimator. It first extends the trail, then tests one point, the
     * ball's top-left corner in window coordinates, against each item's rectangle. The water drop,
     * nut, bolt, coins, triangles and stars are checked in that order within the same frame.
     */
    public final void checkCollisions() {
        if (!isPlaying || isFinishing()) return;
        int[] trailLoc = new int[2];
        ball.getLocationInWindow(trailLoc);
        // Until 10 points are held, each frame appends. After that, each frame removes the oldest
        // point before appending, so the list stays at 10; on the 11th frame, point 0 from frame 1
        // is dropped.
        if (trail.isEmpty() || trail.size() < 10) {
            trail.add(new PointF(trailLoc[0], trailLoc[1]));
        } else {
            trail.remove(0);
            trail.add(new PointF(trailLoc[0], trailLoc[1]));
        }
        // Only the first trail.size() dots are moved. The rest stay where resetTrail parked them,
        // off the bottom-right corner. The zero-length animators set X and Y at once.
        for (int i = 0; i < trail.size(); i++) {
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(trailViews.get(i), View.X, trail.get(i).x);
            anim1.setDuration(0);
            anim1.start();
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(trailViews.get(i), View.Y, trail.get(i).y);
            anim2.setDuration(0);
            anim2.start();
        }

        int[] ballLoc = new int[2];
        ball.getLocationInWindow(ballLoc);
        // Picking up the drop clears the fired flag of the first fired triangle only, then marks
        // the drop collected, so it can act once per run.
        if (waterDrop != null) {
            if (!waterDrop.isCollected()) {
                if (waterDrop.getRect().contains(ballLoc[0], ballLoc[1])) {
                    for (int i = 0; i < triangles.size(); i++) {
                        if (triangles.get(i).fired) {
                            triangles.get(i).setFired(false);
                            break;
                        }
                    }
                    waterDrop.setCollected(true);
                }
            }
        }
        // Touching the nut marks both nut and bolt collected before the nut is animated to the
        // bolt. The bolt check below is then skipped, so the ball passes the bolt without
        // exploding.
        if (nut != null) {
            if (!nut.isCollected()) {
                if (nut.getRect().contains(ballLoc[0], ballLoc[1])) {
                    nut.setCollected(true);
                    bolt.setCollected(true);
                    // move the nut onto the bolt
                    NutView movingNut = nut;
                    // The nut slides over 500 ms to the bolt's window position, and
                    // NutBoltAnimListener receives the end of that move.
                    BoltView targetBolt = bolt;
                    int[] boltLoc = new int[2];
                    targetBolt.getLocationInWindow(boltLoc);
                    AnimatorSet moveToBolt = new AnimatorSet();
                    moveToBolt.playTogether(ObjectAnimator.ofFloat(movingNut, View.X, boltLoc[0]),
                            ObjectAnimator.ofFloat(movingNut, View.Y, boltLoc[1]));
                    moveToBolt.setDuration(500L);
                    moveToBolt.addListener(new NutBoltAnimListener(this, movingNut, targetBolt));
                    moveToBolt.start();
                }
            }
        }
        // The ball explodes on an uncollected bolt when there is no nut or the nut has not been
        // collected yet. A level with a bolt and no nut therefore always fails if the ball reaches
        // the bolt.
        if (bolt != null) {
            if (!bolt.isCollected()) {
                if (bolt.getRect().contains(ballLoc[0], ballLoc[1])) {
                    if (nut == null || !nut.isCollected()) {
                        // explode the ball
                        ParticleView explosionView = particleView;
                        // The explosion area is the ball's visible rectangle, moved into
                        // particleView's coordinates and then grown on each side by expandInset,
                        // since a negative inset enlarges the rectangle.
                        BlackHallView target = ball;
                        Rect rect = new Rect();
                        target.getGlobalVisibleRect(rect);
                        int[] location = new int[2];
                        explosionView.getLocationOnScreen(location);
                        rect.offset(-location[0], -location[1]);
                        int[] expandInset = explosionView.expandInset;
                        rect.inset(-expandInset[0], -expandInset[1]);
                        // The ball shakes for 150 ms, then after a 100 ms delay shrinks and fades
                        // over 150 ms. The particle animator uses the same 100 ms delay, so the
                        // particles appear as the ball vanishes.
                        ValueAnimator shake = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(150L);
                        shake.addUpdateListener(new ShakeListener(explosionView, target));
                        shake.start();
                        ViewPropertyAnimator fadeOut = target.animate().setDuration(150L);
                        long startDelay = 100;
                        fadeOut.setStartDelay(startDelay).scaleX(0.0F).scaleY(0.0F).alpha(0.0F).start();
                        // The particles are cut from a bitmap of the ball. That is the drawable's
                        // own bitmap when the drawable is a BitmapDrawable; otherwise the view is
                        // drawn into a new ARGB_8888 bitmap. If createBitmapSafe returns null,
                        // null goes to ParticleAnimator.
                        Drawable drawable = target.getDrawable();
                        Bitmap bitmap;
                        if (drawable != null && drawable instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) drawable).getBitmap();
                        } else {
                            target.clearFocus();
                            bitmap = ParticleUtils.createBitmapSafe(target.getWidth(), target.getHeight(),
                                    Bitmap.Config.ARGB_8888, 1);
                            if (bitmap != null) {
                                Canvas canvas = ParticleUtils.scratchCanvas;
                                // ParticleUtils.scratchCanvas is shared, so it is locked while bound to
                                // this bitmap. It is unbound afterwards so it keeps no reference
                                // to the bitmap.
                                synchronized (canvas) {
                                    // The shared canvas is pointed at the new bitmap only for the
                                    // draw and released right after, inside the lock.
                                    canvas.setBitmap(bitmap);
                                    target.draw(canvas);
                                    canvas.setBitmap(null);
                                }
                            }
                        }
                        // The explosion lasts 1024 ms after its 100 ms delay and is added to
                        // particleView's list. ParticleEndListener receives its end.
                        ParticleAnimator explosion = new ParticleAnimator(explosionView, bitmap, rect);
                        explosion.addListener(new ParticleEndListener(explosionView));
                        explosion.setStartDelay(startDelay);
                        explosion.setDuration(1024L);
                        explosionView.particleAnimators.add(explosion);
                        explosion.start();
                        // Setting stateFailed and clearing isPlaying before the cancel matters.
                        // The cancel ends moveAnimator, and animateBallOut's end listener then
                        // sees isPlaying false and does not open a second result.
                        state = stateFailed;
                        isPlaying = false;
                        if (moveAnimator != null) {
                            moveAnimator.cancel();
                        }
                        if (ball.getAnimation() != null) {
                            ball.clearAnimation();
                        }
                        // The result opens 1500 ms later, after the explosion's 100 + 1024 = 1124
                        // ms have run out.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                showResultDialog();
                            }
                        }, 1500);
                    }
                }
            }
        }
        // Only the first uncollected coin under the ball counts in a frame. The ball takes that
        // coin's index and redraws, and restartLevel sets the index back to 1.
        for (int i = 0; i < coins.size(); i++) {
            if (coins.get(i).getRect().contains(ballLoc[0], ballLoc[1])) {
                if (!coins.get(i).isCollected()) {
                    coins.get(i).setCollected(true);
                    ball.index = coins.get(i).getIndex();
                    ball.refreshImage();
                    break;
                }
            }
        }
        // A triangle whose behave is "defaultdisable" switches to "normal" as soon as the ball
        // passes over it. There is no break, so every triangle under the point switches.
        for (int i = 0; i < triangles.size(); i++) {
            if (triangles.get(i).getRect().contains(ballLoc[0], ballLoc[1])) {
                if (triangles.get(i).getBehave().contentEquals("defaultdisable")) {
                    triangles.get(i).setBehave("normal");
                }
            }
        }
        // The first uncollected star under the ball is marked collected; at most one star is taken
        // per frame.
        for (int i = 0; i < stars.size(); i++) {
            if (!stars.get(i).isCollected()) {
                if (stars.get(i).getRect().contains(ballLoc[0], ballLoc[1])) {
                    stars.get(i).setCollected(true);
                    break;
                }
            }
        }
    }

    /**
     * Prepares the screen for the level in ScreenMetrics.levelIndex. It paints a random
     * background, labels the level (index 0 shows "LEVEL 1") and parks the trail, then builds the
     * empty grid and loads the level array before queuing LevelLoader. trailDrawable must already
     * be set, because resetTrail uses it.
     */
    public final void setupLevelView() {
        // Both gradient colours are opaque with each channel drawn from 0 to 149, which keeps the
        // background dark, for example argb(255, 37, 120, 4).
        int[] colors = {Color.argb(255, new Random().nextInt(150), new Random().nextInt(150), new Random().nextInt(150)), Color.argb(255, new Random().nextInt(150), new Random().nextInt(150), new Random().nextInt(150))};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The BL_TR orientation given to the constructor is replaced, so the gradient runs from
        // top to bottom.
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        ((ImageView) findViewById(R.id.lottieBG)).setImageDrawable(gradientDrawable);
        ((TextView) findViewById(R.id.tvLevel)).setTypeface(ScreenMetrics.font);
        ((TextView) findViewById(R.id.tvLevel)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(25));
        ((TextView) findViewById(R.id.tvLevel)).setText("LEVEL " + (ScreenMetrics.levelIndex + 1));
        resetTrail();
        // Width 0 with weight 1 splits the board width equally among the 5 columns. Height 0 with
        // weight 1 splits each column's height equally among its 7 cells.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        for (int i = 0; i < 5; i++) {
            BlockRow row = new BlockRow(this);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setIndex(i);
            matrixLayout.addView(row, layoutParams);
            rows.add(row);
            for (int j = 0; j < 7; j++) {
                TargetView block = new TargetView(this);
                // Each cell records its (column, cell) position. clickPlay later reads it back
                // through ball.anchor.getIndex() to scan the same column.
                block.index.set(i, j);
                row.addView(block, layoutParams2);
                row.blocks.add(block);
            }
        }

        JSONArray jsonArray = null;

        try {
            // The asset is read into a buffer sized by available() and decoded as UTF-8. On an IO
            // or JSON error the stack trace is printed and levels is left null.
            InputStream is = getAssets().open("json/levels___.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            jsonArray = new JSONArray(json);
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
        }
        levels = jsonArray;

        // LevelLoader is queued on the decor view rather than run inline, so it runs on a later
        // pass of the main loop, after the new cells are in the hierarchy.
        getWindow().getDecorView().post(new LevelLoader(this));



    }

    /**
     * Moves the tutorial on after a tap. It stops at once when the overlay is hidden and hides the
     * overlay when no steps are left. For a rotatable piece, the current step ends only when the
     * hand is not shown or the piece faces its hint rotation. Any other item ends its step on
     * every call.
     */
    public void nextTutorialStep() {
        if (hintOverlay == null || hintOverlay.getVisibility() == View.GONE) return;
        if (hintState.queue.isEmpty()) {
            hideHintOverlay();
            return;
        }
        int rot = 0;
        int hr = 0;
        ArrayList<Object> items = hintState.current.items;
        // Only the step's first item decides whether the step is complete.
        Object block = items.get(0);
        if (block instanceof TriangleView) {
            rot = (int) ((TriangleView) block).getRotation();
            hr = ((TriangleView) block).getHintRotation();
        } else if (block instanceof FillLineView) {
            rot = (int) ((FillLineView) block).getRotation();
            hr = ((FillLineView) block).getHintRotation();
        } else if (block instanceof RectView) {
            rot = (int) ((RectView) block).getRotation();
            hr = ((RectView) block).getHintRotation();
        } else if (block instanceof CellView) {
            // The rotator is compared by its image index, not in degrees, against its hint index.
            rot = ((CellView) block).getInd();
            hr = ((CellView) block).getHintInd();
        } else if (block instanceof DestinationView) {
            rot = (int) ((DestinationView) block).getRotation();
            hr = ((DestinationView) block).getHintRotation();
        }
        Log.d("Playing___", "nextTut before: " + rot + " " + hr);
        // Both angles are folded below 360 only when they reach 360. For example, a triangle
        // turned to 450 gives 90, which matches an hr of 90 and moves the tutorial on.
        if (rot >= 360) {
            rot = rot % 360;
        }
        if (hr >= 360) {
            hr = hr % 360;
        }
        Log.d("Playing___", "nextTut after: " + rot + " " + hr);

        if (block instanceof TriangleView
                || block instanceof FillLineView
                || block instanceof RectView
                || block instanceof CellView
                || block instanceof DestinationView) {
                if (!hintState.current.handVisible || (rot == hr && !hintState.current.items.isEmpty())) {

                    // setFocus receives the next step from the queue, so each matching tap
                    // consumes exactly one queued step.
                    hintOverlay.setFocus(hintState.next());
                }

        } else {

            hintOverlay.setFocus(hintState.next());

        }
    }

    /**
     * Shows the outcome of the run, whether won or lost. It first closes any dialogs still open,
     * then vibrates on failure when the "isv" flag is on. On a win it unlocks the next level, then
     * builds the dialog with its sound, title and buttons.
     */
    public final void showResultDialog() {
        if (isFinishing()) return;
        for (int i = 0; i < dialogs.size(); i++) {
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).dismiss();
            }
        }
        dialogs.clear();
        if (state == stateFailed) {
            if (GamePreference.getFlag("isv"))
                vibrator.vibrate(500);
        } else if (state == stateWon) {
            // The saved progress "cl" grows only when the level just won is the highest unlocked.
            // For example, with cl at 5, winning level 5 makes it 6, while winning level 3 leaves
            // it at 5.
            int lvl = GamePreference.getIntValue("cl");
            if (lvl == ScreenMetrics.levelIndex) {
                GamePreference.putIntValue("cl", GamePreference.getIntValue("cl") + 1);
            }
        }
        // The same LevelFailedDialog serves both outcomes. goalScored and the title image tell the
        // two apart: the "goal" text for a win, the "foul" text for a loss.
        LevelFailedDialog dialog = new LevelFailedDialog(this);
        boolean won = state == stateWon;
        dialog.goalScored = won;
        ImageView resultTitle;
        int titleResource;
        if (won) {
            SoundManager.getInstance(dialog.context).playSound(SoundManager.goalSound);
            resultTitle = dialog.findViewById(R.id.ivLevelFC);
            titleResource = R.drawable.text_goal;
        } else {
            SoundManager.getInstance(dialog.context).playSound(SoundManager.foulSound);
            resultTitle = dialog.findViewById(R.id.ivLevelFC);
            titleResource = R.drawable.text_foul;
        }
        resultTitle.setImageResource(titleResource);
        // The dialog is shown without focus, its UI visibility is reapplied, and only then is it
        // made focusable and passed to hideSystemUI.
        if (!dialog.isShowing() && !((Activity) dialog.context).isFinishing()) {
            // The dialog window is made non-focusable while it is shown, its current UI visibility
            // is applied again, and then it becomes focusable and is passed to hideSystemUI.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(dialog.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            hideSystemUI(dialog.getWindow());
        }
        // LevelIconAnimator is queued on the dialog's decor view, so it runs after the dialog has
        // been shown.
        dialog.getWindow().getDecorView().post(new LevelIconAnimator(dialog));
        dialogs.add(dialog);


        /*Home or Next Level Button*/
        if (ScreenMetrics.levelIndex == levels.length() - 1) {
            // On the last level in the array, only a home button is offered, and it closes the
            // activity. Otherwise the next-level button appears after a win or when this level is
            // below the saved progress, so a level unlocked earlier can be skipped even after
            // failing it.
            View.OnClickListener homeListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                    dialog.dismiss();
                    finish();
                }
            };
            dialog.findViewById(R.id.btnHome).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnHome).setOnClickListener(homeListener);
        } else if (state == stateWon || ScreenMetrics.levelIndex < GamePreference.getIntValue("cl")) {
            // From level index 3 on, moving to the next level may first show an interstitial ad.
            // The advance, reset and dismiss are kept in AdCallback.onDismissed. Without a loaded
            // ad, or when the "rad" flag is set, that callback runs at once and another
            // interstitial is requested for next time.
            View.OnClickListener nextListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                    if (ScreenMetrics.levelIndex > 2) {
                        AdsHelper adsHelper = ScreenMetrics.adsHelper;
                        AdCallback callback = new AdCallback() {
                            @Override
                            public void onDismissed() {
                                ScreenMetrics.levelIndex++;
                                resetLevel(Playing.this);
                                dialog.dismiss();
                            }

                            @Override
                            public void onRewarded() {
                            }
                        };
                        if (adsHelper.interstitialAd != null && !GamePreference.getFlag("rad")) {
                            Log.d("__AdsHelper__", "ShowInterstitialAd: ");
                            InterstitialAd interstitialAd = adsHelper.interstitialAd;
                            if (interstitialAd == null) {
                                Log.d("__AdsHelper__", "The interstitial ad wasn't ready yet.");
                            } else {
                                interstitialAd.show(adsHelper.activity);
                                // The callback is handed to InterstitialCallback, which becomes
                                // the ad's full-screen content callback, so the level advance
                                // follows the ad instead of happening right away.
                                adsHelper.interstitialAd.setFullScreenContentCallback(new InterstitialCallback(adsHelper, callback));
                            }
                        } else {
                            callback.onDismissed();
                            adsHelper.loadInterstitial();
                        }
                    } else {
                        // Level indices 0 to 2 advance without any ad.
                        ScreenMetrics.levelIndex++;
                        resetLevel(Playing.this);
                        dialog.dismiss();
                    }
                }
            };
            dialog.findViewById(R.id.btnNextLevel).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnNextLevel).setOnClickListener(nextListener);
        }


        /*Retry Level Button*/
        if (ScreenMetrics.levelIndex > 1 || GamePreference.getFlag("tk_" + ScreenMetrics.levelIndex)) {
            // Retry resets the board to its starting rotations only after a win, because
            // restarting copies whether this result was a win. After a failure, the player's turns
            // are kept for another try.
            View.OnClickListener retryListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                    restarting = state == stateWon;
                    restartLevel();
                    dialog.dismiss();
                }
            };
            dialog.findViewById(R.id.btnRestart).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnRestart).setOnClickListener(retryListener);
        }

    }

    /**
     * Builds a separate solved board in llMatHint inside frmPH and fades it in over 1 s. The views
     * created are kept in no list, so play and reset never touch them.
     */
    public final void buildHintBoard() {
        // The hint board is a second 5 by 7 grid built the same way as the play grid, but inside
        // llMatHint. Its pieces go into frmPH and are never added to the play lists.
        LinearLayout llMatHint = findViewById(R.id.llMatHint);
        FrameLayout hintLayout = findViewById(R.id.frmPH);
        ObjectAnimator showHint = ObjectAnimator.ofFloat(hintLayout, View.ALPHA, new float[]{0.0f, 1.0f});
        showHint.setDuration(1000).start();
        llMatHint.setVisibility(View.VISIBLE);
        llMatHint.removeAllViews();
        llMatHint.invalidate();
        hintLayout.setVisibility(View.VISIBLE);
        // All children of frmPH except the first are removed, which clears the pieces left by an
        // earlier hint before new ones are added.
        hintLayout.removeViews(1, hintLayout.getChildCount() - 1);
        hintLayout.requestLayout();
        hintLayout.invalidate();
        hintLayout.refreshDrawableState();
        ArrayList<BlockRow> hintRows = new ArrayList<>();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        for (int i = 0; i < 5; i++) {
            BlockRow row = new BlockRow(this);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setIndex(i);
            llMatHint.addView(row, layoutParams);
            hintRows.add(row);
            for (int j = 0; j < 7; j++) {
                TargetView block = new TargetView(this);
                block.index.set(i, j);
                row.addView(block, layoutParams2);
                row.blocks.add(block);
            }
        }
        // The pieces are placed in a queued runnable that runs after the new grid views have been
        // added.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {

                    // levelData is re-read for the current level. The same object is used by play,
                    // so nothing in it is changed here.
                    levelData = levels.getJSONObject(ScreenMetrics.levelIndex);
                    /*Ball*/
                    JSONObject levelBall = levelData.getJSONObject("ball");
                    // the last item size is reused for the single items placed further down
                    int itemWidth = ScreenMetrics.adaptSize(itemSize);
                    int itemHeight = ScreenMetrics.adaptSize(itemSize);
                    JSONObject ballPos = levelBall.getJSONObject("pos");
                    Point ballIndex = new Point(ballPos.getInt("x"), ballPos.getInt("y"));
                    TargetView ballBlock = hintRows.get(ballIndex.x).getBlock(ballIndex.y);
                    FrameLayout.LayoutParams ballParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                    BlackHallView ball1 = new BlackHallView(Playing.this);
                    hintLayout.addView(ball1, ballParams);
                    ball1.set(ballBlock);
                    ballBlock.set(ball1);

                    /*Triangles*/
                    if (levelData.has("triangles")) {
                        // Triangles, lines and rects take "hr" when the level has it, otherwise
                        // "rotation", so the hint shows each piece in its solving orientation.
                        JSONArray triangles1 = levelData.getJSONArray("triangles");
                        for (int i = 0; i < triangles1.length(); i++) {
                            JSONObject triangle = triangles1.getJSONObject(i);
                            itemWidth = ScreenMetrics.adaptSize(objectSize);
                            itemHeight = ScreenMetrics.adaptSize(objectSize);
                            JSONObject pos = triangle.getJSONObject("pos");
                            Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                            TargetView block = hintRows.get(index.x).getBlock(index.y);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                            TriangleView triangle1 = new TriangleView(Playing.this);
                            hintLayout.addView(triangle1, params);
                            triangle1.set(block);
                            block.set(triangle1);
                            // Triangles are turned with setRot, while lines, rects and the
                            // destination below use the View's setRotation.
                            triangle1.setRot(triangle.has("hr") ? triangle.getInt("hr") : triangle.getInt("rotation"));
                            if (triangle.has("behave")) {
                                triangle1.setBehave(triangle.getString("behave"));
                            }
                            if (triangle.has("theme")) {
                                triangle1.setTheme(triangle.getInt("theme"));
                            }
                            if (triangle.has("fired")) {
                                triangle1.setFired(triangle.getBoolean("fired"));
                            }
                        }
                    }

                    /*Straight Lines*/
                    if (levelData.has("lines")) {
                        JSONArray lines1 = levelData.getJSONArray("lines");
                        for (int i = 0; i < lines1.length(); i++) {
                            JSONObject line = lines1.getJSONObject(i);
                            itemWidth = ScreenMetrics.adaptSize(objectSize);
                            itemHeight = ScreenMetrics.adaptSize(objectSize);
                            JSONObject pos = line.getJSONObject("pos");
                            Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                            TargetView block = hintRows.get(index.x).getBlock(index.y);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                            FillLineView line1 = new FillLineView(Playing.this);
                            hintLayout.addView(line1, params);
                            line1.set(block);
                            block.set(line1);
                            line1.setRotation(line.has("hr") ? line.getInt("hr") : line.getInt("rotation"));
                        }
                    }

                    /*Rects*/
                    if (levelData.has("rect")) {
                        JSONArray rects1 = levelData.getJSONArray("rect");
                        for (int i = 0; i < rects1.length(); i++) {
                            JSONObject rect = rects1.getJSONObject(i);
                            itemWidth = ScreenMetrics.adaptSize(objectSize);
                            itemHeight = ScreenMetrics.adaptSize(objectSize);
                            JSONObject pos = rect.getJSONObject("pos");
                            Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                            TargetView block = hintRows.get(index.x).getBlock(index.y);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                            RectView rect1 = new RectView(Playing.this);
                            hintLayout.addView(rect1, params);
                            rect1.set(block);
                            block.set(rect1);

                            rect1.setRotation(rect.has("hr") ? rect.getInt("hr") : rect.getInt("rotation"));
                            if (rect.has("behave")) {
                                rect1.setBehave(rect.getString("behave"));
                            }
                        }
                    }


                    /*CoinBalls*/
                    if (levelData.has("cb")) {
                        JSONArray coins1 = levelData.getJSONArray("cb");
                        for (int i = 0; i < coins1.length(); i++) {
                            JSONObject cb = coins1.getJSONObject(i);
                            itemWidth = ScreenMetrics.adaptSize(itemSize);
                            itemHeight = ScreenMetrics.adaptSize(itemSize);
                            JSONObject pos = cb.getJSONObject("pos");
                            Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                            TargetView block = hintRows.get(index.x).getBlock(index.y);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                            DotView coin = new DotView(Playing.this);
                            hintLayout.addView(coin, params);
                            if (cb.has("ind")) {
                                coin.setIndex(cb.getInt("ind"));
                            }
                            coin.set(block);
                            block.set(coin);
                        }
                    }

                    /*Stars*/
                    if (levelData.has("stars")) {
                        JSONArray stars1 = levelData.getJSONArray("stars");
                        for (int i = 0; i < stars1.length(); i++) {
                            JSONObject star = stars1.getJSONObject(i);
                            itemWidth = ScreenMetrics.adaptSize(itemSize);
                            itemHeight = ScreenMetrics.adaptSize(itemSize);
                            JSONObject pos = star.getJSONObject("pos");
                            Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                            TargetView block = hintRows.get(index.x).getBlock(index.y);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                            StarView star1 = new StarView(Playing.this);
                            hintLayout.addView(star1, params);
                            star1.set(block);
                            block.set(star1);
                        }
                    }

                    /*Waterdrop*/
                    if (levelData.has("waterdrop")) {
                        JSONObject drop = levelData.getJSONObject("waterdrop");
                        JSONObject pos = drop.getJSONObject("pos");
                        Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                        TargetView block = hintRows.get(index.x).getBlock(index.y);
                        // The drop, nut, bolt, holes and rotator reuse whatever size was set last.
                        // For example, a level whose last array was "rect" with no "cb" or "stars"
                        // gives them adaptSize(30); a level with stars gives them adaptSize(20).
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                        WaterDropView water = new WaterDropView(Playing.this);
                        hintLayout.addView(water, params);
                        water.set(block);
                        block.set(water);
                    }

                    /*Nut*/
                    if (levelData.has("nut")) {
                        JSONObject nut1 = levelData.getJSONObject("nut");
                        JSONObject pos = nut1.getJSONObject("pos");
                        Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                        TargetView block = hintRows.get(index.x).getBlock(index.y);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                        NutView nut2 = new NutView(Playing.this);
                        hintLayout.addView(nut2, params);
                        nut2.set(block);
                        block.set(nut2);
                    }

                    /*Bolt*/
                    if (levelData.has("bolt")) {
                        JSONObject bolt1 = levelData.getJSONObject("bolt");
                        JSONObject pos = bolt1.getJSONObject("pos");
                        Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                        TargetView block = hintRows.get(index.x).getBlock(index.y);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                        BoltView bolt2 = new BoltView(Playing.this);
                        hintLayout.addView(bolt2, params);
                        bolt2.set(block);
                        block.set(bolt2);
                    }

                    /*Blackhalls*/

                    /*Blackhall 1*/
                    if (levelData.has("bh1")) {
                        JSONObject bh1 = levelData.getJSONObject("bh1");
                        JSONObject pos = bh1.getJSONObject("pos");
                        Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                        TargetView block = hintRows.get(index.x).getBlock(index.y);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                        CircleHallView hall1 = new CircleHallView(Playing.this);
                        hintLayout.addView(hall1, params);
                        hall1.set(block);
                        block.set(hall1);
                    }
                    /*Blackhall 2*/
                    if (levelData.has("bh2")) {
                        JSONObject bh2 = levelData.getJSONObject("bh2");
                        JSONObject pos = bh2.getJSONObject("pos");
                        Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                        TargetView block = hintRows.get(index.x).getBlock(index.y);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                        CircleHallView hall2 = new CircleHallView(Playing.this);
                        hintLayout.addView(hall2, params);
                        hall2.set(block);
                        block.set(hall2);
                    }
                    // Unlike the other pieces, the rotator shows its plain "rotation" and "ind"
                    // from the JSON, not a hint value.
                    if (levelData.has("ct")) {
                        JSONObject ct1 = levelData.getJSONObject("ct");
                        JSONObject pos = ct1.getJSONObject("pos");
                        Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                        TargetView block = hintRows.get(index.x).getBlock(index.y);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                        CellView cellRot = new CellView(Playing.this);
                        hintLayout.addView(cellRot, params);
                        cellRot.setRot(ct1.getInt("rotation"));
                        cellRot.setInd(ct1.getInt("ind"));
                        cellRot.set(block);
                        block.set(cellRot);
                    }
                    /*Destination*/
                    JSONObject dest = levelData.getJSONObject("dest");
                    // The destination alone uses destSize (40) for its width and height, and it is
                    // turned to "hr" only when the level gives one.
                    int destWidth = ScreenMetrics.adaptSize(destSize);
                    int destHeight = ScreenMetrics.adaptSize(destSize);
                    JSONObject pos = dest.getJSONObject("pos");
                    Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                    TargetView block = hintRows.get(index.x).getBlock(index.y);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(destWidth, destHeight);
                    DestinationView target = new DestinationView(Playing.this);
                    hintLayout.addView(target, params);
                    target.set(block);
                    block.set(target);
                    if (dest.has("hr")) {
                        target.setRotation(dest.getInt("hr"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Puts the current level back to its start without creating views. It empties the lists,
     * resets the ball and state and stops movement. 100 ms later it reads the level JSON again and
     * casts each cell's existing object back into place. It relies on the cells still holding the
     * views that LevelLoader placed.
     */
    public final void restartLevel() {
        triangles.clear();
        lines.clear();
        rects.clear();
        stars.clear();
        coins.clear();
        // Index 1 undoes any colour change the ball picked up from a coin.
        ball.index = 1;
        ball.refreshImage();
        state = 0;
        // The play button shows the play icon again, and isPlaying is cleared before the cancel,
        // so checkCollisions and the move end listeners ignore the stopped animation.
        setPlayIcon(findViewById(R.id.ivPlay), R.drawable.click_btnplay);
        isPlaying = false;
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        if (ball.getAnimation() != null) {
            ball.clearAnimation();
        }
        System.gc();


        // The rebuild runs 100 ms later on the main thread. The trail is parked off screen and its
        // stored points are moved there too.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                resetTrail();

                try {
                    /*Ball*/
                    levelData = levels.getJSONObject(ScreenMetrics.levelIndex);
                    // The ball is returned to its start cell and its scale and alpha are set back
                    // to 1, which undoes the shrink and fade of the bolt explosion.
                    JSONObject levelBall = levelData.getJSONObject("ball");
                    JSONObject ballPos = levelBall.getJSONObject("pos");
                    Point ballIndex = new Point(ballPos.getInt("x"), ballPos.getInt("y"));
                    TargetView ballBlock = rows.get(ballIndex.x).getBlock(ballIndex.y);
                    ball.set(ballBlock);
                    ball.setScaleX(1.0f);
                    ball.setScaleY(1.0f);
                    ball.setAlpha(1.0f);
                    ballBlock.set(ball);

                    /*Triangles*/
                    if (levelData.has("triangles")) {
                        JSONArray triangles1 = levelData.getJSONArray("triangles");
                        for (int i = 0; i < triangles1.length(); i++) {
                            JSONObject triangle = triangles1.getJSONObject(i);
                            JSONObject pos = triangle.getJSONObject("pos");
                            Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                            TriangleView triangle1 = (TriangleView) rows.get(index.x).getBlock(index.y).getObject();
                            // Only a retry after a win turns the triangle back to its JSON
                            // "rotation". behave, theme and fired are restored on every restart.
                            if (restarting) {
                                triangle1.setRot(triangle.getInt("rotation"));
                            }
                            if (triangle.has("behave")) {
                                triangle1.setBehave(triangle.getString("behave"));
                            }
                            if (triangle.has("theme")) {
                                triangle1.setTheme(triangle.getInt("theme"));
                            }
                            if (triangle.has("fired")) {
                                triangle1.setFired(triangle.getBoolean("fired"));
                            }
                            triangles.add(triangle1);
                        }

                    }

                    /*Straight Lines*/
                    if (levelData.has("lines")) {
                        JSONArray lines1 = levelData.getJSONArray("lines");
                        for (int i = 0; i < lines1.length(); i++) {
                            JSONObject line = lines1.getJSONObject(i);
                            JSONObject pos = line.getJSONObject("pos");
                            Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                            FillLineView line1 = (FillLineView) rows.get(index.x).getBlock(index.y).getObject();
                            if (restarting) {
                                line1.setRotation(line.getInt("rotation"));
                            }
                            lines.add(line1);
                        }

                    }

                    /*Rects*/
                    if (levelData.has("rect")) {
                        JSONArray rects1 = levelData.getJSONArray("rect");
                        for (int i = 0; i < rects1.length(); i++) {
                            JSONObject rect = rects1.getJSONObject(i);
                            JSONObject pos = rect.getJSONObject("pos");
                            Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                            RectView rect1 = (RectView) rows.get(index.x).getBlock(index.y).getObject();
                            if (restarting) {
                                rect1.setRotation(rect.getInt("rotation"));
                            }
                            if (rect.has("behave")) {
                                rect1.setBehave(rect.getString("behave"));
                            }
                            rects.add(rect1);
                        }
                    }

                    /*Coinballs*/
                    if (levelData.has("cb")) {
                        JSONArray coins1 = levelData.getJSONArray("cb");
                        for (int i = 0; i < coins1.length(); i++) {
                            JSONObject cb = coins1.getJSONObject(i);
                            JSONObject pos = cb.getJSONObject("pos");
                            Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                            TargetView block = rows.get(index.x).getBlock(index.y);
                            DotView coin = (DotView) block.getObject();
                            // Collected items are made visible again at full scale and marked
                            // uncollected, so the next run can pick them up again.
                            coin.setAlpha(1.0f);
                            coin.setScaleX(1.0f);
                            coin.setScaleY(1.0f);
                            coin.setCollected(false);
                            if (cb.has("ind")) {
                                coin.setIndex(cb.getInt("ind"));
                            }
                            coin.set(block);
                            block.set(coin);
                            coins.add(coin);
                        }

                    }

                    /*Stars*/
                    if (levelData.has("stars")) {
                        JSONArray stars1 = levelData.getJSONArray("stars");
                        for (int i = 0; i < stars1.length(); i++) {
                            JSONObject star = stars1.getJSONObject(i);
                            JSONObject pos = star.getJSONObject("pos");
                            Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                            TargetView block = rows.get(index.x).getBlock(index.y);
                            StarView star1 = (StarView) block.getObject();
                            star1.setAlpha(1.0f);
                            star1.setScaleX(1.0f);
                            star1.setScaleY(1.0f);
                            star1.setCollected(false);
                            star1.set(block);
                            block.set(star1);
                            stars.add(star1);
                        }
                    }

                    /*Waterdrop*/
                    if (levelData.has("waterdrop")) {
                        JSONObject drop = levelData.getJSONObject("waterdrop");
                        JSONObject pos = drop.getJSONObject("pos");
                        Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                        TargetView block = rows.get(index.x).getBlock(index.y);
                        waterDrop = (WaterDropView) block.getObject();
                        waterDrop.setAlpha(1.0f);
                        waterDrop.setScaleX(1.0f);
                        waterDrop.setScaleY(1.0f);
                        waterDrop.setCollected(false);
                        waterDrop.set(block);
                        block.set(waterDrop);
                    }

                    /*Nut*/
                    if (levelData.has("nut")) {
                        JSONObject nut1 = levelData.getJSONObject("nut");
                        JSONObject pos = nut1.getJSONObject("pos");
                        Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                        TargetView block = rows.get(index.x).getBlock(index.y);
                        nut = (NutView) block.getObject();
                        nut.setAlpha(1.0f);
                        nut.setScaleX(1.0f);
                        nut.setScaleY(1.0f);
                        nut.setCollected(false);
                        nut.set(block);
                        block.set(nut);
                    }

                    /*Bolt*/
                    if (levelData.has("bolt")) {
                        JSONObject bolt1 = levelData.getJSONObject("bolt");
                        JSONObject pos = bolt1.getJSONObject("pos");
                        Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                        TargetView block = rows.get(index.x).getBlock(index.y);
                        bolt = (BoltView) block.getObject();
                        bolt.setAlpha(1.0f);
                        bolt.setScaleX(1.0f);
                        bolt.setScaleY(1.0f);
                        bolt.setCollected(false);
                        bolt.set(block);
                        block.set(bolt);
                    }

                    /*Blackhalls*/

                    /*Blackhall 1*/
                    if (levelData.has("bh1")) {
                        JSONObject bh1 = levelData.getJSONObject("bh1");
                        JSONObject pos = bh1.getJSONObject("pos");
                        Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                        TargetView block = rows.get(index.x).getBlock(index.y);
                        blackHole1 = (CircleHallView) block.getObject();
                        blackHole1.set(block);
                        block.set(blackHole1);
                    }
                    /*Blackhall 2*/
                    if (levelData.has("bh2")) {
                        JSONObject bh2 = levelData.getJSONObject("bh2");
                        JSONObject pos = bh2.getJSONObject("pos");
                        Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                        TargetView block = rows.get(index.x).getBlock(index.y);
                        blackHole2 = (CircleHallView) block.getObject();
                        blackHole2.set(block);
                        block.set(blackHole2);
                        // Each hole is linked to the other. This step runs when "bh2" is read and
                        // uses blackHole1, so it expects "bh1" in the same level.
                        blackHole1.setPairedHole(blackHole2);
                        blackHole2.setPairedHole(blackHole1);
                    }
                    /*CellRotator*/
                    if (levelData.has("ct")) {
                        JSONObject ct1 = levelData.getJSONObject("ct");
                        JSONObject pos = ct1.getJSONObject("pos");
                        Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                        TargetView block = rows.get(index.x).getBlock(index.y);
                        rotator = (CellView) block.getObject();
                        // The rotator's view rotation is set back from "rotation", but its image
                        // index is left as the player set it.
                        rotator.setRotation(ct1.getInt("rotation"));
                        rotator.set(block);
                        block.set(rotator);
                    }
                    /*Destination*/
                    JSONObject dest = levelData.getJSONObject("dest");
                    JSONObject pos = dest.getJSONObject("pos");
                    Point index = new Point(pos.getInt("x"), pos.getInt("y"));
                    TargetView block = rows.get(index.x).getBlock(index.y);
                    destination = (DestinationView) block.getObject();
                    destination.set(block);
                    block.set(destination);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Fading in and attaching listeners run even when the JSON step above failed
                // part-way, so the pieces restored before the failure become tappable again.
                animateBoardIn();
                attachClickListeners();
                restarting = false;
            }
        }, 100);


    }

    /**
     * Opens a hint. The tap is dropped within 1000 ms of the last accepted tap, while the tutorial
     * is showing, or while the ball is moving. Levels with hasMatrixHint get the solved board, and
     * the others get the hint dialog.
     */
    public void clickHint(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime
                < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (hintOverlay != null && hintOverlay.getVisibility() == View.VISIBLE)
            return;
        if (isPlaying) {
            return;
        }
        SoundManager.getInstance(getApplicationContext())
                .playSound(SoundManager.buttonClickSound);
        if (hasMatrixHint) {
            buildHintBoard();
        } else {

            Dialog dialog = new Dialog(this, R.style.DialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_hint);
            Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.FadeAnimation;
            ((TextView) dialog.findViewById(R.id.tvHtitle)).setTypeface(ScreenMetrics.font);
            ((TextView) dialog.findViewById(R.id.tvHdesc)).setTypeface(ScreenMetrics.font);
            ((TextView) dialog.findViewById(R.id.tvHnothanks)).setTypeface(ScreenMetrics.font);

            ((TextView) dialog.findViewById(R.id.tvHtitle)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(20));
            ((TextView) dialog.findViewById(R.id.tvHdesc)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(20));
            ((TextView) dialog.findViewById(R.id.tvHnothanks)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(20));


            // Tapping llWA is handled by ExitClickListener, and the "no thanks" text by
            // DismissClickListener; both receive the dialog.
            dialog.findViewById(R.id.llWA).setBackgroundColor(getResources()
                    .getColor(R.color.gray));
            dialog.findViewById(R.id.llWA).setOnClickListener(new ExitClickListener(this, dialog));
            ((TextView) dialog.findViewById(R.id.tvHnothanks)).setOnClickListener(new DismissClickListener(this, dialog));
            if (!dialog.isShowing()) {
                // Here the activity window, not the dialog's, is made non-focusable while the
                // dialog is shown. It becomes focusable again after its UI visibility is
                // reapplied, and hideSystemUI is applied to the dialog's window.
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                this.dialogs.add(dialog);
                this.getWindow().getDecorView().setSystemUiVisibility(this
                        .getWindow().getDecorView().getSystemUiVisibility());
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                hideSystemUI(dialog.getWindow());
            }
        }
    }

    /**
     * Fades the hint board out over 500 ms. ClearViewsListener receives both hint layouts when the
     * fade ends.
     */
    public void clickHintClose(View v) {
        SoundManager.getInstance(getApplicationContext())
                .playSound(SoundManager.buttonClickSound);
        LinearLayout llMatHint = findViewById(R.id.llMatHint);
        FrameLayout hintLayout = findViewById(R.id.frmPH);
        ObjectAnimator anim = ObjectAnimator.ofFloat(hintLayout, View.ALPHA, new float[]{0.0f}).setDuration(500);
        anim.addListener(new ClearViewsListener(this, hintLayout, llMatHint));
        anim.start();
    }

    /**
     * Launches the ball, or restarts when a run is under way. While the tutorial shows, only a tap
     * on the current step's view gets through. A launch freezes the board by dropping the piece
     * listeners, which restartLevel re-attaches through attachClickListeners. The ball then heads
     * for the first piece below it that offers a collision point.
     */
    public void clickPlay(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime
                < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (hintOverlay != null && hintOverlay.getVisibility() == View.VISIBLE && !hintState.isActive(view))
            return;
        // Any tutorial still on screen is closed once the tap has been accepted, because after
        // this the ball is in motion.
        hideHintOverlay();
        SoundManager.getInstance(getApplicationContext())
                .playSound(SoundManager.buttonClickSound);
        if (isPlaying) {
            // During a run the same button acts as retry. It resets the board with restarting
            // unchanged and shows the play icon again.
            restartLevel();
            setPlayIcon((ImageView) view, R.drawable.click_btnplay);
            return;
        }
        Direction dir = Direction.BOTTOM;
        findViewById(R.id.llFooterPlaying).bringToFront();
        isPlaying = true;

        // Triangles, lines, rects, the rotator and the destination lose their click listeners so
        // they cannot be turned mid-run. Other objects are skipped.
        for (int i = 0; i < rows.size(); i++) {
            for (int j = 0; j < rows.get(i).getBlocks().size(); j++) {
                if (rows.get(i).getBlock(j).getObject() != null) {
                    ImageView view1;
                    Object obj = rows.get(i).getBlock(j).target;

                    if (obj instanceof TriangleView) {
                        view1 = (TriangleView) obj;

                    } else if (obj instanceof FillLineView) {
                        view1 = (FillLineView) obj;

                    } else if (obj instanceof RectView) {
                        view1 = (RectView) obj;

                    } else if (obj instanceof CellView) {
                        view1 = (CellView) obj;

                    } else if (obj instanceof DestinationView) {
                        view1 = (DestinationView) obj;

                    } else {
                        continue;
                    }

                    view1.setOnClickListener(null);
                }
            }
        }

        SoundManager.getInstance(this).kickSoundIndex = -1;

        // ball.anchor is the cell the ball starts in. Its index is (column, cell), so rows.get(x)
        // is the ball's own column.
        Point currentIndex = ball.anchor.getIndex();
        CollisionPoint point = null;
        if (dir == Direction.BOTTOM) {
            // Cells below the ball are scanned top to bottom. For example, with the ball at (2,
            // 1), cells (2, 2) to (2, 6) are checked, and the first occupied cell that returns a
            // collision point for BOTTOM ends the scan and starts the slide.
            for (int i = currentIndex.y + 1; i < rows.get(currentIndex.x).getBlocks().size(); i++) {

                TargetView newBlock = rows.get(currentIndex.x).getBlock(i);
                if (newBlock.getObject() != null) {
                    point = newBlock.getCollisionPoint(dir);
                    if (point != null) {
                        animateSlide(dir, point);
                        break;
                    }
                }
            }
            // With no piece to hit, the ball flies off the board downward, which ends in failure.
            if (point == null) {
                point = new CollisionPoint(currentIndex, Direction.BOTTOM, ball.anchor);
                animateBallOut(point);
            }
            // The button switches to the retry icon, so the next accepted tap restarts the level.
            setPlayIcon((ImageView) view, R.drawable.click_img_btn_retry);
            return;
        }
        if (dir == Direction.TOP) {
            for (int i = currentIndex.y - 1; i >= 0; i--) {
                TargetView newBlock = rows.get(currentIndex.x).getBlock(i);
                if (newBlock.getObject() != null) {
                    point = newBlock.getCollisionPoint(dir);
                    if (point != null) {
                        animateSlide(dir, point);
                        break;
                    }
                }
            }
            if (point == null) {
                point = new CollisionPoint(currentIndex, Direction.TOP, ball.anchor);
                animateBallOut(point);
            }
        } else if (dir == Direction.RIGHT) {
            for (int i = currentIndex.x + 1; i < rows.get(currentIndex.y).getBlocks().size(); i++) {
                TargetView newBlock = rows.get(currentIndex.y).getBlock(i);
                if (newBlock.getObject() != null) {
                    point = newBlock.getCollisionPoint(dir);
                    if (point != null) {
                        animateSlide(dir, point);
                        break;
                    }
                }
            }
            if (point == null) {
                point = new CollisionPoint(currentIndex, Direction.RIGHT, ball.anchor);
                animateBallOut(point);
            }
        } else if (dir == Direction.LEFT) {
            for (int i = currentIndex.x - 1; i >= 0; i--) {
                TargetView newBlock = rows.get(currentIndex.x).getBlock(i);
                if (newBlock.getObject() != null) {
                    point = newBlock.getCollisionPoint(dir);
                    if (point != null) {
                        animateSlide(dir, point);
                        break;
                    }
                }
            }
            if (point == null) {
                point = new CollisionPoint(currentIndex, Direction.LEFT, ball.anchor);
                animateBallOut(point);
            }
        }
        setPlayIcon((ImageView) view, R.drawable.click_img_btn_retry);
    }

    /**
     * Called when the window gains focus. The banner is paused and hidden while offline or while
     * the tutorial overlay is visible.
     */
    public void resumeAd() {
        // The banner only runs while the network is available; otherwise it is paused.
        if (GamePreference.isNetworkAvailable(this)) {
            // While the tutorial overlay is up, the banner is paused instead of resumed.
            if (hintOverlay != null && hintOverlay.getVisibility() == View.VISIBLE) {
                if (adView != null)
                    pauseAd();
                return;
            }
            // The tag is a Boolean flag, set to false in onCreate and again by pauseAd. When true,
            // the existing ad is resumed and shown. Otherwise a new ad is requested, unless the
            // activity is finishing or the "rad" flag is set, and PlayingAdListener is attached.
            if (adView != null && (Boolean) adView.getTag()) {
                adView.resume();
                adView.setVisibility(View.VISIBLE);
            } else if (!(this.isFinishing() || GamePreference.getFlag("rad") || !GamePreference.isNetworkAvailable(this)) && adView != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new PlayingAdListener(this));
            }
        } else {
            if (adView != null)
                pauseAd();
        }
    }

    /**
     * Asks before leaving the level, with the same 1000 ms debounce and tutorial block as the
     * other buttons.
     */
    public void clickHome(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime
                < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (hintOverlay != null && hintOverlay.getVisibility() == View.VISIBLE)
            return;
        SoundManager.getInstance(getApplicationContext())
                .playSound(SoundManager.buttonClickSound);
        showLeaveDialog();
    }

    /**
     * Static entry to animateBoardIn for callers that only hold the activity.
     */
    public static void animateBoardInStatic(Playing activity) {
        activity.animateBoardIn();
    }

    /**
     * On focus loss a shown banner is paused, hidden and its tag reset, so the next focus gain
     * loads a new ad into it.
     */
    public void pauseAd() {
        // Only a banner whose tag is true is paused. Resetting the tag to false makes the next
        // resumeAd load a new ad instead of resuming this one.
        if (adView != null && (Boolean) adView.getTag()) {
            adView.pause();
            adView.setVisibility(View.INVISIBLE);
            adView.setTag(false);
        }
    }

    /**
     * Static entry to attachClickListeners for callers that only hold the activity.
     */
    public static void attachClickListenersStatic(Playing activity) {
        activity.attachClickListeners();
    }

    /**
     * The order matters. Views and sizes are set first, then trailDrawable, and setupLevelView runs
     * last because it needs both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        ViewGroup content = findViewById(android.R.id.content);
        // The particle view is added to the content root after the layout, so it draws over the
        // board and the explosion is not hidden behind it.
        ParticleView particles = new ParticleView(this);
        content.addView(particles, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        particleView = particles;
        matrixLayout = findViewById(R.id.llMatrix);
        parentLayout = findViewById(R.id.frmParent);

        List<String> testDeviceIds = Collections.singletonList("YOUR_TEST_DEVICE_ID");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        adView = findViewById(R.id.adView);
        // The banner starts with the tag false, so the first resumeAd requests an ad.
        adView.setTag(false);

        /*Banner Height*/
        ((LinearLayout.LayoutParams) findViewById(R.id.ivBaseBanner).getLayoutParams()).height
                = ScreenMetrics.scaleToHeight(50);

        /*Close Button*/
        LinearLayout.LayoutParams closeParam = (LinearLayout.LayoutParams)
                findViewById(R.id.btnClose).getLayoutParams();
        closeParam.width = ScreenMetrics.adaptSize(117);
        // The close button keeps a 117 to 62 shape. For example, a width of 234 px gives a height
        // of 234 * 62 / 117 = 124 px.
        closeParam.height = closeParam.width * 62 / 117;

        /*Hint Button*/
        FrameLayout.LayoutParams hintParam = (FrameLayout.LayoutParams)
                findViewById(R.id.ivHint).getLayoutParams();
        hintParam.width = ScreenMetrics.adaptSize(40);
        hintParam.height = hintParam.width;

        /*Footer Height*/
        ((FrameLayout.LayoutParams) findViewById(R.id.llFooterPlaying).getLayoutParams()).height
                = ScreenMetrics.adaptSize(80);


        findViewById(R.id.llFooterPlaying).setPadding(0, ScreenMetrics.scaleToHeight(21),
                0, ScreenMetrics.scaleToHeight(1));


        // The background image resource is looked up by name from the "bt" preference. If no
        // bitmap can be decoded from it, onCreate throws IllegalArgumentException before any
        // colour work.
        String drawableName = "b" + GamePreference.getIntValue("bt") + "_1";
        int drawableId = getResources().getIdentifier(
                drawableName, "drawable", getPackageName());
        Bitmap bgImage = BitmapFactory.decodeResource(getResources(), drawableId);

        ArrayList<Target> targetArray = new ArrayList<>();

        if (bgImage == null || bgImage.isRecycled()) {
            throw new IllegalArgumentException("Bitmap is not valid");
        }
        targetArray.add(Target.LIGHT_VIBRANT);
        targetArray.add(Target.VIBRANT);
        targetArray.add(Target.DARK_VIBRANT);
        targetArray.add(Target.LIGHT_MUTED);
        targetArray.add(Target.MUTED);
        targetArray.add(Target.DARK_MUTED);


        // An image larger than 112 x 112 = 12544 pixels is scaled down to about that area before
        // sampling. For example, 1080 x 1920 gives a ratio of about 0.0778, so the sample is about
        // 84 x 150.
        int area = 112 * 112;
        double scaleRatio = -1;

        int result = bgImage.getWidth() * bgImage.getHeight();
        if (result > area) {
            scaleRatio = Math.sqrt(area / (double) result);
        }

        Bitmap bitmap = null;
        if (scaleRatio <= 0) {
            bitmap = bgImage;
        } else {
            int width = (int) Math.ceil(bgImage.getWidth() * scaleRatio);
            int height = (int) Math.ceil(bgImage.getHeight() * scaleRatio);
            // The scaled copy is made without filtering, since it is only sampled for colours.
            bitmap = Bitmap.createScaledBitmap(bgImage, width, height, false);
        }
        // Palette quantizes the pixels into at most 16 swatches through its default filter. The
        // bitmap is already scaled, so Palette resizes nothing, and the targets are scored below.
        Palette palette = Palette.from(bitmap).maximumColorCount(16).resizeBitmapArea(0)
                .clearTargets().generate();

        // Only the scaled copy is recycled. The decoded original is kept when no scaling was
        // needed, because then it is the same bitmap.
        if (bitmap != bgImage) {
            bitmap.recycle();
        }
        // Each target in targetArray is scored against the generated swatches. The dominant swatch
        // is found first, because the population term is scaled by it.
        List<Palette.Swatch> ss = palette.getSwatches();
        List<Target> targets = targetArray;
        SparseBooleanArray usedColors = new SparseBooleanArray();
        androidx.collection.SimpleArrayMap<Target, Palette.Swatch> targetPopulationH = new androidx.collection.ArrayMap<>();

        Palette.Swatch dominantSwatch = null;
        for (int i = 0, count2 = ss.size(); i < count2; i++) {
            Palette.Swatch swatch = ss.get(i);
            // The dominant swatch is the one with the largest population. On ties the first one in
            // the list is kept.
            if (dominantSwatch == null || swatch.getPopulation() > dominantSwatch.getPopulation()) {
                dominantSwatch = swatch;
            }
        }
        // Targets are scored in list order, from LIGHT_VIBRANT to DARK_MUTED. A colour picked for
        // an earlier target is not offered to later ones.
        for (int i = 0, count2 = targets.size(); i < count2; i++) {
            final Target target = targets.get(i);
            float[] weights = {target.getSaturationWeight(), target.getLightnessWeight(),
                    target.getPopulationWeight()};
            // scale the positive weights so that they add up to 1
            float weightSum = 0f;
            for (int w = 0; w < weights.length; w++) {
                if (weights[w] > 0f) {
                    weightSum += weights[w];
                }
            }
            // For example, weights of 1, 2 and 1 become 0.25, 0.5 and 0.25. When no weight is
            // positive, the values are left as they are.
            if (weightSum != 0f) {
                for (int w = 0; w < weights.length; w++) {
                    if (weights[w] > 0f) {
                        weights[w] /= weightSum;
                    }
                }
            }
            Palette.Swatch mSA = null;
            float mSV = 0;
            for (int j = 0, count3 = ss.size(); j < count3; j++) {
                final Palette.Swatch swatch = ss.get(j);
                float[] swatchHsl = swatch.getHsl();

                // A swatch can serve this target only if its saturation swatchHsl[1] and lightness
                // swatchHsl[2] lie within the target's minimum and maximum (both inclusive), and its
                // colour has not been taken by an earlier target.
                boolean isD = ((swatchHsl[1] >= target.getMinimumSaturation() &&
                        swatchHsl[1] <= target.getMaximumSaturation())
                        && (swatchHsl[2] >= target.getMinimumLightness() &&
                        swatchHsl[2] <= target.getMaximumLightness()))
                        && (!usedColors.get(swatch.getRgb()));

                if (isD) {
                    float[] hsl = swatch.getHsl();
                    // With no swatch at all, the maximum is 1, so the population term cannot
                    // divide by zero.
                    int maxPopulation = dominantSwatch != null ? dominantSwatch.getPopulation() : 1;
                    // Each term is a weight times a closeness of 1 minus the distance from the
                    // target saturation or lightness. With weight 0.25, swatchHsl[1] = 0.6 and a
                    // target saturation of 0.5, the term is 0.25 * 0.9 = 0.225. A weight of 0 or
                    // less drops the term.
                    final float saturationScore = weights[0] > 0
                            ? weights[0]
                            * (1f - Math.abs(hsl[1] - target.getTargetSaturation())) : 0f;
                    final float luminanceScore = weights[1] > 0
                            ? weights[1]
                            * (1f - Math.abs(hsl[2] - target.getTargetLightness())) : 0f;
                    // This term scales the population against the largest one found above. With 300,
                    // a maximum of 1200 and weight 0.5, it gives 0.5 * 0.25 = 0.125.
                    final float populationScore = weights[2] > 0
                            ? weights[2]
                            * (swatch.getPopulation() / (float) maxPopulation) : 0f;
                    final float currentScore = saturationScore
                            + luminanceScore + populationScore;


                    // The first eligible swatch is taken, and a later one replaces it only with a
                    // strictly higher score, so ties keep the earlier swatch.
                    if (mSA == null || currentScore > mSV) {
                        mSA = swatch;
                        mSV = currentScore;
                    }

                }

            }
            if (mSA != null) {
                // The chosen colour is marked used, so the eligibility test excludes it for the
                // remaining targets.
                usedColors.append(mSA.getRgb(), true);
            }
            targetPopulationH.put(target, mSA);
        }
        usedColors.clear();
        // Only the dominant colour feeds trailDrawable. With no swatches at all, the colour falls
        // back to white.
        int color = dominantSwatch != null ? dominantSwatch.getRgb() : Color.WHITE;

        GradientDrawable gradient = new GradientDrawable();
        gradient.setShape(GradientDrawable.OVAL);
        gradient.setCornerRadii(new float[]{8, 8, 8, 8, 0, 0, 0, 0});
        gradient.setColor(color);
        // trailDrawable must be set before setupLevelView runs, because resetTrail paints every
        // trail dot with it.
        trailDrawable = gradient;

        setupLevelView();
    }

    public static BlackHallView getBall(Playing activity) {
        return activity.ball;
    }

    public static BlackHallView setBall(Playing activity, BlackHallView ball) {
        activity.ball = ball;
        return ball;
    }

    public static WaterDropView getWaterDrop(Playing activity) {
        return activity.waterDrop;
    }

    public static WaterDropView setWaterDrop(Playing activity, WaterDropView drop) {
        activity.waterDrop = drop;
        return drop;
    }

    public static NutView getNut(Playing activity) {
        return activity.nut;
    }

    public static NutView setNut(Playing activity, NutView nut) {
        activity.nut = nut;
        return nut;
    }

    public static BoltView getBolt(Playing activity) {
        return activity.bolt;
    }

    public static BoltView setBolt(Playing activity, BoltView bolt) {
        activity.bolt = bolt;
        return bolt;
    }

    public static CircleHallView getBlackHole1(Playing activity) {
        return activity.blackHole1;
    }

    public static CircleHallView setBlackHole1(Playing activity, CircleHallView hole) {
        activity.blackHole1 = hole;
        return hole;
    }

    public static CircleHallView getBlackHole2(Playing activity) {
        return activity.blackHole2;
    }

    public static CircleHallView setBlackHole2(Playing activity, CircleHallView hole) {
        activity.blackHole2 = hole;
        return hole;
    }

    public static CellView getRotator(Playing activity) {
        return activity.rotator;
    }

    public static CellView setRotator(Playing activity, CellView rotator) {
        activity.rotator = rotator;
        return rotator;
    }

    public static DestinationView getDestination(Playing activity) {
        return activity.destination;
    }

    public static DestinationView setDestination(Playing activity, DestinationView destination) {
        activity.destination = destination;
        return destination;
    }

    /**
     * Attaches the tap handlers for the pieces the player can turn before launch. clickPlay
     * removes them and restartLevel calls this again. Each handler first refuses taps on views
     * outside the current tutorial step while the overlay is visible, then plays the obstacle
     * sound. The piece's action passes nextTutorialStep along, so a completed turn can move the
     * tutorial on.
     */
    public final void attachClickListeners() {
        for (int i = 0; i < triangles.size(); i++) {
            // index is copied into a local so each listener keeps its own list position.
            int index = i;
            triangles.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hintOverlay != null && hintOverlay.getVisibility() == View.VISIBLE &&
                            !hintState.isActive(triangles.get(index))) return;
                    SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.obstacleClickSound);
                    triangles.get(index).animateClick(this, new BlockAction() {
                        @Override
                        public void advanceBlock() {
                            nextTutorialStep();
                        }
                    });
                    // Other triangles with the same theme turn along with the tapped one when that
                    // theme is not -1. They get a null action, so only the tapped triangle can
                    // move the tutorial on.
                    for (int j = 0; j < triangles.size(); j++) {
                        if (index != j && triangles.get(index).getTheme() != -1) {

                            if (triangles.get(index).getTheme() == triangles.get(j).getTheme()) {
                                triangles.get(j).animateClick(this, null);
                            }
                        }
                    }
                }
            });
        }
        for (int i = 0; i < lines.size(); i++) {
            int index = i;
            lines.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hintOverlay != null && hintOverlay.getVisibility() == View.VISIBLE &&
                            !hintState.isActive(lines.get(index))) return;
                    SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.obstacleClickSound);
                    FillLineView view = lines.get(index);
                    BlockAction action = new BlockAction() {
                        @Override
                        public void advanceBlock() {
                            nextTutorialStep();
                        }
                    };
                    // The line's listener is removed while it turns 90 degrees over 100 ms, so a
                    // second tap cannot start an overlapping turn. FillLineAnimListener receives
                    // the end together with the action.
                    view.setOnClickListener(null);
                    ObjectAnimator rotate = ObjectAnimator.ofFloat(view, View.ROTATION, view.getRotation(), view.getRotation() + 90);
                    rotate.setDuration(100);
                    rotate.addListener(new FillLineAnimListener(view, this, action));
                    rotate.start();
                }
            });
        }
        for (int i = 0; i < rects.size(); i++) {
            int index = i;
            rects.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hintOverlay != null && hintOverlay.getVisibility() == View.VISIBLE &&
                            !hintState.isActive(rects.get(index))) return;
                    SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.obstacleClickSound);
                    RectView view = rects.get(index);
                    BlockAction action = new BlockAction() {
                        @Override
                        public void advanceBlock() {
                            nextTutorialStep();
                        }
                    };
                    // The rect turns the same way as a line, 90 degrees over 100 ms with its
                    // listener removed, and RectAnimListener gets the end.
                    view.setOnClickListener(null);
                    ObjectAnimator rotate = ObjectAnimator.ofFloat(view, View.ROTATION, view.getRotation(), view.getRotation() + 90);
                    rotate.setDuration(100);
                    rotate.addListener(new RectAnimListener(view, this, action));
                    rotate.start();
                }
            });
        }

        if (rotator != null) {
            rotator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hintOverlay != null && hintOverlay.getVisibility() == View.VISIBLE &&
                            !hintState.isActive(rotator)) return;
                    SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.obstacleClickSound);
                    CellView view = rotator;
                    // The rotator's image index cycles from 1 to 6. At 6 it is set to 0 and then
                    // incremented to 1, while 3 simply becomes 4. The tutorial moves on right
                    // away, since there is no animation to wait for.
                    if (view.index == 6) {
                        view.index = 0;
                    }
                    ++view.index;
                    view.refreshImage();
                    nextTutorialStep();
                }
            });
        }
        // This listener is set without a null check, so every level is expected to have a
        // destination.
        destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hintOverlay != null && hintOverlay.getVisibility() == View.VISIBLE &&
                        !hintState.isActive(destination)) return;
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.obstacleClickSound);
                DestinationView view = destination;
                BlockAction action = new BlockAction() {
                    @Override
                    public void advanceBlock() {
                        nextTutorialStep();
                    }
                };
                view.setOnClickListener(null);
                ObjectAnimator rotate = ObjectAnimator.ofFloat(view, View.ROTATION, view.getRotation(), view.getRotation() + 90);
                rotate.setDuration(100);
                rotate.addListener(new DestinationAnimListener(view, this, action));
                rotate.start();
            }
        });
    }

    /**
     * Parks the trail off screen. The first call creates the 10 dots in parentLayout at
     * (screenWidth, screenHeight). Later calls move the same dots back there and move any stored
     * trail points to that spot too.
     */
    public final void resetTrail() {
        if (trailViews.isEmpty()) {
            for (int i = 0; i < 10; i++) {
                ImageView dot = new ImageView(this);
                int dotSize = ScreenMetrics.adaptSize(trailSize);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dotSize, dotSize);
                parentLayout.addView(dot, params);
                dot.setImageResource(R.drawable.t_o);
                // Dot i gets alpha i * 10 out of 255 and scale 0.09 * i. For example, dot 5 has
                // alpha 50 and scale 0.45, and dot 0 is fully transparent at scale 0, so the trail
                // grows toward the ball.
                dot.setImageAlpha(i * 10);
                dot.setX(ScreenMetrics.screenWidth);
                dot.setY(ScreenMetrics.screenHeight);
                dot.setScaleX(0.09f * i);
                dot.setScaleY(0.09f * i);
                trailViews.add(dot);
                // The t_o image set a few lines up is replaced by trailDrawable, so the dots show
                // the dominant background colour from onCreate.
                trailViews.get(i).setImageDrawable(trailDrawable);
            }
        } else {
            for (int i = 0; i < trailViews.size(); i++) {
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(trailViews.get(i), View.X, ScreenMetrics.screenWidth);
                anim1.setDuration(0);
                anim1.start();
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(trailViews.get(i), View.Y, ScreenMetrics.screenHeight);
                anim2.setDuration(0);
                anim2.start();
                // The trail holds fewer than 10 points until the ball has moved for 10 frames.
                if (i < trail.size()) trail.get(i).set(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
            }
        }

    }

    /**
     * Reuses the hint dialog layout as a leave prompt: the title asks, "Yes" on llWA finishes the
     * activity and "No" only dismisses the dialog.
     */
    public final void showLeaveDialog() {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_hint);
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.FadeAnimation;
        ((TextView) dialog.findViewById(R.id.tvHtitle)).setText("Are you sure you want to leave current level?");
        ((TextView) dialog.findViewById(R.id.tvHdesc)).setText("Yes");
        ((TextView) dialog.findViewById(R.id.tvHnothanks)).setText("No");
        ((TextView) dialog.findViewById(R.id.tvHtitle)).setTypeface(ScreenMetrics.font);
        ((TextView) dialog.findViewById(R.id.tvHdesc)).setTypeface(ScreenMetrics.font);
        ((TextView) dialog.findViewById(R.id.tvHnothanks)).setTypeface(ScreenMetrics.font);
        // The home icon from the hint layout is hidden for this prompt.
        dialog.findViewById(R.id.ivHome).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.tvHtitle)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(17));
        ((TextView) dialog.findViewById(R.id.tvHdesc)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(20));
        ((TextView) dialog.findViewById(R.id.tvHnothanks)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(20));
        dialog.findViewById(R.id.llWA).setBackgroundColor(getResources()
            .getColor(R.color.gray));
        dialog.findViewById(R.id.llWA).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        ((TextView) dialog.findViewById(R.id.tvHnothanks)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            // The activity window is kept non-focusable while the dialog is shown, as in
            // clickHint, before the system UI is hidden on the dialog window.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            this.dialogs.add(dialog);
            this.getWindow().getDecorView().setSystemUiVisibility(this
                    .getWindow().getDecorView().getSystemUiVisibility());
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            hideSystemUI(dialog.getWindow());
        }
    }

    /**
     * Slides the ball along one axis so it stops centred on the collision point. The other
     * coordinate is untouched. Each frame runs checkCollisions, and AnimationEndListener receives
     * the point when the slide ends.
     */
    public final void animateSlide(Direction direction, CollisionPoint point) {
        if (!isPlaying || isFinishing()) {
            return;
        }
        int targetY = point.point.y;
        int halfWidth = ball.getWidth() / 2;
        // Half the ball's width is subtracted, so the ball's centre lands on the point. For
        // example, a point at y 600 with a 40 px ball gives a Y of 580.
        targetY -= halfWidth;
        int[] src = new int[2];
        ball.getLocationInWindow(src);
        int[] dest = new int[2];
        // dest starts as a copy of the ball's window position, and only the moving coordinate is
        // replaced, so travelDuration sees a straight one-axis move.
        ball.getLocationInWindow(dest);
        moveAnimator = null;
        if (direction == Direction.BOTTOM) {
            dest[1] = targetY;
            moveAnimator = ObjectAnimator.ofFloat(ball, View.Y, dest[1]);
        } else if (direction == Direction.TOP) {
            dest[1] = targetY;
            moveAnimator = ObjectAnimator.ofFloat(ball, View.Y, dest[1]);
        } else if (direction == Direction.RIGHT) {
            dest[0] = point.point.x - halfWidth;
            moveAnimator = ObjectAnimator.ofFloat(ball, View.X, dest[0]);
        } else if (direction == Direction.LEFT) {
            dest[0] = point.point.x - halfWidth;
            moveAnimator = ObjectAnimator.ofFloat(ball, View.X, dest[0]);
        }
        long dur = ScreenMetrics.travelDuration(src, dest);
        if (moveAnimator != null) {
            // A linear interpolator gives constant speed, so the duration from travelDuration
            // controls the speed directly.
            moveAnimator.setInterpolator(new LinearInterpolator());
            moveAnimator.setDuration(dur);
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Log.d("Playing___", "onAnimationUpdate: -> " + animation.getAnimatedValue().toString());
                    checkCollisions();
                }
            });
            moveAnimator.addListener(new AnimationEndListener(this, point));
            moveAnimator.start();
        }
    }

    /**
     * Fades in every piece on the board, column by column. Each piece goes from 0 to full alpha
     * over 300 ms, and column i starts after i * 150 ms, so column 3 begins at 450 ms. A
     * triangle's gear image fades in with it.
     */
    public final void animateBoardIn() {

        for (int i = 0; i < rows.size(); i++) {
            AnimatorSet set = new AnimatorSet();
            for (int j = 0; j < rows.get(i).getBlocks().size(); j++) {
                if (rows.get(i).getBlock(j).getObject() != null) {
                    View view = (View) rows.get(i).getBlock(j).getObject();
                    // Alpha is set to 0 at once, so no piece flashes at full opacity before its
                    // column's delay runs out.
                    view.setAlpha(0);
                    set.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1.0f));
                    set.setDuration(300)
                            .setStartDelay(i * 150);
                    if (rows.get(i).getBlock(j).getObject() instanceof TriangleView) {
                        ImageView gear = ((TriangleView) rows.get(i).getBlock(j).getObject()).gearImage;
                        if (gear != null) {
                            gear.setAlpha(0);
                            set.playTogether(ObjectAnimator.ofFloat(gear, View.ALPHA, 0, 1.0f));
                            set.setDuration(300)
                                    .setStartDelay(i * 150);
                        }
                    }
                }
            }
            // Started once the row's pieces are all in the set: a set that is already running does
            // not start pieces added to it later.
            set.start();
        }
    }


    public void doNothing(View v) {
    }

    public final void setPlayIcon(ImageView ivPlay, int idResource) {
        ivPlay.setImageResource(idResource);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the tutorial overlay is showing. Otherwise it asks before leaving,
        // like the home button.
        if (hintOverlay != null && hintOverlay.getVisibility() == View.VISIBLE)
            return;
        showLeaveDialog();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Focus changes only pause the banner; it is released here.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    /**
     * The banner is resumed or reloaded when the window gains focus and paused when focus is lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Gaining focus resumes or reloads the banner, and losing it pauses the banner.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            resumeAd();
        } else {
            pauseAd();
        }
    }

    /**
     * Sends the ball off the board in its travel direction, one full screen height or width beyond
     * its window position. For example, a ball at window y 700 on a 1920 px screen moves to Y
     * 2620. Each frame runs checkCollisions, and a normal end marks the run failed and shows the
     * result.
     */
    public final void animateBallOut(CollisionPoint point) {
        if (!isPlaying) {
            return;
        }
        moveAnimator = null;
        int[] src = new int[2];
        ball.getLocationInWindow(src);
        int[] dest = new int[2];
        ball.getLocationInWindow(dest);
        if (point.direction == Direction.BOTTOM) {
            dest[1] = src[1] + ScreenMetrics.screenHeight;
            moveAnimator = ObjectAnimator.ofFloat(ball, View.Y, dest[1]);
        } else if (point.direction == Direction.TOP) {
            dest[1] = src[1] - ScreenMetrics.screenHeight;
            moveAnimator = ObjectAnimator.ofFloat(ball, View.Y, dest[1]);
        } else if (point.direction == Direction.RIGHT) {
            dest[0] = src[0] + ScreenMetrics.screenWidth;
            moveAnimator = ObjectAnimator.ofFloat(ball, View.X, dest[0]);
        } else if (point.direction == Direction.LEFT) {
            dest[0] = src[0] - ScreenMetrics.screenWidth;
            moveAnimator = ObjectAnimator.ofFloat(ball, View.X, dest[0]);
        }
        // travelDuration gets the start and end positions, so the duration depends on the
        // screen-sized distance covered.
        long dur = ScreenMetrics.travelDuration(src, dest);

        if (moveAnimator != null) {
            moveAnimator.setInterpolator(new LinearInterpolator());
            moveAnimator.setDuration(dur);
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Log.d("Playing___", "onAnimationUpdate: -> " + animation.getAnimatedValue().toString());
                    checkCollisions();
                }
            });
            moveAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Cancelled by the bolt's explosion, which shows the result after its particles.
                    if (!isPlaying) return;
                    state = stateFailed;
                    showResultDialog();
                }
            });
            moveAnimator.start();
        }
    }

}
