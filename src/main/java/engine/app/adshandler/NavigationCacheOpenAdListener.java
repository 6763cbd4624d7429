/*
 * Retries caching a navigation open ad. Each failure increments the shared LoadAdData index and
 * calls AHandler.loadNavigationCacheOpenAds again with the same activity. Loading and closing only
 * print messages, and no caller listener is involved.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppFullAdsListener;

class NavigationCacheOpenAdListener implements AppFullAdsListener {
    public final AHandler handler;
    public final LoadAdData loadAdData;
    public final Activity activity;

    public NavigationCacheOpenAdListener(AHandler aHandler, LoadAdData loadAdData, Activity activity) {
        this.handler = aHandler;
        this.loadAdData = loadAdData;
        this.activity = activity;
    }

    @Override
    public final void onFullAdFailed(AdsEnum adsEnum, String adErrorMessage) {
        // attempt holds the incremented index, so a failure at index 1 retries with 2 and logs 2.
        int attempt = ++this.loadAdData.index;
        this.handler.loadNavigationCacheOpenAds(this.activity, this.loadAdData);
        Log.d("AHandler", "NewEngine loadNavigationCacheOpenAds onAdFailed " + attempt + " " + adsEnum + " msg " + adErrorMessage);
    }

    @Override
    public final void onFullAdLoaded() {
        System.out.println("AHandler.loadNavigationCacheOpenAds");
    }

    @Override
    public final void onFullAdClosed() {
        System.out.println("AHandler.onFullAdClosed");
    }
}
