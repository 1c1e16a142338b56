/*
 * Holds static screen and game state shared across the app: the ads helper, font, screen size,
 * level index and level array. It also has helpers that scale pixel sizes and durations by screen
 * size. Every helper reads screenWidth or screenHeight, so those must be set first.
 */
package animation;

import android.graphics.Point;
import android.graphics.Typeface;

import app.ads.AdsHelper;

import org.json.JSONArray;

public class ScreenMetrics
{
    public static AdsHelper adsHelper;
    public  static Typeface font;
    private static final float STANDARD_WIDTH_DIMEN = 404;
    public static int screenHeight ,screenWidth;
    public static int levelIndex;
    //array level
    public static JSONArray levels;
    public static int scaleToHeight(int size)
    {
        // Integer math truncates: with screenHeight 1920, size 100 gives 192000 / 719 = 267.
        return (screenHeight *size)/719;
    }

    /**
     * This method adapt size according to screen size
     * @param size size of onject
     * @return size after adaptation
     */
    public static int adaptSize(int size)
    {
        return (screenWidth * size)/getRatioCompensateDim();
    }

    /**
     * The first matching branch wins, so a ratio of exactly 1.12 takes the 10-step branch. For a
     * 1080 x 1920 screen the ratio is 1.78, which gives 404 + 3 * 21 = 467, and adaptSize(100) =
     * 108000 / 467 = 231.
     */
    private static int getRatioCompensateDim() {
        int calculatedDim = (int) STANDARD_WIDTH_DIMEN, ratioCompensator = 21;
        float ratio = (float) screenHeight / (float) screenWidth;
        if (ratio < 1f)
            calculatedDim += 11 * ratioCompensator;
        else if (ratio >= 1f && ratio <= 1.12)
            calculatedDim += 10 * ratioCompensator;
        else if (ratio >= 1.12 && ratio <= 1.23)
            calculatedDim += 9 * ratioCompensator;
        else if (ratio >= 1.23 && ratio <= 1.34)
            calculatedDim += 8 * ratioCompensator;
        else if (ratio >= 1.34 && ratio <= 1.45)
            calculatedDim += 7 * ratioCompensator;
        else if (ratio >= 1.45 && ratio <= 1.56)
            calculatedDim += 6 * ratioCompensator;
        else if (ratio >= 1.56 && ratio <= 1.67)
            calculatedDim += 5 * ratioCompensator;
        else if (ratio >= 1.67 && ratio <= 1.77)
            calculatedDim += 4 * ratioCompensator;
        else if (ratio >= 1.77 && ratio <= 1.89)
            calculatedDim += 3 * ratioCompensator;
        else if (ratio >= 1.89)
            calculatedDim += 2 * ratioCompensator;
        return calculatedDim;
    }

    public static long travelDuration(int[] from, int[]to)
    {
        // Gives milliseconds for the straight-line distance at a speed of one screen width per
        // second: moving 540 px on a 1080 px wide screen gives 500.
        Point p = new Point(from[0] - to[0], from[1] - to[1]);
        double duration = Math.abs((float) Math.sqrt((p.y * p.y) + (p.x * p.x)));
        duration *= 1000;
        duration/=ScreenMetrics.screenWidth;
        return (long) (duration);
    }
}
