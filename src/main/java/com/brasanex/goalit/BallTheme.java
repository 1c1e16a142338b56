/*
 * Shows nine ball skins in a three-column grid, each either free or needing some number of ads,
 * and tracks which one is selected. onCreate sizes the panel and loads each ball's ads-left count
 * and in-use flag from a preferences file named after the activity. If no ball is flagged in use,
 * it selects ball 1. The adapter binds one cell per BallItem, and BallItem.setInUse writes back
 * through the static editor, also storing the chosen ball number in GamePreference under "bt".
 */
package com.brasanex.goalit;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tutorial.BallThemeClickListener;
import app.tutorial.BallThemeDecoration;
import app.tutorial.BaseActivity;

import animation.ScreenMetrics;
import animation.SoundManager;

import java.util.ArrayList;

import multidex.GamePreference;

public class BallTheme extends BaseActivity {

    public SharedPreferences prefs;
    /**
     * Static, so every BallTheme instance and each BallItem write through the same editor; it is
     * replaced on each onCreate.
     */
    public static SharedPreferences.Editor editor;

    /**
     * Holds nine items after onCreate, index i standing for ball i+1; grid positions use the same
     * indexing.
     */
    public ArrayList<BallItem> ballItems = new ArrayList();

    //prefs keys
    public String ballKeyPrefix = "b";
    public String ballInUseKey = "ballInUse";

    /**
     * Images shown in the grid, indexed by adapter position, so their order and count must match
     * ballItems.
     */
    public int ballImages[] = {R.drawable.bt_1, R.drawable.bt_2, R.drawable.bt_3, R.drawable.bt_4, R.drawable.bt_5, R.drawable.bt_6, R.drawable.bt_7, R.drawable.bt_8, R.drawable.bt_9};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ball_theme);

        //Layout Size

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.llThemeMain).getLayoutParams();
        params.width = ScreenMetrics.adaptSize(386);
        // Height follows the width in the 386:646 ratio with integer division, e.g. a width of 772
        // gives a height of 1292.
        params.height = 646 * params.width / 386;

        params = (LinearLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
        params.width = ScreenMetrics.adaptSize(142);
        params.height = 60 * params.width / 142;

        // The file name comes from getLocalClassName(), so renaming or moving the activity would
        // point it at a different, empty file.
        prefs = getSharedPreferences(this.getLocalClassName(), MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();
        for (int i = 1; i <= 9; i++) {
            // The keys run from "b1_1" to "b9_1". Balls 1-3 default to 1 ad left, balls
            // 4-6 to 2 and balls 7-9 to 3. A stored 0 means unlocked.
            ballItems.add(new BallItem(getResources().getIdentifier(ballKeyPrefix + i + "_1", "drawable", this.getPackageName()), prefs.getInt(ballKeyPrefix + i + "_1", i <= 3 ? 1 : (i <= 6 ? 2 : 3)), prefs.getBoolean(ballInUseKey + (i), false)));
        }

        // Scans for the first ball whose flag is set. On a fresh file none is, so at the last
        // index ball 1 is marked in use, which also zeroes its ad count and writes "bt" = 1.
        for (int i = 0; i < ballItems.size(); i++) {
            BallItem ballItem = ballItems.get(i);
            if (ballItem.isInUse(i + 1)) {
                break;
            } else if (i == ballItems.size() - 1) {
                ballItems.get(0).setInUse(1, true);
            }
        }
        // Three columns lay the nine balls out as three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(BallTheme.this, 3);


        ((RecyclerView) findViewById(R.id.rcvTheme)).setLayoutManager(gridLayoutManager);
        ((RecyclerView) findViewById(R.id.rcvTheme)).setAdapter(new ThemeAdapter());

        ((RecyclerView) findViewById(R.id.rcvTheme)).addItemDecoration(new BallThemeDecoration(this));

        Log.d("BallTheme___", "onCreate: " + prefs.getAll().toString());
    }


    public class ThemeAdapter extends RecyclerView.Adapter {

        public final LayoutInflater inflater;

        public ThemeAdapter() {
            this.inflater = BallTheme.this.getLayoutInflater();
        }


        public class ThemeViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout ballLayout;

            public ImageView ballImage;
            public ImageView adIcon;

            public TextView countText;
            public LinearLayout.LayoutParams layoutParams;

            public ThemeViewHolder(View itemView) {
                super(itemView);
                ballLayout = itemView.findViewById(R.id.llBallTheme);

                ballImage = itemView.findViewById(R.id.ivBall);
                adIcon = itemView.findViewById(R.id.ivAdIcon);

                countText = itemView.findViewById(R.id.tv2X);
                layoutParams = (LinearLayout.LayoutParams) ballLayout.getLayoutParams();
                layoutParams.width = ScreenMetrics.adaptSize(95);
                layoutParams.height = 119 * layoutParams.width / 95;

                layoutParams = (LinearLayout.LayoutParams) adIcon.getLayoutParams();
                layoutParams.width = ScreenMetrics.adaptSize(15);
                layoutParams.height = 20 * layoutParams.width / 15;

                layoutParams = (LinearLayout.LayoutParams) ballImage.getLayoutParams();
                layoutParams.bottomMargin = ScreenMetrics.scaleToHeight(10);


                countText.setTypeface(ScreenMetrics.font);
                countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(15));
            }
        }

        @Override
        public int getItemCount() {
            return ballItems.size();
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent; the holder constructor then overrides the sizes from
            // ScreenMetrics.
            View v = inflater.inflate(R.layout.item_ball_theme, null, false);
            return new ThemeViewHolder(v);
        }


        /**
         * Position p shows ballImages[p] and ballItems[p]; the in-use check reads preferences
         * directly, so it reflects the latest setInUse.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            ((ThemeViewHolder) holder).ballImage.setImageResource(ballImages[position]);

            // 0 ads left shows "In use" or "Free" with no ad icon. Any other value shows "
            // X n " with the icon.
            if (ballItems.get(position).adsLeft == 0) {
                ((ThemeViewHolder) holder).countText.setText(ballItems.get(position).isInUse(position + 1) ? "In use" : "Free");
                ((ThemeViewHolder) holder).adIcon.setVisibility(View.GONE);
            } else {
                ((ThemeViewHolder) holder).countText.setText(" X " + ballItems.get(position).adsLeft + " ");
                ((ThemeViewHolder) holder).adIcon.setVisibility(View.VISIBLE);
            }

            // A new listener is created on every bind, carrying this adapter and the bound
            // position.
            holder.itemView.setOnClickListener(new BallThemeClickListener(this, position));
        }
    }

    public void clickBtnClose(View view) {
        SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
        // The exit animation is applied right after finish() so it replaces the default closing
        // transition.
        finish();
        overridePendingTransition(0, R.anim.out_updownanim);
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
    public void onStart() {
        super.onStart();
        // Runs on every start, so the slide-in also plays when returning to this screen from
        // another activity.
        overridePendingTransition(R.anim.in_updownanim, 0);
    }

    public class BallItem {
        /**
         * Ads still needed to unlock; 0 means unlocked. The constructor keeps only this value, and
         * the in-use state is always read back from preferences.
         */
        public int adsLeft;

        public BallItem(int resId, int ads, boolean isInUse) {
            this.adsLeft = ads;
        }

        /**
         * ballPos is 1-based, e.g. 3 reads "ballInUse3"; an unset key counts as not in use.
         */
        public boolean isInUse(int ballPos) {
            return prefs.getBoolean(ballInUseKey + ballPos, false);
        }

        /**
         * Selecting a ball also zeroes its adsLeft, both in memory and in preferences, and
         * records the number under "bt". commit() writes synchronously.
         */
        public void setInUse(int ballPos, boolean isInUse) {
            // Only this ball's flag is written. setInUse(false) touches nothing else, and other
            // balls' flags are left as they are.
            editor.putBoolean(ballInUseKey + ballPos, isInUse);
            if (isInUse) {
                editor.putInt(ballKeyPrefix + ballPos + "_1", 0);
                adsLeft = 0;
                GamePreference.putIntValue("bt", ballPos);
            }
            editor.commit();
        }
    }
}
