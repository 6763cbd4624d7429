/*
 * Loads AdMob native ads with an AdLoader and turns each one into a filled-in view of the chosen
 * layout. The small and grid entry points share load. The loaded ad goes to onNativeAd and
 * failures are labelled by network(). A subclass can override both of these, as
 * AdmobMediationNativeAdvanced does to keep a preloaded ad.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.pnd.adshandler.R;
import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

/** AdMob native ads, shown in the small (list row) or grid (card) layout. */
public class AdmobNativeAdvanced {
    private static AdmobNativeAdvanced instance;

    public static synchronized AdmobNativeAdvanced getInstance(Activity activity) {
        if (instance == null) instance = new AdmobNativeAdvanced();
        return instance;
    }

    public void loadNativeSmall(Activity activity, AppAdsListener listener, String adId) {
        load(activity, listener, adId, R.layout.ad_admob_native_small);
    }

    public void loadNativeGrid(Activity activity, AppAdsListener listener, String adId) {
        load(activity, listener, adId, R.layout.ad_admob_grid);
    }

    void load(Activity activity, AppAdsListener listener, String adId, int layout) {
        new AdLoader.Builder(activity, adId)
                .forNativeAd(ad -> onNativeAd(activity, listener, ad, layout))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // listener may be null for a preload, so a failure is reported only when a
                        // listener was given.
                        if (listener != null) listener.onAdFailed(network(), error.getMessage());
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    AdsEnum network() {
        return AdsEnum.ADS_ADMOB;
    }

    void onNativeAd(Activity activity, AppAdsListener listener, NativeAd ad, int layout) {
        // The layout's root must be a NativeAdView or the cast fails. It is inflated with no
        // parent, so the listener's caller attaches it.
        NativeAdView view = (NativeAdView) activity.getLayoutInflater().inflate(layout, null);
        populate(ad, view);
        listener.onAdLoaded(view);
    }

    static void populate(NativeAd ad, NativeAdView view) {
        TextView headline = view.findViewById(R.id.ad_headline);
        TextView body = view.findViewById(R.id.ad_body);
        headline.setText(ad.getHeadline());
        body.setText(ad.getBody());
        view.setHeadlineView(headline);
        view.setBodyView(body);
        // Called last, once the headline and body views are registered, to bind the ad to the
        // view.
        view.setNativeAd(ad);
    }
}
