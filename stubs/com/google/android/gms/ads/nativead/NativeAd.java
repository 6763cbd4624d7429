/* Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad ever fills. */
package com.google.android.gms.ads.nativead;

/** Never made: every native load reports no fill. */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
