/*
 * Shows the footer banner in a container, stepping through Slave.BOTTOM_BANNER_providers on
 * failure by calling AHandler.getNewBannerFooter again with the shared LoadAdData. A success
 * replaces the container's children with the loaded view and tells the OnBannerAdsIdLoaded
 * listener. Running past the last provider reports failure to that listener and hides the
 * container. bannerListener is called without a null check in both callbacks, so it must be
 * supplied.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppAdsListener;
import engine.app.listener.OnBannerAdsIdLoaded;
import engine.app.server.v2.Slave;

class FooterBannerListener implements AppAdsListener {
    public final AHandler handler;
    public final ViewGroup container;
    public final LoadAdData loadAdData;
    public final OnBannerAdsIdLoaded bannerListener;
    public final Activity activity;
    public final String source;

    public FooterBannerListener(AHandler aHandler, ViewGroup viewGroup, LoadAdData loadAdData, OnBannerAdsIdLoaded onBannerAdsIdLoaded, Activity activity, String source) {
        this.handler = aHandler;
        this.container = viewGroup;
        this.loadAdData = loadAdData;
        this.bannerListener = onBannerAdsIdLoaded;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void onAdFailed(AdsEnum adsEnum, String adErrorMessage) {
        // The incremented index is computed first so the log shows the provider about to be tried;
        // a failure at 1 logs 2.
        int failedIndex = this.loadAdData.index + 1;
        Log.d("AHandler", "NewEngine getNewBannerFooter onAdFailed " + failedIndex + " provider name " + adsEnum + " msg " + adErrorMessage);
        this.loadAdData.index = failedIndex;
        // Once the index passes the last provider, the listener is told of the failure and the
        // container is hidden. With 2 providers, a failure at index 1 gives 2 and
        // triggers this.
        if (this.loadAdData.index >= Slave.BOTTOM_BANNER_providers.size()) {
            this.bannerListener.onBannerFailToLoad();
            this.container.setVisibility(View.GONE);
        }
        // This call runs whether or not the end of the list was reached above, so
        // getNewBannerFooter receives the updated index in both cases.
        this.handler.getNewBannerFooter(this.activity, this.source, this.loadAdData, this.container, this.bannerListener);
    }

    @Override
    public final void onAdLoaded(View view) {
        // When the container is null, the view is dropped, but the listener below is still told
        // that the banner loaded.
        if (this.container != null) {
            this.container.removeAllViews();
            this.container.addView(view);
        }
        this.bannerListener.onBannerAdLoaded();
    }
}
