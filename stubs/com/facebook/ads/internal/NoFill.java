/* Stand-in for Facebook Audience Network (com.facebook.ads): no ad ever fills. */
package com.facebook.ads.internal;

import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/** Every load is answered later, on the main thread, with "no fill". */
public final class NoFill {
    public static void report(Ad ad, AdListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onError(ad, AdError.NO_FILL));
    }
}
