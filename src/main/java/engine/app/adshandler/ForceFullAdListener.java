/*
 * When a forced full-screen ad fails to load, moves the shared LoadAdData index forward and calls
 * AHandler.loadForceFullAds again with the same activity, source and data. That handler method and
 * this listener together walk the provider list. Loaded and closed events are ignored.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppFullAdsListener;

class ForceFullAdListener implements AppFullAdsListener {
    public final AHandler handler;
    public final LoadAdData loadAdData;
    public final Activity activity;
    public final String source;

    public ForceFullAdListener(AHandler aHandler, LoadAdData loadAdData, Activity activity, String source) {
        this.handler = aHandler;
        this.loadAdData = loadAdData;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void onFullAdFailed(AdsEnum adsEnum, String adErrorMessage) {
        // The pre-increment makes attempt the new index; a failure at 0 logs 1, which is the
        // provider the reload uses.
        int attempt = ++this.loadAdData.index;
        this.handler.loadForceFullAds(this.activity, this.source, this.loadAdData);
        Log.d("AHandler", "NewEngine loadForceFullAds onAdFailed " + attempt + " " + adsEnum + " msg " + adErrorMessage);
    }

    @Override
    public final void onFullAdLoaded() {
    }

    @Override
    public final void onFullAdClosed() {
    }
}
