/*
 * Loads a standard-size AppLovin banner into a new view on each call and hands that view to the
 * caller's listener once the SDK reports an ad. On failure it reports the SDK's numeric error
 * code, tagged as the AppLovin source. One shared instance is created lazily under the class lock.
 */
package engine.app.serviceprovider;

import android.app.Activity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

/** AppLovin (without MAX) banners. */
public class AppLovinAdsProvider {
    private static AppLovinAdsProvider instance;

    public static synchronized AppLovinAdsProvider getInstance(Activity activity) {
        if (instance == null) instance = new AppLovinAdsProvider();
        return instance;
    }

    public void loadBanner(Activity activity, AppAdsListener listener) {
        AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, activity);
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                listener.onAdLoaded(adView);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // The failure text is built from the code alone; for example, code 204 gives
                // "AppLovin error 204".
                listener.onAdFailed(AdsEnum.ADS_APPLOVIN, "AppLovin error " + errorCode);
            }
        });
        adView.loadNextAd();
    }
}
