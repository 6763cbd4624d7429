/* Stand-in for Facebook Audience Network (com.facebook.ads): no ad ever fills. */
package com.facebook.ads;

import android.content.Context;

/** Nothing to set up: no ad is ever fetched. */
public final class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
