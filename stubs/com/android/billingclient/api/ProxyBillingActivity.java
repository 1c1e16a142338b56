// Stand-in for the Play billing library's ProxyBillingActivity: opens the Play Store's purchase screen from
// the BUY_INTENT it is started with and, when that screen answers, broadcasts the answer as
// "com.android.vending.billing.PURCHASES_UPDATED" to the app's billing client (f.b.a.a.s), then finishes.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

public class ProxyBillingActivity extends Activity {
    private static final int REQUEST_CODE_LAUNCH_ACTIVITY = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE_LAUNCH_ACTIVITY, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException | RuntimeException ex) {
            zzb.zzo("ProxyBillingActivity", "The purchase flow could not start.", ex);
            Intent error = new Intent();
            error.putExtra("RESPONSE_CODE", 6);
            error.putExtra("DEBUG_MESSAGE", "An internal error occurred.");
            broadcast(error);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LAUNCH_ACTIVITY) {
            if (data == null || data.getExtras() == null) {
                // No answer from the purchase screen: the user left it.
                data = new Intent();
                data.putExtra("RESPONSE_CODE", resultCode == RESULT_OK ? 6 : 1);
            }
            broadcast(data);
        }
        finish();
    }

    private void broadcast(Intent answer) {
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        intent.setPackage(getApplicationContext().getPackageName());
        intent.putExtras(answer.getExtras());
        sendBroadcast(intent);
    }
}
