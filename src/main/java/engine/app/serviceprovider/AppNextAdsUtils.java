/*
 * Loads AppNext banners and native ads and reports the resulting view, or the AppNext error
 * message, to an AppAdsListener. A native load inflates a small or grid layout, fills its headline
 * and binds the ad to it. A load given a null listener instead stores the ad in nativeAd and
 * reports nothing, even on error. The populate helpers are public, so a stored ad can be bound to
 * a view later. A single instance is created lazily under the class lock.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.widget.TextView;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;

import app.pnd.adshandler.R;
import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

/**
 * AppNext banners and native ads. A native load with no listener is a preload: the ad is kept in
 * nativeAd for the next request to show at once.
 */
public class AppNextAdsUtils {
    private static AppNextAdsUtils instance;
    /**
     * Written from the SDK load callback only when no listener was given; each such preload
     * replaces the one stored before it.
     */
    public NativeAd nativeAd;

    public static synchronized AppNextAdsUtils getInstance(Activity activity) {
        if (instance == null) instance = new AppNextAdsUtils();
        return instance;
    }

    public void loadBanner(Activity activity, String adId, AppAdsListener listener) {
        BannerView banner = new BannerView(activity);
        banner.setPlacementId(adId);
        banner.setBannerSize(BannerSize.BANNER);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onAdLoaded(String bannerId) {
                listener.onAdLoaded(banner);
            }

            @Override
            public void onError(AppnextError error) {
                listener.onAdFailed(AdsEnum.ADS_APPNEXT, error.getErrorMessage());
            }
        });
        banner.loadAd(new BannerAdRequest());
    }

    public void loadNativeSmall(Activity activity, AppAdsListener listener, String adId) {
        loadNative(activity, listener, adId, R.layout.ad_appnext_native_small);
    }

    public void loadNativeGrid(Activity activity, AppAdsListener listener, String adId) {
        loadNative(activity, listener, adId, R.layout.ad_appnext_native_grid);
    }

    private void loadNative(Activity activity, AppAdsListener listener, String adId, int layout) {
        NativeAd ad = new NativeAd(activity, adId);
        ad.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd loaded) {
                // A null listener marks a preload: the ad is kept and no view is inflated.
                if (listener == null) {
                    nativeAd = loaded;
                    return;
                }
                // The layout is inflated without a parent, so the caller decides where the view
                // goes. Its root must be a NativeAdView, or the cast throws.
                NativeAdView view = (NativeAdView) activity.getLayoutInflater().inflate(layout, null);
                populate(loaded, view);
                listener.onAdLoaded(view);
            }

            @Override
            public void onError(NativeAd failed, AppnextError error) {
                if (listener != null) listener.onAdFailed(AdsEnum.ADS_APPNEXT, error.getErrorMessage());
            }
        });
        ad.loadAd(new NativeAdRequest());
    }

    public static void populateSmallView(Activity activity, NativeAd ad, NativeAdView view) {
        populate(ad, view);
    }

    public static void populateGridView(Activity activity, NativeAd ad, NativeAdView view) {
        populate(ad, view);
    }

    /**
     * The layout must hold a TextView with id ad_headline. The headline is set before the view is
     * registered with the ad.
     */
    private static void populate(NativeAd ad, NativeAdView view) {
        ((TextView) view.findViewById(R.id.ad_headline)).setText(ad.getAdTitle());
        ad.setNativeAdView(view);
    }
}
