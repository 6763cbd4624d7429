/* Stand-in for the AppLovin SDK: no ad ever fills. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }

    public MaxNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The click listener the view sets on its ad's views (minified name): the ad handles the click. */
    public static void b(MaxNativeAd ad, View view) {
        if (ad != null) ad.performClick(view);
    }
}
