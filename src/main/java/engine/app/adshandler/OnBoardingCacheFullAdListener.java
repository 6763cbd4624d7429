/*
 * Caches an onboarding full-screen ad. Each failure increments the shared LoadAdData index and
 * calls AHandler.loadOnBoardingCacheFullAds again with the same activity and source. Loaded and
 * closed events only print messages, so the outcome is not passed to any caller.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppFullAdsListener;

class OnBoardingCacheFullAdListener implements AppFullAdsListener {
    public final AHandler handler;
    public final LoadAdData loadAdData;
    public final Activity activity;
    public final String source;

    public OnBoardingCacheFullAdListener(AHandler aHandler, LoadAdData loadAdData, Activity activity, String source) {
        this.handler = aHandler;
        this.loadAdData = loadAdData;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void onFullAdFailed(AdsEnum adsEnum, String adErrorMessage) {
        // attempt is the new index after the pre-increment; a failure at index 3 retries with 4
        // and logs 4.
        int attempt = ++this.loadAdData.index;
        this.handler.loadOnBoardingCacheFullAds(this.activity, this.source, this.loadAdData);
        Log.d("AHandler", "NewEngine loadOnBoardingCacheFullAds onAdFailed  " + attempt + " " + adsEnum + " msg " + adErrorMessage);
    }

    @Override
    public final void onFullAdLoaded() {
        System.out.println("BBB AHandler.onFullAdLoaded OnBoarding");
    }

    @Override
    public final void onFullAdClosed() {
        System.out.println("BBB AHandler.onFullAdClosed OnBoarding");
    }
}
