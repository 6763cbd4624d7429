/* Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad ever fills. */
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/** Answers every load, later on the main thread as the SDK does, with "no fill". */
public final class NoFill {
    private NoFill() {
    }

    public static LoadAdError error() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    public static void report(AdListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(error()));
    }

    public static void report(AdLoadCallback<?> callback) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error()));
    }
}
