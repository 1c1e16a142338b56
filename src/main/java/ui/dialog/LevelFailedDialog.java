/*
 * Builds the level result dialog from dialog_level_failed, which cannot be cancelled, and sizes
 * its icon and three buttons for the screen. goalScored is read by LevelIconAnimator to choose the
 * direction of the icon's entry and whether confetti plays.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brasanex.goalit.R;

import animation.ScreenMetrics;

import java.util.Objects;

public class LevelFailedDialog extends Dialog {
    public Context context;

    public boolean goalScored;

    public LevelFailedDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_level_failed);
        // The back key cannot dismiss the dialog; it stays open until closed from code.
        setCancelable(false);
        Objects.requireNonNull(getWindow()).getAttributes().windowAnimations = R.style.FadeAnimation;

        ((ConstraintLayout.LayoutParams) findViewById(R.id.ivLevelFC).getLayoutParams()).height = ScreenMetrics.scaleToHeight(218);
        LinearLayout.LayoutParams btnHomeParams = (LinearLayout.LayoutParams) findViewById(R.id.btnHome).getLayoutParams();
        btnHomeParams.width = ScreenMetrics.adaptSize(117);
        // Home and next-level buttons keep a 117:62 shape with a margin of 10/117 of the width; a
        // width of 117 gives height 62 and margin 10.
        btnHomeParams.height = btnHomeParams.width * 62 / 117;
        btnHomeParams.rightMargin = btnHomeParams.width * 10 / 117;

        LinearLayout.LayoutParams btnRestartParams = (LinearLayout.LayoutParams) findViewById(R.id.btnRestart).getLayoutParams();
        btnRestartParams.width = ScreenMetrics.adaptSize(117);
        // Restart uses 56/116 instead, so a width of 117 gives 6552 / 116 = 56 after integer
        // division.
        btnRestartParams.height = btnRestartParams.width * 56 / 116;

        LinearLayout.LayoutParams btnNextLevelParams = (LinearLayout.LayoutParams) findViewById(R.id.btnNextLevel).getLayoutParams();
        btnNextLevelParams.width = ScreenMetrics.adaptSize(117);
        btnNextLevelParams.height = btnNextLevelParams.width * 62 / 117;
        btnNextLevelParams.leftMargin = btnNextLevelParams.width * 10 / 117;
    }
}
