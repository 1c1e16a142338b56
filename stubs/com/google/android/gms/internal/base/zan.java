// Stand-in for play-services-base's internal version check com.google.android.gms.internal.base.zan:
// zaa() tells whether the device runs API 33 (Android 13) or later.
package com.google.android.gms.internal.base;

import android.os.Build;

public final class zan {
    private zan() {
    }

    public static boolean zaa() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
