/*
 * Fills a container with a large banner, and on failure asks AdsHelper.getNewBannerLarge for the
 * next index. Every attempt in the chain shares one LoadAdData. Each failure increments its index
 * and passes the next request a fresh listener holding the same data, container and source. On
 * success the loaded view is wrapped in a new BannerRactangleCaching, which is stored in
 * AHandler.largeBanner and replaces the container's contents. This is skipped when the provider at
 * the current index in Slave.LARGE_BANNER_providers has one specific id.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.AdsHelper;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppAdsListener;
import engine.app.server.v2.Slave;

class CachedLargeBannerListener implements AppAdsListener {
    public final AHandler handler;
    public final LoadAdData loadAdData;
    public final Activity activity;
    public final ViewGroup container;
    public final String source;

    public CachedLargeBannerListener(Activity activity, ViewGroup viewGroup, AHandler aHandler, LoadAdData loadAdData, String source) {
        this.handler = aHandler;
        this.loadAdData = loadAdData;
        this.activity = activity;
        this.container = viewGroup;
        this.source = source;
    }

    @Override
    public final void onAdFailed(AdsEnum adsEnum, String adErrorMessage) {
        // The next index is computed before logging, so the log names the provider about to be
        // tried; a failure at 2 logs and stores 3.
        int failedIndex = this.loadAdData.index + 1;
        Log.d("AHandler", "NewEngine getNewBannerRectangle onAdFailed " + failedIndex + " " + adsEnum + " msg " + adErrorMessage);
        this.loadAdData.index = failedIndex;
        Slave.LARGE_BANNER_providers.size();
        // retry with the next provider, reusing this same callback setup
        AdsHelper.getInstance().getNewBannerLarge(this.activity, this.source, this.loadAdData.index,
                new CachedLargeBannerListener(this.activity, this.container, this.handler, this.loadAdData, this.source));
    }

    @Override
    public final void onAdLoaded(View view) {
        // The provider is looked up by the index that made the request, so that index must stay
        // unchanged until this callback runs. When the id matches, neither the container nor the
        // handler is touched.
        if (!Slave.LARGE_BANNER_providers.get(this.loadAdData.index).provider_id.equals("ApplovinMax_Mediation_Banner_Rect")) {
            // A new wrapper is built on every success, so handler.largeBanner always holds the
            // most recent loaded view. Clearing the container first leaves it holding only this
            // wrapper.
            this.handler.largeBanner = new BannerRactangleCaching(this.activity);
            this.handler.largeBanner.removeAllViews();
            this.handler.largeBanner.addView(view);
            this.container.removeAllViews();
            this.container.addView(this.handler.largeBanner);
        }
    }
}
