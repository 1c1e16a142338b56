package app.tutorial;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brasanex.goalit.BallTheme;

import animation.ScreenMetrics;

/**
 * Gives each ball cell the same space on every side, scaled to the screen.
 */
public class BallThemeDecoration extends RecyclerView.ItemDecoration {

    public final BallTheme ballTheme;

    public BallThemeDecoration(BallTheme ballTheme) {
        this.ballTheme = ballTheme;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 3 cells of adaptSize(95) in the 386 panel, 10 a side fits each column.
        outRect.set(ScreenMetrics.adaptSize(10), ScreenMetrics.scaleToHeight(10), ScreenMetrics.adaptSize(10), ScreenMetrics.scaleToHeight(10));
    }
}
