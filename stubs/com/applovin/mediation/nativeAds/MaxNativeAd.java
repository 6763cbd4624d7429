/* Stand-in for the AppLovin SDK: no ad ever fills. */
package com.applovin.mediation.nativeAds;

import android.view.View;

/** A loaded native ad's assets; never made, as nothing fills. */
public abstract class MaxNativeAd {
    /** Handles a click on one of the ad's views. */
    public abstract void performClick(View view);
}
