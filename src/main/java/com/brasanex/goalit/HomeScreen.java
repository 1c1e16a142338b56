/*
 * Runs the home screen. It sizes the logo, play button and footer, schedules two daily
 * notification alarms, asks for notification permission on newer Android, fetches the messaging
 * token and decides whether to prompt for a rating. The buttons open the levels, settings, ball
 * theme and ad-removal screens or a share sheet, all gated by one shared one-second click guard.
 * Back shows a confirm dialog that can close the whole task, and stopping the screen pauses the
 * music.
 */
package com.brasanex.goalit;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import app.ads.AdsHelper;

import com.google.firebase.messaging.FirebaseMessaging;

import app.tutorial.BaseActivity;
import app.tutorial.TokenCompleteListener;

import animation.ScreenMetrics;
import animation.SoundManager;

import java.util.Calendar;

import multidex.GamePreference;

import ui.dialog.ConfirmDialog;

import utility.GameNotification;

public class HomeScreen extends BaseActivity {
    /**
     * Shared by every click handler, so a tap on any button blocks taps on all of them for one
     * second. Starting at 0 lets the first tap through.
     */
    public long lastClickTime = 0;

    public final void showRateDialog() {
        // Wrapping the activity in an AppCompat light dialog theme styles this dialog
        // independently of the activity's own theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(HomeScreen.this, R.style.Theme_AppCompat_Light_Dialog));
        builder.setIcon(R.drawable.ic_launcher);

        builder.setTitle("Rate us");
        builder.setMessage("If you enjoy playing goal it! Would you like to rate this game? It won't take more than a minute. Thanks for your support.");

        DialogInterface.OnClickListener positiveButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Redirect to Google Play
                dialog.dismiss();

                // Set before launching the store, so the automatic prompt in onCreate stops even
                // if the store cannot be opened. Pressing "No" leaves the flag unset.
                GamePreference.putFlag("irtd", true);

                try {
                    // The market: scheme opens the Play Store app. If no app handles it,
                    // startActivity throws ActivityNotFoundException and the web page is tried
                    // instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Redirect to Google Play website if the Play Store app is not installed
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
            }
        };
        builder.setPositiveButton("Rate us", positiveButtonClickListener);

        DialogInterface.OnClickListener negativeButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton("No", negativeButtonClickListener);

        // Create and show the dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {

        // A fresh dialog is built on each back press, so the isShowing check below sees a dialog
        // that has not been shown yet.
        final ConfirmDialog dialog = new ConfirmDialog(this);

        ((TextView) dialog.findViewById(R.id.tvDesc)).setTypeface(ScreenMetrics.font);
        ((TextView) dialog.findViewById(R.id.tvDesc)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(25));
        ((TextView) dialog.findViewById(R.id.tvDesc)).setText("Are you sure?\n you want to exit the game!");

        View.OnClickListener yesClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(HomeScreen.this).playSound(SoundManager.buttonClickSound);
                dialog.dismiss();
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, not only the home screen.
                HomeScreen.this.finishAffinity();
            }
        };
        dialog.findViewById(R.id.btnYes).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.btnYes).setOnClickListener(yesClick);

        View.OnClickListener noClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(HomeScreen.this).playSound(SoundManager.buttonClickSound);
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.btnNo).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.btnNo).setOnClickListener(noClick);

        if (!dialog.isShowing()) {
            // The window stays non-focusable while it is shown. The flag is then cleared so the
            // buttons can take input, and hideSystemUI is applied to the dialog's own window.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(dialog.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            BaseActivity.hideSystemUI(dialog.getWindow());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // Stored in a static field of ScreenMetrics, so other screens use the helper created here;
        // each onCreate replaces it.
        ScreenMetrics.adsHelper = new AdsHelper(HomeScreen.this);

        Intent eveningIntent = new Intent(HomeScreen.this, GameNotification.class);

        // Request code 0 with FLAG_UPDATE_CURRENT (or flags 0 before Android 12) yields the same
        // PendingIntent on each launch, so setRepeating replaces the earlier alarm instead of
        // adding another. Android 12 and later require an explicit mutability flag, hence
        // FLAG_IMMUTABLE there.
        PendingIntent eveningPendingIntent = PendingIntent.getBroadcast(HomeScreen.this, 0, eveningIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : 0);
        AlarmManager eveningAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        Calendar calendarNow = Calendar.getInstance();
        // HOUR is the 12-hour field, so with AM_PM set to PM this is 9:00 PM today. Milliseconds
        // are left as they were at getInstance().
        calendar.set(Calendar.HOUR, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.PM);

        long alarmTime = calendar.getTimeInMillis();

        // If the initial alarm time is in the past,
        // schedule it for the next day at the same time
        if (alarmTime < calendarNow.getTimeInMillis()) {
            // Example: opening the app at 10:30 PM finds 9 PM already past, so the first alarm
            // fires at 9 PM tomorrow; at 8 PM it stays today.
            calendar.add(Calendar.DATE, 1);
            alarmTime = calendar.getTimeInMillis();
        }


        if (eveningAlarmManager != null) {
            // RTC alarms use wall-clock time and do not wake the device, so delivery waits until
            // it is awake. The alarm then repeats every INTERVAL_DAY from the first trigger.
            eveningAlarmManager.setRepeating(AlarmManager.RTC, alarmTime, AlarmManager.INTERVAL_DAY, eveningPendingIntent);
        }


        // Set the PendingIntent for the alarm
        // Create an intent for your broadcast receiver
        // A separate request code keeps this alarm from replacing the one above
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, new Intent(this, GameNotification.class), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : 0);

// Get an instance of the AlarmManager service
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

// Define the time when you want the alarm to trigger
        Calendar afternoonCalendar = Calendar.getInstance();
        Calendar afternoonNow = Calendar.getInstance();

// Set the alarm time to 4:00 PM
        afternoonCalendar.set(Calendar.HOUR, 4);
        afternoonCalendar.set(Calendar.MINUTE, 0);
        afternoonCalendar.set(Calendar.SECOND, 0);
        afternoonCalendar.set(Calendar.AM_PM, Calendar.PM);

// If the first alarm has passed for the current day, schedule it for the next day
        long afternoonAlarmTime = afternoonCalendar.getTimeInMillis();

// If the initial alarm time is in the past,
// schedule it for the next day at the same time
        if (afternoonAlarmTime < afternoonNow.getTimeInMillis()) {
            afternoonCalendar.add(Calendar.DATE, 1);
            // Same roll-over as the evening alarm: opening the app at 5 PM moves the 4 PM alarm to
            // tomorrow.
            afternoonAlarmTime = afternoonCalendar.getTimeInMillis();
        }
        // Set the alarm to repeat every 24 hours
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC, afternoonAlarmTime, AlarmManager.INTERVAL_DAY, pendingIntent);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Android 13 and later need POST_NOTIFICATIONS granted at run time before the app
                // can post notifications; request code 1 identifies this request.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            }
        }

        // The token arrives asynchronously, and TokenCompleteListener receives the finished task.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new TokenCompleteListener(this));

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.ivLogo).getLayoutParams();
        params.width = ScreenMetrics.adaptSize(199);
        // Height and top margin follow from the width; e.g. a width of 398 gives height 420 and
        // top margin 150.
        params.height = 210 * params.width / 199;
        params.topMargin = 75 * params.width / 199;

        params = (FrameLayout.LayoutParams) findViewById(R.id.btnPlay).getLayoutParams();
        params.width = ScreenMetrics.adaptSize(189);
        params.height = 81 * params.width / 189;
        params.topMargin = 75 * params.width / 189;


        params = (FrameLayout.LayoutParams) findViewById(R.id.llFooterBottom).getLayoutParams();
        // The footer height scales with screen height, unlike the width-based sizes above.
        params.height = ScreenMetrics.scaleToHeight(106);

        findViewById(R.id.llFooterBottom).setPadding(0, ScreenMetrics.scaleToHeight(35), 0, ScreenMetrics.scaleToHeight(5));

        ((TextView) findViewById(R.id.tvRA)).setTypeface(ScreenMetrics.font);
        ((TextView) findViewById(R.id.tvRA)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(15));

        ((TextView) findViewById(R.id.tvRU)).setTypeface(ScreenMetrics.font);
        ((TextView) findViewById(R.id.tvRU)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(15));

        ((TextView) findViewById(R.id.tvShare)).setTypeface(ScreenMetrics.font);
        ((TextView) findViewById(R.id.tvShare)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(15));

        ((TextView) findViewById(R.id.tvBT)).setTypeface(ScreenMetrics.font);
        ((TextView) findViewById(R.id.tvBT)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(15));

        ((TextView) findViewById(R.id.tvSettings)).setTypeface(ScreenMetrics.font);
        ((TextView) findViewById(R.id.tvSettings)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(15));

        //Rate us
        if (!GamePreference.getFlag("irtd") && GamePreference.getIntValue("r_c") == 5) {
            // The prompt appears only when "r_c" is exactly 5 and "irtd" is unset, and then the
            // counter restarts at 0. Otherwise each creation of this activity adds 1, so after
            // counts 0 to 4 the next creation shows it. Once "irtd" is set, the counter just keeps
            // growing.
            showRateDialog();
            GamePreference.putIntValue("r_c", 0);
        } else {
            GamePreference.putIntValue("r_c", GamePreference.getIntValue("r_c") + 1);
        }
    }

    public void clickBtnPlay(View view) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
        Intent intent = new Intent(HomeScreen.this, Levels.class);
        startActivity(intent);
    }

    public void clickBtnRate(View view) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
        // A manual tap shows the dialog regardless of "irtd" and leaves the "r_c" counter
        // unchanged.
        showRateDialog();
    }

    public void clickBtnRemoveAds(View view) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
        Intent intent = new Intent(HomeScreen.this, RemoveAds.class);
        startActivity(intent);
    }

    public void clickBtnSettings(View view) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
        Intent intent = new Intent(HomeScreen.this, Setting.class);
        startActivity(intent);
    }

    public void clickBtnBallTheme(View view) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
        Intent intent = new Intent(HomeScreen.this, BallTheme.class);
        startActivity(intent);
    }

    public void clickBtnShare(View view) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Let's join this Soccer adventure in the all new and unique way. Download now and explore more fun. https://play.google.com/store/apps/details?id=" + getPackageName());

        sendIntent.setType("text/plain");
        // Passing a null title lets the system chooser use its default heading.
        startActivity(Intent.createChooser(sendIntent, null));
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
    public void onStop() {
        super.onStop();
        // Music pauses whenever the home screen stops, whether another screen fully covers it or
        // the app goes to the background.
        SoundManager.pauseMusic();
    }
}
