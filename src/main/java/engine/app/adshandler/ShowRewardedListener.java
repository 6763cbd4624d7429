/*
 * Retries loading a rewarded ad. Each failure increments the shared LoadAdData index and calls
 * AHandler.loadRewardedAds again, passing the same OnRewardedEarnedItem listener unchanged. This
 * listener never calls that item listener itself; loaded and closed events are only logged.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;

class ShowRewardedListener implements AppFullAdsListener {
    public final AHandler handler;
    public final LoadAdData loadAdData;
    public final Activity activity;
    public final OnRewardedEarnedItem earnedItemListener;

    public ShowRewardedListener(AHandler aHandler, LoadAdData loadAdData, Activity activity, OnRewardedEarnedItem onRewardedEarnedItem) {
        this.handler = aHandler;
        this.loadAdData = loadAdData;
        this.activity = activity;
        this.earnedItemListener = onRewardedEarnedItem;
    }

    @Override
    public final void onFullAdFailed(AdsEnum adsEnum, String adErrorMessage) {
        // The increment comes before the reload, so loadRewardedAds reads the next provider index;
        // a failure at 2 retries with 3, and 3 is logged.
        this.loadAdData.index++;
        this.handler.loadRewardedAds(this.activity, this.loadAdData, this.earnedItemListener);
        Log.d("AHandler", "NewEngine  loadRewardedAds onFullAdFailed " + this.loadAdData.index + " " + adsEnum.name() + " msg " + adErrorMessage);
    }

    @Override
    public final void onFullAdLoaded() {
        Log.d("AHandler", "NewEngine  loadRewardedAds onFullAdLoaded");
    }

    @Override
    public final void onFullAdClosed() {
        Log.d("AHandler", "NewEngine  loadRewardedAds onFullAdClosed");
    }
}
