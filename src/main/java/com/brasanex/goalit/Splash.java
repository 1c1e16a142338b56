/*
 * Startup screen that logs an analytics select_content event, stores the process id, prepares the
 * shared looping background music player and clears posted notifications. After a one-second delay
 * it records the decor view's width and height in ScreenMetrics for later size scaling, then opens
 * HomeScreen and finishes.
 */
package com.brasanex.goalit;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.tutorial.BaseActivity;

import multidex.GamePreference;

import animation.ScreenMetrics;
import animation.SoundManager;

public class Splash extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Runs after setContentView so the window setup applies to the window that now holds the
        // layout.
        BaseActivity.setupWindow(getWindow());
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(Splash.this);
        Bundle params = new Bundle();
        params.putString("item_id", "_giSplash");
        params.putString("item_name", getLocalClassName());
        firebaseAnalytics.logEvent("select_content", params);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);



        // Saves the current process id under "p_id" in the game preferences.
        GamePreference.putIntValue("p_id", android.os.Process.myPid());
        try {
            // The player goes into the static SoundManager field so later screens share it. It is
            // set to loop but not started here.
            SoundManager.musicPlayer = MediaPlayer.create(this, R.raw.sound_bkgmusic);
            SoundManager.musicPlayer.setLooping(true);


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();


        // The screen size is read in this delayed runnable because the decor view reports a size
        // only after layout; read in onCreate it would give 0 by 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenMetrics.screenWidth = getWindow().getDecorView().getWidth();
                ScreenMetrics.screenHeight = getWindow().getDecorView().getHeight();
                startActivity(new Intent(Splash.this, HomeScreen.class));
                // Finishing takes the splash off the back stack, so back from HomeScreen does not
                // return to it.
                finish();
            }
        }, 1000);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
