/* Stand-in for an AppLovin SDK internal class, under the minified name the tree calls. */
package com.applovin.impl.sdk;

import android.util.Log;

/** The SDK's logger. */
public class t {
    public void a(String tag, String message) {
        Log.d("AppLovinSdk", "[" + tag + "] " + message);
    }
}
