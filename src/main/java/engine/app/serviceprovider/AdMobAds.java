/*
 * Loads AdMob ads through one shared instance, so a full or app-open ad loaded by one call stays
 * in a field for a later call to show. Banners are built by banner, which AdMobMediation also
 * calls with its own network label. With show true, a full or app-open load stores the ad and
 * calls the same method again, which then finds it and shows it. closeCallback turns the SDK's
 * dismiss or show failure into the listener's close or failure.
 */
package engine.app.serviceprovider;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsListener;

/** AdMob banners, full ads and app-open ads. A loaded full ad is kept until it is shown. */
public class AdMobAds {
    /**
     * Created lazily by getInstance; its fields carry loaded ads from one call to the next.
     */
    private static AdMobAds instance;
    private InterstitialAd interstitialAd;
    private AppOpenAd appOpenAd;

    public static synchronized AdMobAds getInstance(Activity activity) {
        if (instance == null) instance = new AdMobAds();
        return instance;
    }

    /**
     * Loads a standard-size banner whose failures are reported as ADS_ADMOB.
     */
    public void loadBanner(Activity activity, String zone, String adId, AppAdsListener listener) {
        banner(activity, adId, AdsEnum.ADS_ADMOB, listener);
    }

    /**
     * The view reaches the listener only once it has loaded, and it is not yet in any layout, so
     * the caller must add it to the screen. network is the label a failure is reported with. A
     * null adId becomes an empty unit id.
     */
    static void banner(Activity activity, String adId, AdsEnum network, AppAdsListener listener) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adId == null ? "" : adId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onAdFailed(network, error.getMessage());
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** show false: load and keep; show true: show the kept ad, or load one and show it. */
    public void loadFullAds(Activity activity, String adId, boolean show, AppFullAdsListener listener) {
        // The kept ad is taken out of the field before it is shown, so the next request loads a
        // fresh one instead of showing this one again.
        if (show && interstitialAd != null) {
            InterstitialAd ad = interstitialAd;
            interstitialAd = null;
            ad.setFullScreenContentCallback(closeCallback(listener));
            ad.show(activity);
            return;
        }
        InterstitialAd.load(activity, adId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                listener.onFullAdLoaded();
                // With show true the ad was just stored, so this call takes the branch above and
                // shows it; the listener hears onFullAdLoaded first and a close or failure later.
                if (show) loadFullAds(activity, adId, true, listener);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onFullAdFailed(AdsEnum.ADS_ADMOB, error.getMessage());
            }
        });
    }

    public void loadAppOpenAds(Activity activity, String adId, boolean show, AppFullAdsListener listener) {
        // Same flow as loadFullAds: shows the kept app-open ad, or loads and stores one, then
        // shows it.
        if (show && appOpenAd != null) {
            AppOpenAd ad = appOpenAd;
            appOpenAd = null;
            ad.setFullScreenContentCallback(closeCallback(listener));
            ad.show(activity);
            return;
        }
        AppOpenAd.load(activity, adId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                listener.onFullAdLoaded();
                if (show) loadAppOpenAds(activity, adId, true, listener);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onFullAdFailed(AdsEnum.ADS_ADMOB, error.getMessage());
            }
        });
    }

    /**
     * A dismissed ad becomes onFullAdClosed, and one that could not be shown becomes
     * onFullAdFailed reported as ADS_ADMOB.
     */
    static FullScreenContentCallback closeCallback(AppFullAdsListener listener) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onFullAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                listener.onFullAdFailed(AdsEnum.ADS_ADMOB, error.getMessage());
            }
        };
    }
}
