/*
 * Builds one level's board from JSON: it takes the object at ScreenMetrics.levelIndex in
 * playing.levels and, for each piece, creates a view, adds it to playing.parentLayout and links it
 * both ways with the grid cell its pos names. The ball and destination are required and the other
 * groups optional; repeated pieces go into lists on playing, single pieces into Playing's static
 * slots. Any exception ends placement early and is only printed, so pieces already added stay, and
 * the board animation, click listeners and hint check still run afterwards.
 */
package app.tutorial;

import android.graphics.Point;
import android.widget.FrameLayout;

import app.board.BlackHallView;
import app.board.BoltView;
import app.board.CircleHallView;
import app.board.CellView;
import app.board.DestinationView;
import app.board.DotView;
import app.board.FillLineView;
import app.board.NutView;
import app.board.RectView;
import app.board.StarView;
import app.board.TriangleView;
import app.board.WaterDropView;

import animation.ScreenMetrics;
import animation.TargetView;

import com.brasanex.goalit.Playing;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelLoader implements Runnable {
    /**
     * Shared game state that supplies the level list, grid rows, size constants and parent layout,
     * and receives every view and list this loader builds.
     */
    public final Playing playing;

    public LevelLoader(Playing playing) {
        this.playing = playing;
    }

    /**
     * Adds views to a layout, so under Android's rules it must run on the UI thread.
     */
    @Override
    public void run() {
        FrameLayout.LayoutParams params;
        TargetView targetView;
        // width and height are declared outside the try and only reassigned inside the loops and
        // for ball and destination, so the single items after the stars keep whichever size was
        // set last: with only a ball and two triangles they get objectSize, while a present but
        // empty stars array leaves the earlier value because its loop body never runs.
        int width;
        int height;
        try {
            // ScreenMetrics.levelIndex selects the level, so it must be a valid index into
            // playing.levels.
            playing.levelData = playing.levels.getJSONObject(ScreenMetrics.levelIndex);

            // The ball entry is required; getJSONObject throws JSONException when it is missing,
            // which skips to the catch before any other piece is placed.
            JSONObject ballData = playing.levelData.getJSONObject("ball");
            // The ball is square, with trailSize passed through ScreenMetrics.adaptSize on both
            // sides.
            width = ScreenMetrics.adaptSize(playing.trailSize);
            height = ScreenMetrics.adaptSize(playing.trailSize);
            JSONObject ballPos = ballData.getJSONObject("pos");
            Point pt = new Point(ballPos.getInt("x"), ballPos.getInt("y"));
            // pos.x picks the row in playing.rows and pos.y the block inside it, so x is a row
            // index, not a horizontal offset; the same lookup is used for every piece below.
            targetView = playing.rows.get(pt.x).getBlock(pt.y);
            params = new FrameLayout.LayoutParams(width, height);
            // The ball is a BlackHallView kept on playing through setBall, and every later step
            // reads it back with getBall.
            Playing.setBall(playing, new BlackHallView(playing));
            playing.parentLayout.addView(Playing.getBall(playing), params);
            // Linking in both directions lets the piece find its cell and the cell find its piece;
            // the same pair of set calls appears for every piece below.
            Playing.getBall(playing).set(targetView);
            targetView.set(Playing.getBall(playing));
            // The optional ts string becomes the piece's tutorial text; without it nothing is set.
            if (ballData.has("ts"))
                Playing.getBall(playing).setTutString(ballData.getString("ts"));

            // Each entry needs pos and rotation; behave, theme, fired, hr and ts are optional and
            // only applied when present.
            if (playing.levelData.has("triangles")) {
                JSONArray trianglesArray = playing.levelData.getJSONArray("triangles");
                for (int i = 0; i < trianglesArray.length(); i++) {
                    JSONObject triangleData = trianglesArray.getJSONObject(i);
                    // Recomputed on each pass, though the value never changes; triangles, lines
                    // and rects all use objectSize.
                    width = ScreenMetrics.adaptSize(playing.objectSize);
                    height = ScreenMetrics.adaptSize(playing.objectSize);
                    JSONObject triPos = triangleData.getJSONObject("pos");
                    Point ptTri = new Point(triPos.getInt("x"), triPos.getInt("y"));
                    TargetView targetViewTri = playing.rows.get(ptTri.x).getBlock(ptTri.y);
                    FrameLayout.LayoutParams paramsTriangle = new FrameLayout.LayoutParams(width, height);
                    TriangleView img = new TriangleView(playing);
                    playing.parentLayout.addView(img, paramsTriangle);
                    img.set(targetViewTri);
                    targetViewTri.set(img);
                    // Triangles take their angle through setRot, while lines and rects below pass
                    // it to the View rotation property.
                    img.setRot(triangleData.getInt("rotation"));
                    if (triangleData.has("behave")) img.setBehave(triangleData.getString("behave"));
                    if (triangleData.has("theme")) img.setTheme(triangleData.getInt("theme"));
                    if (triangleData.has("fired")) img.setFired(triangleData.getBoolean("fired"));
                    // hr is read into setHintRotation separately from the starting rotation.
                    if (triangleData.has("hr"))
                        img.setHintRotation(triangleData.getInt("hr"));
                    if (triangleData.has("ts"))
                        img.setTutString(triangleData.getString("ts"));
                    // Added to playing.triangles only after full setup, so a failure in this entry
                    // leaves its view in the layout but out of the list.
                    playing.triangles.add(img);
                }
            }
            // Lines need pos and rotation and accept hr and ts; they have no behave, theme or
            // fired keys.
            if (playing.levelData.has("lines")) {
                JSONArray linesArray = playing.levelData.getJSONArray("lines");
                for (int i = 0; i < linesArray.length(); i++) {
                    JSONObject lineData = linesArray.getJSONObject(i);
                    width = ScreenMetrics.adaptSize(playing.objectSize);
                    height = ScreenMetrics.adaptSize(playing.objectSize);
                    JSONObject linePos = lineData.getJSONObject("pos");
                    Point ptLin = new Point(linePos.getInt("x"), linePos.getInt("y"));
                    TargetView targetViewLin = playing.rows.get(ptLin.x).getBlock(ptLin.y);
                    FrameLayout.LayoutParams paramsLine = new FrameLayout.LayoutParams(width, height);
                    FillLineView img = new FillLineView(playing);
                    playing.parentLayout.addView(img, paramsLine);
                    img.set(targetViewLin);
                    targetViewLin.set(img);
                    // The int from rotation widens to float and is used as degrees by
                    // View.setRotation.
                    img.setRotation(lineData.getInt("rotation"));
                    if (lineData.has("hr"))
                        img.setHintRotation(lineData.getInt("hr"));
                    if (lineData.has("ts"))
                        img.setTutString(lineData.getString("ts"));
                    playing.lines.add(img);
                }
            }
            // Optional. These entries build RectView pieces and go into playing.rects. They also
            // accept "behave".
            if (playing.levelData.has("rect")) {
                JSONArray rectsArray = playing.levelData.getJSONArray("rect");
                for (int i = 0; i < rectsArray.length(); i++) {
                    JSONObject rectData = rectsArray.getJSONObject(i);
                    width = ScreenMetrics.adaptSize(playing.objectSize);
                    height = ScreenMetrics.adaptSize(playing.objectSize);
                    JSONObject rectPos = rectData.getJSONObject("pos");
                    Point ptRect = new Point(rectPos.getInt("x"), rectPos.getInt("y"));
                    TargetView targetViewRect = playing.rows.get(ptRect.x).getBlock(ptRect.y);
                    FrameLayout.LayoutParams paramsRect = new FrameLayout.LayoutParams(width, height);
                    RectView img = new RectView(playing);
                    playing.parentLayout.addView(img, paramsRect);
                    img.set(targetViewRect);
                    targetViewRect.set(img);
                    img.setRotation(rectData.getInt("rotation"));
                    if (rectData.has("hr"))
                        img.setHintRotation(rectData.getInt("hr"));
                    if (rectData.has("behave")) img.setBehave(rectData.getString("behave"));
                    if (rectData.has("ts"))
                        img.setTutString(rectData.getString("ts"));
                    playing.rects.add(img);
                }
            }
            // cb entries build DotView pieces sized by itemSize and collected in playing.coins; an
            // optional ind is applied with setIndex before the piece is linked to its cell.
            if (playing.levelData.has("cb")) {
                JSONArray coinsArray = playing.levelData.getJSONArray("cb");
                for (int i = 0; i < coinsArray.length(); i++) {
                    JSONObject coinData = coinsArray.getJSONObject(i);
                    width = ScreenMetrics.adaptSize(playing.itemSize);
                    height = ScreenMetrics.adaptSize(playing.itemSize);
                    JSONObject coinPos = coinData.getJSONObject("pos");
                    Point ptCoin = new Point(coinPos.getInt("x"), coinPos.getInt("y"));
                    TargetView targetViewCoin = playing.rows.get(ptCoin.x).getBlock(ptCoin.y);
                    FrameLayout.LayoutParams paramsCoin = new FrameLayout.LayoutParams(width, height);
                    DotView img = new DotView(playing);
                    playing.parentLayout.addView(img, paramsCoin);
                    if (coinData.has("ind"))
                        img.setIndex(coinData.getInt("ind"));
                    if (coinData.has("ts"))
                        img.setTutString(coinData.getString("ts"));
                    img.set(targetViewCoin);
                    targetViewCoin.set(img);
                    playing.rows.get(ptCoin.x).getBlock(ptCoin.y).set(img);
                    playing.coins.add(img);
                }
            }
            // Stars are appended to playing.stars in array order, and that position is the index
            // BallRotateListener uses to find the star it animates.
            if (playing.levelData.has("stars")) {
                JSONArray starsArray = playing.levelData.getJSONArray("stars");
                for (int i = 0; i < starsArray.length(); i++) {
                    JSONObject starData = starsArray.getJSONObject(i);
                    width = ScreenMetrics.adaptSize(playing.itemSize);
                    height = ScreenMetrics.adaptSize(playing.itemSize);
                    JSONObject starPos = starData.getJSONObject("pos");
                    Point ptStar = new Point(starPos.getInt("x"), starPos.getInt("y"));
                    TargetView targetViewStar = playing.rows.get(ptStar.x).getBlock(ptStar.y);
                    FrameLayout.LayoutParams paramsStar = new FrameLayout.LayoutParams(width, height);
                    StarView img = new StarView(playing);
                    playing.parentLayout.addView(img, paramsStar);
                    img.set(targetViewStar);
                    targetViewStar.set(img);
                    playing.rows.get(ptStar.x).getBlock(ptStar.y).set(img);
                    playing.stars.add(img);
                    if (starData.has("ts"))
                        img.setTutString(starData.getString("ts"));
                }
            }
            // the single items below reuse the last computed width and height
            if (playing.levelData.has("waterdrop")) {
                // Single items are read as one object each, not an array, so a level holds at most
                // one waterdrop, nut, bolt, rotator and each black hole.
                JSONObject itemData = playing.levelData.getJSONObject("waterdrop");
                JSONObject itemPos = itemData.getJSONObject("pos");
                Point itemPt = new Point(itemPos.getInt("x"), itemPos.getInt("y"));
                targetView = playing.rows.get(itemPt.x).getBlock(itemPt.y);
                params = new FrameLayout.LayoutParams(width, height);
                Playing.setWaterDrop(playing, new WaterDropView(playing));
                playing.parentLayout.addView(Playing.getWaterDrop(playing), params);
                Playing.getWaterDrop(playing).set(targetView);
                targetView.set(Playing.getWaterDrop(playing));
                if (itemData.has("ts"))
                    Playing.getWaterDrop(playing).setTutString(itemData.getString("ts"));
            }
            if (playing.levelData.has("nut")) {
                JSONObject itemData = playing.levelData.getJSONObject("nut");
                JSONObject itemPos = itemData.getJSONObject("pos");
                Point itemPt = new Point(itemPos.getInt("x"), itemPos.getInt("y"));
                targetView = playing.rows.get(itemPt.x).getBlock(itemPt.y);
                params = new FrameLayout.LayoutParams(width, height);
                Playing.setNut(playing, new NutView(playing));
                playing.parentLayout.addView(Playing.getNut(playing), params);
                Playing.getNut(playing).set(targetView);
                targetView.set(Playing.getNut(playing));
                if (itemData.has("ts"))
                    Playing.getNut(playing).setTutString(itemData.getString("ts"));
            }
            if (playing.levelData.has("bolt")) {
                JSONObject itemData = playing.levelData.getJSONObject("bolt");
                JSONObject itemPos = itemData.getJSONObject("pos");
                Point itemPt = new Point(itemPos.getInt("x"), itemPos.getInt("y"));
                targetView = playing.rows.get(itemPt.x).getBlock(itemPt.y);
                params = new FrameLayout.LayoutParams(width, height);
                Playing.setBolt(playing, new BoltView(playing));
                playing.parentLayout.addView(Playing.getBolt(playing), params);
                Playing.getBolt(playing).set(targetView);
                targetView.set(Playing.getBolt(playing));
                if (itemData.has("ts"))
                    Playing.getBolt(playing).setTutString(itemData.getString("ts"));
            }
            // bh1 and bh2 both build CircleHallView pieces; they differ only in which Playing slot
            // holds them.
            if (playing.levelData.has("bh1")) {
                JSONObject itemData = playing.levelData.getJSONObject("bh1");
                JSONObject itemPos = itemData.getJSONObject("pos");
                Point itemPt = new Point(itemPos.getInt("x"), itemPos.getInt("y"));
                targetView = playing.rows.get(itemPt.x).getBlock(itemPt.y);
                params = new FrameLayout.LayoutParams(width, height);
                Playing.setBlackHole1(playing, new CircleHallView(playing));
                playing.parentLayout.addView(Playing.getBlackHole1(playing), params);
                Playing.getBlackHole1(playing).set(targetView);
                targetView.set(Playing.getBlackHole1(playing));
                if (itemData.has("ts"))
                    Playing.getBlackHole1(playing).setTutString(itemData.getString("ts"));
            }
            if (playing.levelData.has("bh2")) {
                JSONObject itemData = playing.levelData.getJSONObject("bh2");
                JSONObject itemPos = itemData.getJSONObject("pos");
                Point itemPt = new Point(itemPos.getInt("x"), itemPos.getInt("y"));
                targetView = playing.rows.get(itemPt.x).getBlock(itemPt.y);
                params = new FrameLayout.LayoutParams(width, height);
                Playing.setBlackHole2(playing, new CircleHallView(playing));
                playing.parentLayout.addView(Playing.getBlackHole2(playing), params);
                Playing.getBlackHole2(playing).set(targetView);
                targetView.set(Playing.getBlackHole2(playing));
                if (itemData.has("ts"))
                    Playing.getBlackHole2(playing).setTutString(itemData.getString("ts"));
                // Pairing happens only in the bh2 branch and reads the bh1 slot, so a level
                // defining bh2 is expected to define bh1 as well; each hole then points at the
                // other.
                Playing.getBlackHole1(playing).setPairedHole(Playing.getBlackHole2(playing));
                Playing.getBlackHole2(playing).setPairedHole(Playing.getBlackHole1(playing));
            }
            // ct builds a CellView kept in the rotator slot through setRotator; rotation is
            // required and set before it is linked, and an optional ind is passed to setHintInd.
            if (playing.levelData.has("ct")) {
                JSONObject itemData = playing.levelData.getJSONObject("ct");
                JSONObject itemPos = itemData.getJSONObject("pos");
                Point itemPt = new Point(itemPos.getInt("x"), itemPos.getInt("y"));
                targetView = playing.rows.get(itemPt.x).getBlock(itemPt.y);
                params = new FrameLayout.LayoutParams(width, height);
                Playing.setRotator(playing, new CellView(playing));
                playing.parentLayout.addView(Playing.getRotator(playing), params);
                Playing.getRotator(playing).setRotation(itemData.getInt("rotation"));
                if (itemData.has("ind"))
                    Playing.getRotator(playing).setHintInd(itemData.getInt("ind"));
                Playing.getRotator(playing).set(targetView);
                targetView.set(Playing.getRotator(playing));
                if (itemData.has("ts"))
                    Playing.getRotator(playing).setTutString(itemData.getString("ts"));
            }
            // The destination is required and placed last, after all other pieces; it is sized by
            // destSize rather than the carried-over width and height.
            JSONObject destinationData = playing.levelData.getJSONObject("dest");
            width = ScreenMetrics.adaptSize(playing.destSize);
            height = ScreenMetrics.adaptSize(playing.destSize);
            JSONObject destPos = destinationData.getJSONObject("pos");
            Point ptDest = new Point(destPos.getInt("x"), destPos.getInt("y"));
            TargetView targetViewDest = playing.rows.get(ptDest.x).getBlock(ptDest.y);
            FrameLayout.LayoutParams paramsDest = new FrameLayout.LayoutParams(width, height);
            Playing.setDestination(playing, new DestinationView(playing));
            playing.parentLayout.addView(Playing.getDestination(playing), paramsDest);
            Playing.getDestination(playing).set(targetViewDest);
            targetViewDest.set(Playing.getDestination(playing));
            // For levelIndex 0, 1 or 2 the destination is unrotated. Above that it gets a random
            // 0, 90, 180 or 270 degrees on every load.
            Playing.getDestination(playing).setRotation(ScreenMetrics.levelIndex > 2 ? new Random().nextInt(4) * 90 : 0f);
            // hr here sets the hint rotation and does not replace the random or zero rotation
            // applied just above.
            if (destinationData.has("hr"))
                Playing.getDestination(playing).setHintRotation(destinationData.getInt("hr"));
            if (destinationData.has("ts"))
                Playing.getDestination(playing).setTutString(destinationData.getString("ts"));
        } catch (Exception e) {
            // Covers JSON errors and out-of-range row or block lookups alike; the stack trace is
            // printed and run continues below.
            e.printStackTrace();
        }
        // These three calls sit outside the try, so they always run, even on a partly built board,
        // in this order: animate the board in, attach click listeners, then maybe show a hint.
        Playing.animateBoardInStatic(playing);
        Playing.attachClickListenersStatic(playing);
        Playing.maybeShowHint(playing);
    }
}
