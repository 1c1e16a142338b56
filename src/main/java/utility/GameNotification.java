package utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brasanex.goalit.R;
import com.brasanex.goalit.Splash;

import e.j.b.o;
import e.j.b.p;

import java.util.Random;

import multidex.GamePreference;

public class GameNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        String[] stringArray = context.getResources().getStringArray(R.array.Notify_text);
        Intent intent2 = new Intent(context, Splash.class);
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent2, Build.VERSION.SDK_INT >= 31 ? 201326592 : 0);
        // Channels exist only on API 26 and later, and posting there needs one.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(context.getResources().getString(R.string.DEF_CHENNAL_ID), "General Notification", 4);
            notificationChannel.setDescription("General Notifications send by system");
            notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        p builder = new p(context, context.getResources().getString(R.string.DEF_CHENNAL_ID));
        builder.s_2.icon = R.drawable.ic_noti;
        builder.e(context.getString(R.string.app_name));
        o textStyle = new o();
        // Picks one of the configured notification texts at random
        textStyle.d(stringArray[new Random().nextInt(stringArray.length)]);
        builder.g(textStyle);
        builder.g = activity;
        builder.j = 1;
        builder.c(true);
        // The notification is built every time but posted only when the "isn" flag is set.
        if (GamePreference.getFlag("isn")) {
            // The fixed id 0 makes each new notification replace the previous one.
            notificationManager.notify(0, builder.a());
        }
    }
}
