package engine.app.listener;

import android.view.View;

import engine.app.enginev4.AdsEnum;

/** Result of one banner or native ad request. */
public interface AppAdsListener {
    void onAdFailed(AdsEnum adsEnum, String error);

    void onAdLoaded(View view);
}
