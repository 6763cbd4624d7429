/*
 * Retries showing a full-screen ad. Each failure increments the shared LoadAdData index and calls
 * AHandler.showFullAds again with the same activity and source, so that handler method and this
 * listener together step through the providers. Loaded and closed events are only logged.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppFullAdsListener;

class ShowFullAdsListener implements AppFullAdsListener {
    public final AHandler handler;
    public final LoadAdData loadAdData;
    public final Activity activity;
    public final String source;

    public ShowFullAdsListener(AHandler aHandler, LoadAdData loadAdData, Activity activity, String source) {
        this.handler = aHandler;
        this.loadAdData = loadAdData;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void onFullAdFailed(AdsEnum adsEnum, String adErrorMessage) {
        // The increment comes before the retry call, so showFullAds uses the next provider; the
        // log after it shows that new index, for example 1 after a failure at 0.
        this.loadAdData.index++;
        this.handler.showFullAds(this.activity, this.source, this.loadAdData);
        Log.d("AHandler", "NewEngine  showFullAds onFullAdFailed " + this.loadAdData.index + " " + adsEnum.name() + " msg " + adErrorMessage);
    }

    @Override
    public final void onFullAdLoaded() {
        Log.d("AHandler", "NewEngine  showFullAds onFullAdLoaded");
    }

    @Override
    public final void onFullAdClosed() {
        Log.d("AHandler", "NewEngine  showFullAds onFullAdClosed");
    }
}
