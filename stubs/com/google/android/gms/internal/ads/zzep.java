/* Stand-in for a Google Mobile Ads internal class, under the minified name the tree calls. */
package com.google.android.gms.internal.ads;

import android.util.Log;

/** The SDK's tagged logger. */
public final class zzep {
    public static void zze(String tag, String message) {
        Log.e(tag, message);
    }
}
