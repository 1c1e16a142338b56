/*
 * Settings activity whose three click handlers share one lastClickTime guard, which ignores a tap
 * that comes within a second of the last accepted one. Each accepted tap plays the shared click
 * sound. Close finishes with a slide-out animation, matching the slide-in that onStart requests.
 * Feedback opens an email chooser and privacy opens a web page.
 */
package com.brasanex.goalit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.tutorial.BaseActivity;
import app.tutorial.MusicToggleListener;
import app.tutorial.SoundToggleListener;
import app.tutorial.VibrationToggleListener;
import app.tutorial.NotificationToggleListener;

import multidex.GamePreference;

import animation.ScreenMetrics;
import animation.SoundManager;

/**
 * Settings screen with four stored toggles and feedback, privacy and close buttons. Sizes are
 * scaled through ScreenMetrics.adaptSize, so they follow the screen measured on the splash
 * screen.
 */
public class Setting extends BaseActivity {

    /**
     * Each icon's height is derived from its scaled width, with integer division, to keep its
     * shape. Toggles keep 61:64, feedback and privacy 156:61, close 142:60. For example, if
     * adaptSize(61) is 122, the toggle height is 122 * 64 / 61 = 128. Each checkbox gets its
     * stored flag before its listener is attached, so restoring the saved state never fires a
     * toggle handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null and fail on getLayoutParams.
        setContentView(R.layout.activity_setting);

        ((LinearLayout.LayoutParams) findViewById(R.id.llSettings).getLayoutParams()).width = ((LinearLayout.LayoutParams) findViewById(R.id.llSettings).getLayoutParams()).height = ScreenMetrics.adaptSize(376);
        ((LinearLayout.LayoutParams) findViewById(R.id.llMenu).getLayoutParams()).setMargins(ScreenMetrics.adaptSize(15), 0, ScreenMetrics.adaptSize(15), 0);

        ((LinearLayout.LayoutParams) findViewById(R.id.cbMusic).getLayoutParams()).width = ScreenMetrics.adaptSize(61);
        ((LinearLayout.LayoutParams) findViewById(R.id.cbMusic).getLayoutParams()).height = ScreenMetrics.adaptSize(61) * 64 / 61;

        ((LinearLayout.LayoutParams) findViewById(R.id.cbSounds).getLayoutParams()).width = ScreenMetrics.adaptSize(61);
        ((LinearLayout.LayoutParams) findViewById(R.id.cbSounds).getLayoutParams()).height = ScreenMetrics.adaptSize(61) * 64 / 61;

        ((LinearLayout.LayoutParams) findViewById(R.id.cbVibrate).getLayoutParams()).width = ScreenMetrics.adaptSize(61);
        ((LinearLayout.LayoutParams) findViewById(R.id.cbVibrate).getLayoutParams()).height = ScreenMetrics.adaptSize(61) * 64 / 61;

        ((LinearLayout.LayoutParams) findViewById(R.id.cbNotification).getLayoutParams()).width = ScreenMetrics.adaptSize(61);
        ((LinearLayout.LayoutParams) findViewById(R.id.cbNotification).getLayoutParams()).height = ScreenMetrics.adaptSize(61) * 64 / 61;

        ((LinearLayout.LayoutParams) findViewById(R.id.btnFeedback).getLayoutParams()).width = ScreenMetrics.adaptSize(156);
        ((LinearLayout.LayoutParams) findViewById(R.id.btnFeedback).getLayoutParams()).height = ScreenMetrics.adaptSize(156) * 61 / 156;

        ((LinearLayout.LayoutParams) findViewById(R.id.btnPrivacy).getLayoutParams()).width = ScreenMetrics.adaptSize(156);
        ((LinearLayout.LayoutParams) findViewById(R.id.btnPrivacy).getLayoutParams()).height = ScreenMetrics.adaptSize(156) * 61 / 156;

        ((LinearLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams()).width = ScreenMetrics.adaptSize(142);
        ((LinearLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams()).height = ScreenMetrics.adaptSize(142) * 60 / 142;


        ((TextView) findViewById(R.id.tvMusic)).setTypeface(ScreenMetrics.font);
        ((TextView) findViewById(R.id.tvMusic)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(15));

        ((TextView) findViewById(R.id.tvSounds)).setTypeface(ScreenMetrics.font);
        ((TextView) findViewById(R.id.tvSounds)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(15));

        ((TextView) findViewById(R.id.tvVibrate)).setTypeface(ScreenMetrics.font);
        ((TextView) findViewById(R.id.tvVibrate)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(15));

        ((TextView) findViewById(R.id.tvNotification)).setTypeface(ScreenMetrics.font);
        ((TextView) findViewById(R.id.tvNotification)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(15));


        ((CheckBox) findViewById(R.id.cbMusic)).setChecked(GamePreference.getFlag("ism"));
        ((CheckBox) findViewById(R.id.cbMusic)).setOnCheckedChangeListener(new MusicToggleListener(this));

        ((CheckBox) findViewById(R.id.cbSounds)).setChecked(GamePreference.getFlag("iss"));
        ((CheckBox) findViewById(R.id.cbSounds)).setOnCheckedChangeListener(new SoundToggleListener(this));

        ((CheckBox) findViewById(R.id.cbVibrate)).setChecked(GamePreference.getFlag("isv"));
        ((CheckBox) findViewById(R.id.cbVibrate)).setOnCheckedChangeListener(new VibrationToggleListener(this));

        ((CheckBox) findViewById(R.id.cbNotification)).setChecked(GamePreference.getFlag("isn"));
        ((CheckBox) findViewById(R.id.cbNotification)).setOnCheckedChangeListener(new NotificationToggleListener(this));
    }

    /**
     * Taps under a second apart are dropped. With an accepted tap at 5000 ms, a tap at 5600 gives
     * 600 < 1000 and returns. A tap at 6000 gives 1000, which is not below 1000, so it goes on.
     */
    public void clickBtnClose(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            return;
        }
        // The time is stored only after the check passes, so dropped taps do not push the window
        // further out.
        lastClickTime = SystemClock.elapsedRealtime();

        SoundManager.getInstance(this.getApplicationContext()).playSound(SoundManager.buttonClickSound);
        finish();
        // Called right after finish: 0 gives no enter animation for the screen shown again, and
        // out_updownanim slides this one away.
        overridePendingTransition(0, R.anim.out_updownanim);
    }

    /**
     * Uses the same one-second guard as close, then builds a plain-text ACTION_SEND with a fixed
     * recipient, a subject made of the app name and a version label, and an empty body.
     */
    public void clickBtnFeedback(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        SoundManager.getInstance(this.getApplicationContext()).playSound(SoundManager.buttonClickSound);
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " " + "For Android v- 1.2");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            emailIntent.setType("text/plain");
            // The chooser lists the apps that can handle the send, so the user picks a mail client
            // each time.
            startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
        } catch (Exception e) {
            // Any exception thrown while building or starting the intent ends up here; the user
            // sees a short toast and the trace is printed.
            Toast.makeText(getApplicationContext(), "Any Error Occurred", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Uses the same guard and click sound, then opens the privacy policy page with ACTION_VIEW in
     * whichever app handles the link.
     */
    public void clickBtnPP(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        SoundManager.getInstance(this.getApplicationContext()).playSound(SoundManager.buttonClickSound);
        Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/privacypolicy.html"));
        startActivity(privacyIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This runs on every start, not only the first, so the slide-in transition is requested each
     * time the screen becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.in_updownanim, 0);
    }

    /**
     * The Object cast lets the instanceof compile whatever the class relation between Setting and
     * HomeScreen. The test is true only when the runtime object is a HomeScreen, so for a plain
     * Setting the music is not paused here.
     */
    @Override
    public void onStop() {
        super.onStop();
        if ((Object) this instanceof HomeScreen) {
            SoundManager.pauseMusic();
        }
    }

    /**
     * One field serves all three handlers, so an accepted tap on any button blocks every button
     * for a second. It starts at 0 for each new activity instance.
     */
    public long lastClickTime = 0;
}
