package app.tutorial;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brasanex.goalit.Levels;

import animation.ScreenMetrics;

/**
 * Gives each level cell the same space on every side, scaled to the screen.
 */
public class LevelsDecoration extends RecyclerView.ItemDecoration {

    public final Levels levels;

    public LevelsDecoration(Levels levels) {
        this.levels = levels;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 4 cells of adaptSize(76) in 366 of the 386 panel, 7 a side fits each column.
        outRect.set(ScreenMetrics.adaptSize(7), ScreenMetrics.scaleToHeight(7), ScreenMetrics.adaptSize(7), ScreenMetrics.scaleToHeight(7));
    }
}
