/*
 * Shows the level picker as a four-column grid, one cell per entry in ScreenMetrics.levels, each
 * cell colored by progress read from GamePreference under "cl". onCreate sizes the panel, attaches
 * the adapter and decoration, and posts LevelsPostAction to the grid's message queue. onResume
 * rebinds every cell, so progress saved while a level was open shows up on return.
 */
package com.brasanex.goalit;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tutorial.BaseActivity;
import app.tutorial.LevelClickListener;
import app.tutorial.LevelsDecoration;
import app.tutorial.LevelsPostAction;

import animation.ScreenMetrics;
import animation.SoundManager;

import multidex.GamePreference;

public class Levels extends BaseActivity {
    /**
     * Assigned at the end of onCreate, after setAdapter; the grid asks for the count when it lays
     * out, after onCreate returns.
     */
    public int levelCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
        params.width = ScreenMetrics.adaptSize(142);
        // Height keeps the 142:60 ratio with integer division, e.g. a width of 284 gives a height
        // of 120.
        params.height = 60 * params.width / 142;

        params = (LinearLayout.LayoutParams) findViewById(R.id.llLevelMain).getLayoutParams();
        params.width = ScreenMetrics.adaptSize(386);
        params.height = 646 * params.width / 386;


        // Horizontal padding scales with adaptSize, vertical padding with scaleToHeight.
        findViewById(R.id.rcvLevels).setPadding(ScreenMetrics.adaptSize(10), ScreenMetrics.scaleToHeight(15), ScreenMetrics.adaptSize(10), ScreenMetrics.scaleToHeight(30));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(Levels.this, 4);


        ((RecyclerView) findViewById(R.id.rcvLevels)).setLayoutManager(gridLayoutManager);
        ((RecyclerView) findViewById(R.id.rcvLevels)).setAdapter(new LevelAdapter());

        ((RecyclerView) findViewById(R.id.rcvLevels)).addItemDecoration(new LevelsDecoration(this));

        findViewById(R.id.rcvLevels).post(new LevelsPostAction(this));
        levelCount = ScreenMetrics.levels.length();
    }


    public class LevelAdapter extends RecyclerView.Adapter {

        public LayoutInflater inflater;

        public LevelAdapter() {
            this.inflater = getLayoutInflater();
        }

        @Override
        public int getItemCount() {
            return levelCount;
        }

        @Override
        public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_levels, null, false);
            return new LevelViewHolder(v);
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ((LevelViewHolder) holder).levelText.setText(String.valueOf(position + 1));
            // Level n is cell n-1. With "cl" = 3, cells 0 to 2 show as completed, cell 3 (level 4)
            // as current and the rest as remaining.
            if (position < GamePreference.getIntValue("cl")) {
                ((LevelViewHolder) holder).levelLayout.setBackgroundResource(R.drawable.bg_l_completed);
            } else if (GamePreference.getIntValue("cl") == position) {
                ((LevelViewHolder) holder).levelLayout.setBackgroundResource(R.drawable.bg_l_current);
            } else {
                ((LevelViewHolder) holder).levelLayout.setBackgroundResource(R.drawable.bg_l_remain);
            }
            holder.itemView.setOnClickListener(new LevelClickListener(this, position));
        }
    }

    /**
     * Static, so it holds no reference to the activity. Every size derives from one adapted width;
     * for a width of 152 the height is 168, the text 40 px and the bottom padding 10.
     */
    public static class LevelViewHolder extends RecyclerView.ViewHolder {

        public TextView levelText;
        public LinearLayout levelLayout;
        public ViewGroup.LayoutParams layoutParams;

        public LevelViewHolder(View itemView) {
            super(itemView);
            levelText = itemView.findViewById(R.id.tvL);

            levelLayout = itemView.findViewById(R.id.llLevel);
            layoutParams = levelLayout.getLayoutParams();
            layoutParams.width = ScreenMetrics.adaptSize(76);
            layoutParams.height = layoutParams.width * 84 / 76;

            levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutParams.width * 20f / 76f);
            levelText.setTypeface(ScreenMetrics.font);
            levelText.setPadding(0, 0, 0, layoutParams.width * 5 / 76);
        }
    }

    public void clickBtnClose(View view) {
        SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
        finish();
        // The exit animation replaces the default closing transition.
        overridePendingTransition(0, R.anim.out_updownanim);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a level: redraw the cells from the progress saved since.
        ((RecyclerView) findViewById(R.id.rcvLevels)).getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the slide-in also plays when returning from a level.
        overridePendingTransition(R.anim.in_updownanim, 0);
    }

}
