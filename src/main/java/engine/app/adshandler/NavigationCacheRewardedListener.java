/*
 * Caches a rewarded ad for navigation. Each failure increments the shared LoadAdData index and
 * calls AHandler.loadNavigationCacheRewardedAds again with the same OnRewardedLoaded listener. A
 * successful load tells that listener. Failures are only logged, and closing only prints a
 * message.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedLoaded;

class NavigationCacheRewardedListener implements AppFullAdsListener {
    public final AHandler handler;
    public final OnRewardedLoaded rewardedListener;
    public final LoadAdData loadAdData;
    public final Activity activity;

    public NavigationCacheRewardedListener(AHandler aHandler, OnRewardedLoaded onRewardedLoaded, LoadAdData loadAdData, Activity activity) {
        this.handler = aHandler;
        this.rewardedListener = onRewardedLoaded;
        this.loadAdData = loadAdData;
        this.activity = activity;
    }

    @Override
    public final void onFullAdFailed(AdsEnum adsEnum, String adErrorMessage) {
        // The pre-increment makes the reload use the next provider; a failure at 0 retries at 1.
        int attempt = ++this.loadAdData.index;
        this.handler.loadNavigationCacheRewardedAds(this.activity, this.loadAdData, this.rewardedListener);
        Log.d("AHandler", "NewEngine loadNavigationCacheRewardedAds onAdFailed " + attempt + " " + adsEnum + " msg " + adErrorMessage);
    }

    @Override
    public final void onFullAdLoaded() {
        System.out.println("AHandler.loadNavigationCacheRewardedAds");
        // rewardedListener is called without a null check, so it must be supplied whenever a load
        // can succeed.
        this.rewardedListener.onRewardedLoaded();
    }

    @Override
    public final void onFullAdClosed() {
        System.out.println("AHandler.onFullAdClosed");
    }
}
