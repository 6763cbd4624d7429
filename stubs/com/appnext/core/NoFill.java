/* Stand-in for the AppNext SDK (com.appnext): no ad ever fills. */
package com.appnext.core;

import android.os.Handler;
import android.os.Looper;

/** Every load is answered later, on the main thread, with "no ads". */
public final class NoFill {
    public static final AppnextError ERROR = new AppnextError(AppnextError.NO_ADS);

    public static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
