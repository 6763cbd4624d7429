/*
 * Caches a full-screen ad for navigation, retrying on failure. Each failure increments the shared
 * LoadAdData index and calls AHandler.loadNavigationCacheFullAds again with the same activity and
 * source. Loaded and closed events only print to standard output, so no caller is told the
 * outcome.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppFullAdsListener;

class NavigationCacheFullAdListener implements AppFullAdsListener {
    public final AHandler handler;
    public final LoadAdData loadAdData;
    public final Activity activity;
    public final String source;

    public NavigationCacheFullAdListener(AHandler aHandler, LoadAdData loadAdData, Activity activity, String source) {
        this.handler = aHandler;
        this.loadAdData = loadAdData;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void onFullAdFailed(AdsEnum adsEnum, String adErrorMessage) {
        // With the pre-increment, a failure at index 0 retries with provider 1 and logs 1.
        int attempt = ++this.loadAdData.index;
        this.handler.loadNavigationCacheFullAds(this.activity, this.source, this.loadAdData);
        Log.d("AHandler", "NewEngine loadNavigationCacheFullAds onAdFailed " + attempt + " " + adsEnum + " msg " + adErrorMessage);
    }

    @Override
    public final void onFullAdLoaded() {
        System.out.println("BBB AHandler.onFullAdLoaded");
    }

    @Override
    public final void onFullAdClosed() {
        System.out.println("BBB AHandler.onFullAdClosed");
    }
}
