/*
 * Shows an onboarding full-screen ad, walking the providers by the shared LoadAdData index. The
 * provider count is taken from Slave.SUGGESTED_ADS_providers. A failure retries through
 * AHandler.loadOnBoardingFullAds until the index passes the last provider, and then ends the flow.
 * Closing the ad also ends it. Ending here calls only AHandler.onAdsFlowComplete;
 * closeListener.onAdsClosed is not called directly by this class.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppFullAdsCloseListner;
import engine.app.listener.AppFullAdsListener;
import engine.app.server.v2.Slave;

class OnBoardingFullAdListener implements AppFullAdsListener {
    public final AHandler handler;
    public final LoadAdData loadAdData;
    public final Activity activity;
    public final AppFullAdsCloseListner closeListener;
    public final String source;

    public OnBoardingFullAdListener(Activity activity, AHandler aHandler, LoadAdData loadAdData, AppFullAdsCloseListner fullAdsCloseListner, String source) {
        this.handler = aHandler;
        this.loadAdData = loadAdData;
        this.activity = activity;
        this.closeListener = fullAdsCloseListner;
        this.source = source;
    }

    @Override
    public final void onFullAdFailed(AdsEnum adsEnum, String adErrorMessage) {
        // The index that just failed is logged together with the provider count, before it is
        // incremented.
        Log.d("AHandler", "NewEngine loadFullAdsOnLaunch onBoarding onAdFailed " + this.loadAdData.index + " " + adsEnum + " msg " + adErrorMessage + "   " + Slave.SUGGESTED_ADS_providers.size());
        this.loadAdData.index = this.loadAdData.index + 1;
        // With 2 providers, a failure at index 1 gives 2, which ends the flow; a failure at 0
        // gives 1 and retries.
        if (this.loadAdData.index >= Slave.SUGGESTED_ADS_providers.size()) {
            AHandler.onAdsFlowComplete(this.handler, this.activity, this.closeListener);
        } else {
            this.handler.loadOnBoardingFullAds(this.activity, this.source, this.loadAdData, this.closeListener);
        }
    }

    @Override
    public final void onFullAdLoaded() {
        // Loading by itself does nothing else; the flow finishes on close or when the providers
        // run out.
        System.out.println("NewEngine loadFullAdsOnLaunch onBoarding onFullAdLoaded");
    }

    @Override
    public final void onFullAdClosed() {
        Log.d("Listener Error", "NewEngine loadFullAdsOnLaunch onBoarding onAdClosed. " + this.closeListener);
        AHandler.onAdsFlowComplete(this.handler, this.activity, this.closeListener);
        Log.d("Listener Error", "NewEngine loadFullAdsOnLaunch onBoarding onAdClosed. 111");
    }
}
