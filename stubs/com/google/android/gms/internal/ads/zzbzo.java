/* Stand-in for a Google Mobile Ads internal class, under the minified name the tree calls. */
package com.google.android.gms.internal.ads;

import android.util.Log;

/** The SDK's logger. */
public final class zzbzo {
    public static void zzh(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
