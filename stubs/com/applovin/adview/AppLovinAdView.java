/* Stand-in for the AppLovin SDK: no ad ever fills. */
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.impl.mediation.NoFill;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinErrorCodes;

public class AppLovinAdView extends FrameLayout {
    private AppLovinAdLoadListener listener;

    /**
     * The size is ignored here, unlike the SDK, which sizes the view from it.
     */
    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadNextAd() {
        AppLovinAdLoadListener l = listener;
        if (l != null) NoFill.post(() -> l.failedToReceiveAd(AppLovinErrorCodes.NO_FILL));
    }
}
