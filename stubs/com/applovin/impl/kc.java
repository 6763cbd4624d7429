/* Stand-in for an AppLovin SDK internal class, under the minified name the tree calls. */
package com.applovin.impl;

import android.util.Log;

/** The SDK's static logger. */
public final class kc {
    public static void d(String tag, String message) {
        Log.e("AppLovinSdk", "[" + tag + "] " + message);
    }
}
