/*
 * Receives results for one large-banner request chain. On load, it replaces the container's
 * contents with the ad view. On failure, it bumps the shared LoadAdData failure count and passes
 * that same state back to AHandler.getNewBannerLarge for another attempt.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppAdsListener;
import engine.app.server.v2.Slave;

class BannerLargeListener implements AppAdsListener {
    private final ViewGroup container;
    private final Activity activity;
    private final AHandler handler;
    private final String adId;
    private final LoadAdData loadData;

    BannerLargeListener(Activity activity, ViewGroup container, AHandler handler, LoadAdData loadData, String adId) {
        this.handler = handler;
        this.container = container;
        this.loadData = loadData;
        this.activity = activity;
        this.adId = adId;

    }

    @Override
    public void onAdFailed(AdsEnum adsEnum, String error) {
        // The count lives in the shared LoadAdData, so every retry sees the running total. Once it
        // reaches the large-banner provider count, e.g. 3 of 3, the container is hidden before the
        // handler is called again.
        int failureCount = loadData.failureCount;
        failureCount++;
        loadData.failureCount = failureCount;
        Log.d("AHandler", "NewEngine getNewBannerLarge onAdFailed " + loadData.failureCount +
                " " + adsEnum + " msg " + error);
        if (failureCount >= Slave.LARGE_BANNER_providers.size()) {
            container.setVisibility(View.GONE);
        }
        handler.getNewBannerLarge(activity, adId, loadData, container);
    }

    @Override
    public void onAdLoaded(View view) {
        // Clearing first means a reload replaces the old banner rather than stacking a second one;
        // a null container drops the view.
        if (container != null) {
            container.removeAllViews();
            container.addView(view);
        }
    }
}
