/*
 * Handles the results of caching a launch full-screen ad. Each failure advances the shared
 * LoadAdData index and calls AHandler.loadLaunchCacheFullAds again with the same
 * OnCacheFullAdLoaded listener. A successful load tells that listener the ad is cached. Failures
 * reach only the log and are never reported to the listener, and closing only prints a message.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnCacheFullAdLoaded;

class LaunchCacheFullAdListener implements AppFullAdsListener {
    public final AHandler handler;
    public final OnCacheFullAdLoaded cacheListener;
    public final LoadAdData loadAdData;
    public final Activity activity;
    public final String source;

    public LaunchCacheFullAdListener(AHandler aHandler, OnCacheFullAdLoaded onCacheFullAdLoaded, LoadAdData loadAdData, Activity activity, String source) {
        this.handler = aHandler;
        this.cacheListener = onCacheFullAdLoaded;
        this.loadAdData = loadAdData;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void onFullAdFailed(AdsEnum adsEnum, String adErrorMessage) {
        // The pre-increment stores and logs the next index; a failure at 2 retries and logs 3.
        int attempt = ++this.loadAdData.index;
        this.handler.loadLaunchCacheFullAds(this.activity, this.source, this.loadAdData, this.cacheListener);
        Log.d("AHandler", "NewEngine loadLaunchCacheFullAds onAdFailed " + attempt + " " + adsEnum + " msg " + adErrorMessage);
    }

    @Override
    public final void onFullAdLoaded() {
        // cacheListener may be null. The retry above passes it on unchanged, so a null listener
        // stays null for the whole chain.
        if (this.cacheListener != null) {
            this.cacheListener.onFullAdsCacheLoaded();
        }
        System.out.println("NewEngine loadLaunchCacheFullAds onFullAdLoaded");
    }

    @Override
    public final void onFullAdClosed() {
        System.out.println("NewEngine loadLaunchCacheFullAds onFullAdClosed");
    }
}
