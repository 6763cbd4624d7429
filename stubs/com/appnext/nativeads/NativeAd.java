/* Stand-in for the AppNext SDK (com.appnext): no ad ever fills. */
package com.appnext.nativeads;

import android.content.Context;

import com.appnext.core.NoFill;

/** The ad's assets stay empty: nothing ever fills. */
public class NativeAd {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequest request) {
        NativeAdListener l = listener;
        if (l != null) NoFill.post(() -> l.onError(this, NoFill.ERROR));
    }

    /** No ad has loaded, so there is no title. */
    public String getAdTitle() {
        return null;
    }

    public void setNativeAdView(NativeAdView view) {
    }
}
