/* Stand-in for the AppNext SDK (com.appnext): no ad ever fills. */
package com.appnext.banners;

import com.appnext.core.AppnextError;

public abstract class BannerListener {
    public void onAdLoaded(String bannerId) {
    }

    public void onError(AppnextError error) {
    }
}
