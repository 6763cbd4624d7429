package engine.app.listener;

import engine.app.enginev4.AdsEnum;

/** Result of one full-screen (interstitial, rewarded or app-open) ad request. */
public interface AppFullAdsListener {
    void onFullAdFailed(AdsEnum adsEnum, String error);

    void onFullAdLoaded();

    void onFullAdClosed();
}
