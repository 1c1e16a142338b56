/*
 * Builds a title-less, fade-animated confirmation dialog from dialog_simple and sizes its parts
 * through ScreenMetrics.adaptSize: a square panel, two equal buttons with a 61:64 width-to-height
 * ratio, and padded description text.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanex.goalit.R;

import animation.ScreenMetrics;

import java.util.Objects;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_simple);
        Objects.requireNonNull(getWindow()).getAttributes().windowAnimations = R.style.FadeAnimation;

        FrameLayout.LayoutParams flPSParams = (FrameLayout.LayoutParams) findViewById(R.id.flPS).getLayoutParams();
        // Width and height get the same value, so the panel is always square.
        flPSParams.width = flPSParams.height = ScreenMetrics.adaptSize(376);

        LinearLayout.LayoutParams btnNoParams = (LinearLayout.LayoutParams) findViewById(R.id.btnNo).getLayoutParams();
        btnNoParams.width = ScreenMetrics.adaptSize(61);
        // Height and margin derive from the scaled width, keeping the 61 by 64 shape and a margin
        // of 50/61 of the width; a width of 122 gives height 128 and margin 100.
        btnNoParams.height = btnNoParams.width * 64 / 61;
        btnNoParams.rightMargin = btnNoParams.width * 50 / 61;

        LinearLayout.LayoutParams btnYesParams = (LinearLayout.LayoutParams) findViewById(R.id.btnYes).getLayoutParams();
        btnYesParams.width = ScreenMetrics.adaptSize(61);
        btnYesParams.height = btnYesParams.width * 64 / 61;
        // Mirrors the No button, using a left margin where that one uses a right margin.
        btnYesParams.leftMargin = btnYesParams.width * 50 / 61;

        TextView tvDesc = findViewById(R.id.tvDesc);
        tvDesc.setPadding(ScreenMetrics.adaptSize(15), ScreenMetrics.adaptSize(15), ScreenMetrics.adaptSize(15), ScreenMetrics.adaptSize(15));
    }
}
