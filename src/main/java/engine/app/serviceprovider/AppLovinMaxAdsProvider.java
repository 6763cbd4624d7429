/*
 * Loads AppLovin MAX banners and native ads and reports each result to an AppAdsListener: the
 * loaded view on success, or the MAX error message tagged as the MAX source on failure. Banners go
 * through a MaxAdView whose listener is a BannerListener holding both that view and the caller's
 * listener, so the load callback can pass the view on. Both native entry points share one loader
 * path, so small and grid requests differ only in the ad unit id passed. One lazily created
 * instance is shared under the class lock.
 */
package engine.app.serviceprovider;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

/** AppLovin MAX banners and native ads. */
public class AppLovinMaxAdsProvider {
    private static AppLovinMaxAdsProvider instance;

    public static synchronized AppLovinMaxAdsProvider getInstance() {
        if (instance == null) instance = new AppLovinMaxAdsProvider();
        return instance;
    }

    public void loadBanner(Activity activity, AppAdsListener listener, String adId) {
        MaxAdView adView = new MaxAdView(adId, activity);
        // The listener keeps a reference to adView because the MAX banner callbacks receive only
        // the ad, not the view to show.
        adView.setListener(new BannerListener(adView, listener));
        adView.loadAd();
    }

    public void loadNativeSmall(Activity activity, AppAdsListener listener, String adId) {
        loadNative(activity, listener, adId);
    }

    public void loadNativeGrid(Activity activity, AppAdsListener listener, String adId) {
        loadNative(activity, listener, adId);
    }

    private void loadNative(Activity activity, AppAdsListener listener, String adId) {
        MaxNativeAdLoader loader = new MaxNativeAdLoader(adId, activity);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {
                // The view rendered by the native loader is passed on unchanged; this class
                // applies no layout of its own.
                listener.onAdLoaded(view);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, error.getMessage());
            }
        });
        loader.loadAd();
    }

    /**
     * Only the load outcome is forwarded; display, click, hide, expand and collapse events are
     * received and dropped.
     */
    private static final class BannerListener implements MaxAdViewAdListener {
        private final MaxAdView adView;
        private final AppAdsListener listener;

        BannerListener(MaxAdView adView, AppAdsListener listener) {
            this.adView = adView;
            this.listener = listener;
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            listener.onAdLoaded(adView);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            listener.onAdFailed(AdsEnum.ADS_APPLOVIN_MAX, error.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
        }
    }
}
