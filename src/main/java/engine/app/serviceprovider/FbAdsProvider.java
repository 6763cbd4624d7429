/*
 * Loads Facebook Audience Network banners and native ads and reports a view, or the SDK error
 * message tagged as the Facebook source, to an AppAdsListener. Native requests share one path with
 * a preload flag. A preload stores the loaded ad in nativeAd and reports nothing. A normal request
 * first consumes a stored ad, if there is one, without loading another. Native ads are shown as a
 * bare TextView holding the headline. One instance is created lazily under the class lock.
 */
package engine.app.serviceprovider;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppAdsListener;

/** Facebook Audience Network banners and native ads. */
public class FbAdsProvider {
    private static FbAdsProvider instance;
    /** A native ad loaded ahead (preload), shown by the next native request. */
    public NativeAd nativeAd;

    public static synchronized FbAdsProvider getInstance() {
        if (instance == null) instance = new FbAdsProvider();
        return instance;
    }

    public void loadBanner(Activity activity, String adId, AppAdsListener listener) {
        AdView adView = new AdView(activity, adId, AdSize.BANNER_HEIGHT_50);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                listener.onAdFailed(AdsEnum.ADS_FACEBOOK, error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    public void loadNativeGrid(Activity activity, AppAdsListener listener, String adId) {
        // Grid requests are never preloads and render the same headline view as small ones.
        loadNativeSmall(activity, listener, adId, false);
    }

    /** preload: keep the loaded ad in nativeAd instead of showing it. */
    public void loadNativeSmall(Activity activity, AppAdsListener listener, String adId, boolean preload) {
        // A stored preload is taken and the field cleared before rendering, so each preloaded ad
        // is shown at most once.
        if (!preload && nativeAd != null) {
            NativeAd ready = nativeAd;
            nativeAd = null;
            listener.onAdLoaded(render(activity, ready));
            return;
        }
        NativeAd ad = new NativeAd(activity, adId);
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad loaded) {
            }

            @Override
            public void onError(Ad failed, AdError error) {
                // A failed preload reports nothing, so the listener hears only about ads that were
                // asked to be shown.
                if (!preload) listener.onAdFailed(AdsEnum.ADS_FACEBOOK, error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad loaded) {
                // The captured ad, not the callback argument, is stored or rendered, because it is
                // already typed as NativeAd.
                if (preload) nativeAd = ad;
                else listener.onAdLoaded(render(activity, ad));
            }

            @Override
            public void onAdClicked(Ad clicked) {
            }

            @Override
            public void onLoggingImpression(Ad shown) {
            }
        }).build());
    }

    private static View render(Activity activity, NativeAd ad) {
        TextView view = new TextView(activity);
        view.setText(ad.getAdHeadline());
        return view;
    }
}
