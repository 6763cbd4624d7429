/* Stand-in for Facebook Audience Network (com.facebook.ads): no ad ever fills. */
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.NoFill;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public void loadAd(NativeLoadAdConfig config) {
        // Every load reports no fill, where the real native ad requests one for the placement ID
        // this stub ignores.
        NoFill.report(this, config.listener);
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /** No ad has loaded, so there is no headline. */
    public String getAdHeadline() {
        return null;
    }

    public static final class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
