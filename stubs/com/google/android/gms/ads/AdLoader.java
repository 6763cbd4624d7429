/* Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad ever fills. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.NoFill;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final AdListener adListener;

    AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The answer (no fill) comes later, on the AdListener given to the builder. */
    public void loadAd(AdRequest request) {
        NoFill.report(adListener);
    }

    public static class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
