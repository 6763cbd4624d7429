package engine.app.serviceprovider;

import android.app.Activity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

/**
 * AdMob mediation native ads. A load with no listener is a preload: the ad is kept in nativeAd
 * for the next request to show at once.
 */
public class AdmobMediationNativeAdvanced extends AdmobNativeAdvanced {
    private static AdmobMediationNativeAdvanced instance;
    public NativeAd nativeAd;

    public static synchronized AdmobMediationNativeAdvanced getInstance(Activity activity) {
        if (instance == null) instance = new AdmobMediationNativeAdvanced();
        return instance;
    }

    @Override
    AdsEnum network() {
        return AdsEnum.ADS_ADMOB_MEDIATION;
    }

    @Override
    void onNativeAd(Activity activity, AppAdsListener listener, NativeAd ad, int layout) {
        if (listener == null) nativeAd = ad;
        else super.onNativeAd(activity, listener, ad, layout);
    }

    public static void populateSmallView(NativeAd ad, NativeAdView view) {
        populate(ad, view);
    }

    public static void populateGridView(NativeAd ad, NativeAdView view) {
        populate(ad, view);
    }
}
