/* Stand-in for Facebook Audience Network (com.facebook.ads): no ad ever fills. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.internal.NoFill;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd(AdViewLoadConfig config) {
        // Every load reports no fill, and the placement ID and size are ignored, where the real
        // view requests an ad.
        NoFill.report(this, config.listener);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public static final class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static final class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
