/*
 * Shows a full-screen ad at launch, walking Slave.LAUNCH_FULL_ADS_providers by the shared
 * LoadAdData index. A failure either retries through AHandler.loadLaunchFullAds or, once the index
 * runs past the last provider, ends the flow. Closing an ad ends the flow the same way. Ending
 * always calls closeListener.onAdsClosed first and then AHandler.onAdsFlowComplete. closeListener
 * is used without a null check, so it must be supplied.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppFullAdsCloseListner;
import engine.app.listener.AppFullAdsListener;
import engine.app.server.v2.Slave;

class LaunchFullAdListener implements AppFullAdsListener {
    public final AHandler handler;
    public final LoadAdData loadAdData;
    public final AppFullAdsCloseListner closeListener;
    public final Activity activity;
    public final String source;

    public LaunchFullAdListener(Activity activity, AHandler aHandler, LoadAdData loadAdData, AppFullAdsCloseListner fullAdsCloseListner, String source) {
        this.handler = aHandler;
        this.loadAdData = loadAdData;
        this.closeListener = fullAdsCloseListner;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void onFullAdFailed(AdsEnum adsEnum, String adErrorMessage) {
        // This logs the index that just failed, before it is incremented.
        Log.d("AHandler", "NewEngine loadFullAdsOnLaunch onAdFailed " + this.loadAdData.index + " " + adsEnum + " msg " + adErrorMessage + "   " + Slave.LAUNCH_FULL_ADS_providers.size());
        this.loadAdData.index = this.loadAdData.index + 1;
        // With 3 providers, a failure at index 2 gives 3, so the flow ends instead of retrying. A
        // failure at 1 gives 2 and retries with the last provider.
        if (this.loadAdData.index >= Slave.LAUNCH_FULL_ADS_providers.size()) {
            this.closeListener.onAdsClosed();
            AHandler.onAdsFlowComplete(this.handler, this.activity, this.closeListener);
        } else {
            this.handler.loadLaunchFullAds(this.activity, this.source, this.loadAdData, this.closeListener);
        }
    }

    @Override
    public final void onFullAdLoaded() {
        // Loading alone does nothing more; the flow finishes only when the ad closes or the
        // providers run out.
        System.out.println("NewEngine loadFullAdsOnLaunch onFullAdLoaded");
    }

    @Override
    public final void onFullAdClosed() {
        Log.d("Listener Error", "NewEngine loadFullAdsOnLaunch onAdClosed. " + this.closeListener);
        this.closeListener.onAdsClosed();
        AHandler.onAdsFlowComplete(this.handler, this.activity, this.closeListener);
        Log.d("Listener Error", "NewEngine loadFullAdsOnLaunch onAdClosed. 111");
    }
}
