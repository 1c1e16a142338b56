/*
 * On each broadcast it receives, this receiver builds a high-priority notification that shows one
 * random text from the Notify_text string array. Tapping the notification opens the Splash
 * activity, and the notification then dismisses itself. On Android 8.0 and later it first creates
 * the channel that the builder targets. Posting is gated by a stored preference flag.
 */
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

import androidx.core.app.NotificationCompat;

import java.util.Random;

import multidex.GamePreference;

public class GameNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String[] notifyTexts = context.getResources().getStringArray(R.array.Notify_text);
        Intent splashIntent = new Intent(context, Splash.class);
        // Android 12 and later require an explicit mutability flag on a PendingIntent, so those
        // versions get UPDATE_CURRENT with IMMUTABLE. Older versions get no flags.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, splashIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists only refreshes its name and description,
            // so repeating this on every broadcast leaves the existing channel in place.
            NotificationChannel notificationChannel = new NotificationChannel(context.getResources().getString(R.string.DEF_CHENNAL_ID), "General Notification", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("General Notifications send by system");
            notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getResources().getString(R.string.DEF_CHENNAL_ID));
        builder.setSmallIcon(R.drawable.ic_noti);
        builder.setContentTitle(context.getString(R.string.app_name));
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        // Picks one of the configured notification texts at random
        textStyle.bigText(notifyTexts[new Random().nextInt(notifyTexts.length)]);
        builder.setStyle(textStyle);
        builder.setContentIntent(contentIntent);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setAutoCancel(true);
        if (GamePreference.getFlag("isn")) {
            // The fixed id 0 means a new notification replaces one from an earlier broadcast that
            // is still showing.
            notificationManager.notify(0, builder.build());
        }
    }
}
