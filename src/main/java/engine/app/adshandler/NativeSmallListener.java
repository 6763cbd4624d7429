/*
 * Runs the small-native fallback chain locally, drawing on the same medium-native provider list
 * the grid chain uses. Every failure increments the shared LoadAdData count, hides the container
 * once all providers have failed, and selects the provider at the new count by provider_id. It
 * passes a fresh listener sharing that state. Branches that cannot serve an ad call the listener's
 * onAdFailed directly, recursing to the next index. A view that does load replaces the container's
 * contents.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.pnd.adshandler.R;

import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdView;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.AdsHelper;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppAdsListener;
import engine.app.server.v2.Slave;
import engine.app.server.v4.AdsProviders;
import engine.app.serviceprovider.AdmobMediationNativeAdvanced;
import engine.app.serviceprovider.AdmobNativeAdvanced;
import engine.app.serviceprovider.AppLovinAdsProvider;
import engine.app.serviceprovider.AppLovinMaxAdsProvider;
import engine.app.serviceprovider.AppNextAdsUtils;
import engine.app.serviceprovider.FbAdsProvider;
import engine.app.serviceprovider.InHouseAds;

class NativeSmallListener implements AppAdsListener {
    private final AHandler handler;
    private final ViewGroup container;
    private final Activity activity;
    private final LoadAdData loadData;


    NativeSmallListener(Activity activity, ViewGroup container, AHandler handler, LoadAdData loadData) {
        this.handler = handler;
        this.activity = activity;
        this.container = container;
        this.loadData = loadData;
    }

    @Override
    public void onAdFailed(AdsEnum adsEnum, String error) {
        int failureCount = loadData.failureCount;
        failureCount++;
        loadData.failureCount = failureCount;
        Log.d("AHandler ", "NewEngine getNativeSmall onAdFailed " + loadData.failureCount + " "
                + adsEnum + " msg " + error);
        // The container is hidden before the index check, so with 2 providers the second failure
        // both hides it and, at position 2, skips the switch, which stops further requests.
        if (failureCount >= Slave.NATIVE_MEDIUM_providers.size()) {
            container.setVisibility(View.GONE);
        }
        AdsHelper.getInstance();
        int position = loadData.failureCount;
        // Sharing loadData with the replacement listener keeps one running failure count across
        // the whole chain, including recursive failures.
        NativeSmallListener listener = new NativeSmallListener(activity, container, handler, loadData);
        // Only indexes inside the provider list are requested; past the end, the failure is
        // absorbed silently.
        if (position < Slave.NATIVE_MEDIUM_providers.size()) {
            AdsProviders providers = Slave.NATIVE_MEDIUM_providers.get(position);
            Log.d("AdsHelper ", "NewEngine getNewNativeMedium " + position + " " + providers.provider_id + " "
                    + providers.ad_id);
            switch (providers.provider_id) {
                case "Applovin_Native_Medium": {
                    AppLovinAdsProvider.getInstance(activity);
                    // No native support for this provider here, so the failure is reported
                    // immediately and the next provider is tried within this same call.
                    listener.onAdFailed(AdsEnum.ADS_APPLOVIN, "Native ads Not supported");
                    break;
                }
                case "Inhouse_Medium":
                case "Inhouse_Medium_Deeplink":
                    // Both in-house ids share one loader, which receives this listener and reports
                    // success or failure through it.
                    new InHouseAds().loadNativeSmall(activity, listener);
                    break;
                case "Admob_Native_Medium":
                    AdmobNativeAdvanced.getInstance(activity).loadNativeSmall(activity, listener, providers.ad_id);
                    break;
                case "ApplovinMax_Mediation_Native_Mid":
                    AppLovinMaxAdsProvider.getInstance().loadNativeSmall(activity, listener, providers.ad_id);
                    break;
                case "AppNext_Native_Medium": {
                    AppNextAdsUtils utils = AppNextAdsUtils.getInstance(activity);
                    String adId = providers.ad_id;
                    NativeAd nativeAd = utils.nativeAd;
                    // Uses the AppNext singleton's ready ad when there is one; otherwise the
                    // loader is given the listener and answers asynchronously.
                    if (nativeAd == null) {
                        utils.loadNativeSmall(activity, listener, adId);
                        break;
                    }
                    if (nativeAd.getAdTitle() != null) {
                        ViewGroup group = new LinearLayout(activity);
                        NativeAdView view = (NativeAdView) activity.getLayoutInflater()
                                .inflate(R.layout.ad_appnext_native_small, group, false);
                        AppNextAdsUtils.populateSmallView(activity, utils.nativeAd, view);
                        group.addView(view);
                        listener.onAdLoaded(group);
                    } else {
                        // A ready ad with no title is treated as a failure, advancing to the next
                        // provider, while the preload below still runs.
                        listener.onAdFailed(AdsEnum.ADS_APPNEXT, "Tittle null");
                    }
                    // Preload the next ad without a listener
                    utils.loadNativeSmall(activity, null, adId);
                    break;
                }
                case "Admob_Mediation_Native_Mid": {
                    AdmobMediationNativeAdvanced advanced = AdmobMediationNativeAdvanced.getInstance(activity);
                    String adId = providers.ad_id;
                    // A cached mediation ad is rendered and delivered at once; without one, the
                    // listener is handed to the loader and notified later.
                    if (advanced.nativeAd == null) {
                        advanced.loadNativeSmall(activity, listener, adId);
                        break;
                    }
                    ViewGroup group = new LinearLayout(activity);
                    com.google.android.gms.ads.nativead.NativeAdView view = (com.google.android.gms.ads.nativead.NativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.ad_admob_native_small, group, false);
                    AdmobMediationNativeAdvanced.populateSmallView(advanced.nativeAd, view);
                    group.addView(view);
                    listener.onAdLoaded(group);
                    // Preload the next ad without a listener
                    advanced.loadNativeSmall(activity, null, adId);
                    break;
                }
                case "Facebook_Native_Medium":
                    // The extra false argument is passed through to the Facebook loader unchanged.
                    FbAdsProvider.getInstance().loadNativeSmall(activity, listener, providers.ad_id, false);
                    break;
                default:
                    // Unknown provider ids fall back to the static medium AdMob id, using the
                    // small layout loader.
                    AdmobNativeAdvanced.getInstance(activity).loadNativeSmall(activity, listener, Slave.ADMOB_NATIVE_MEDIUM_ID_STATIC);
                    break;
            }
        }

    }

    @Override
    public void onAdLoaded(View view) {
        // With a container present, its previous contents are cleared so the small ad replaces any
        // earlier view.
        if (container != null) {
            container.removeAllViews();
            container.addView(view);
        } else {
            LinearLayout layoutForAdmob = new LinearLayout(activity);
            layoutForAdmob.setGravity(Gravity.CENTER);
            layoutForAdmob.removeAllViews();
            layoutForAdmob.addView(view);
        }
    }
}
