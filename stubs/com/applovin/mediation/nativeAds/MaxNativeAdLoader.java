/* Stand-in for the AppLovin SDK: no ad ever fills. */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.impl.mediation.NoFill;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always posts no fill, unlike AppLovin, which requests an ad.
     */
    public void loadAd() {
        MaxNativeAdListener l = listener;
        if (l != null) NoFill.post(() -> l.onNativeAdLoadFailed(adUnitId, NoFill.ERROR));
    }
}
