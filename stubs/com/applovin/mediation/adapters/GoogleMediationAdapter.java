/* Stand-in for the AppLovin SDK: no ad ever fills. */
package com.applovin.mediation.adapters;

import android.util.Log;

/** The AdMob adapter of AppLovin mediation; the tree calls only its log. */
public class GoogleMediationAdapter {
    public void log(String message) {
        Log.d("GoogleMediationAdapter", message);
    }
}
