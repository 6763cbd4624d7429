/*
 * Loads banners through AdMobAds.banner with the ADS_ADMOB_MEDIATION label, so their failures are
 * reported under mediation; one shared instance serves all calls.
 */
package engine.app.serviceprovider;

import android.app.Activity;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

/** AdMob banners whose ad unit mediates other networks. */
public class AdMobMediation {
    private static AdMobMediation instance;

    public static synchronized AdMobMediation getInstance(Activity activity) {
        if (instance == null) instance = new AdMobMediation();
        return instance;
    }

    public void loadBanner(Activity activity, String adId, AppAdsListener listener) {
        AdMobAds.banner(activity, adId, AdsEnum.ADS_ADMOB_MEDIATION, listener);
    }
}
