/*
 * Relays the results of loading app-open ads to an optional caller listener, and moves on to the
 * next provider after each failure. A shared LoadAdData object carries the provider index across
 * attempts. onFullAdFailed increments the index and calls AHandler.loadAppOpenAds again with the
 * same data and listener, so that handler method and this class form the retry chain. Loaded and
 * closed events are forwarded when a listener was given.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppFullAdsListener;

class AppOpenAdListener implements AppFullAdsListener {
    public final AHandler handler;
    public final AppFullAdsListener listener;
    public final LoadAdData loadAdData;
    public final Activity activity;

    public AppOpenAdListener(AHandler aHandler, AppFullAdsListener appFullAdsListener, LoadAdData loadAdData, Activity activity) {
        this.handler = aHandler;
        this.listener = appFullAdsListener;
        this.loadAdData = loadAdData;
        this.activity = activity;
    }

    @Override
    public final void onFullAdFailed(AdsEnum adsEnum, String adErrorMessage) {
        // The index must change before the reload, because loadAppOpenAds reads it to pick the
        // provider; a failure at index 0 retries with provider 1.
        this.loadAdData.index++;
        this.handler.loadAppOpenAds(this.activity, this.loadAdData, this.listener);
        // The caller hears about every single provider failure, not only the last one, and it
        // hears it after the next attempt has already been started.
        if (this.listener != null) {
            this.listener.onFullAdFailed(adsEnum, adErrorMessage);
        }
        Log.d("AHandler", "NewEngine  loadAppOpenAds onFullAdFailed " + this.loadAdData.index + " " + adsEnum.name() + " msg " + adErrorMessage);
    }

    @Override
    public final void onFullAdLoaded() {
        if (this.listener != null) {
            this.listener.onFullAdLoaded();
        }
        Log.d("AHandler", "NewEngine  loadAppOpenAds onFullAdLoaded");
    }

    @Override
    public final void onFullAdClosed() {
        if (this.listener != null) {
            this.listener.onFullAdClosed();
        }
        Log.d("AHandler", "NewEngine  loadAppOpenAds onFullAdClosed");
    }
}
