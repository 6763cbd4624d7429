/* Stand-in for the AppNext SDK (com.appnext): no ad ever fills. */
package com.appnext.nativeads;

import com.appnext.core.AppnextError;

public abstract class NativeAdListener {
    public void onAdLoaded(NativeAd nativeAd) {
    }

    public void onError(NativeAd nativeAd, AppnextError error) {
    }
}
