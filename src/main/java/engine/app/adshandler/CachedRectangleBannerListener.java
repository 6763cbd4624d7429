/*
 * Loads a rectangle banner into a container, and on each failure asks
 * AdsHelper.getNewBannerRectangle for the next provider index. The LoadAdData instance is shared
 * by every listener in the chain. A failure increments its index and creates a new listener with
 * the same activity, container, handler and source for the following request. A successful view is
 * wrapped in a new BannerRactangleCaching, kept in AHandler.rectangleBanner and placed as the
 * container's only child. This happens unless Slave.RECTANGLE_BANNER_providers at the current
 * index carries one particular provider id.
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

class CachedRectangleBannerListener implements AppAdsListener {
    public final AHandler handler;
    public final LoadAdData loadAdData;
    public final Activity activity;
    public final ViewGroup container;
    public final String source;

    public CachedRectangleBannerListener(Activity activity, ViewGroup viewGroup, AHandler aHandler, LoadAdData loadAdData, String source) {
        this.handler = aHandler;
        this.loadAdData = loadAdData;
        this.activity = activity;
        this.container = viewGroup;
        this.source = source;
    }

    @Override
    public final void onAdFailed(AdsEnum adsEnum, String adErrorMessage) {
        // The incremented value is logged and stored together; a failure at index 0 logs 1, and
        // the next request uses provider 1.
        int failedIndex = this.loadAdData.index + 1;
        Log.d("AHandler", "NewEngine getNewBannerRectangle onAdFailed " + failedIndex + " " + adsEnum + " msg " + adErrorMessage);
        this.loadAdData.index = failedIndex;
        Slave.RECTANGLE_BANNER_providers.size();
        // retry with the next provider, reusing this same callback setup
        AdsHelper.getInstance().getNewBannerRectangle(this.activity, this.source, this.loadAdData.index,
                new CachedRectangleBannerListener(this.activity, this.container, this.handler, this.loadAdData, this.source));
    }

    @Override
    public final void onAdLoaded(View view) {
        // The same index that selected the request also selects the provider entry checked here.
        // If the id matches, the loaded view is not placed and handler.rectangleBanner keeps its
        // previous value.
        if (!Slave.RECTANGLE_BANNER_providers.get(this.loadAdData.index).provider_id.equals("ApplovinMax_Mediation_Banner_Rect")) {
            // A fresh wrapper is built for every success, so the handler field always points at
            // the latest rectangle banner shown.
            this.handler.rectangleBanner = new BannerRactangleCaching(this.activity);
            this.handler.rectangleBanner.removeAllViews();
            this.handler.rectangleBanner.addView(view);
            this.container.removeAllViews();
            this.container.addView(this.handler.rectangleBanner);
        }
    }
}
