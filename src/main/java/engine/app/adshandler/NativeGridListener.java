/*
 * Runs the medium-native grid fallback chain itself instead of delegating back to AHandler. A
 * failure increments the shared LoadAdData count and hides the container once every medium
 * provider has failed. It then picks the provider at the new count from
 * Slave.NATIVE_MEDIUM_providers and chooses a loader by provider_id, passing a fresh listener over
 * the same state. Some branches report failure synchronously through that listener's onAdFailed,
 * which recurses to the next index. Successful views end in onAdLoaded, replacing the container's
 * contents.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pnd.adshandler.R;

import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdView;

import engine.app.campaign.CampaignHandler;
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

class NativeGridListener implements AppAdsListener {
    private final AHandler handler;
    private final ViewGroup container;
    private final Activity activity;
    private final LoadAdData loadData;

    NativeGridListener(Activity activity, ViewGroup container, AHandler handler, LoadAdData loadData) {
        this.handler = handler;
        this.container = container;
        this.activity = activity;
        this.loadData = loadData;
    }

    @Override
    public void onAdFailed(AdsEnum adsEnum, String error) {
        int failureCount = loadData.failureCount;
        failureCount++;
        loadData.failureCount = failureCount;
        Log.d("AHandler ", "NewEngine getNewNativeGrid onAdFailed " + failureCount + " " + adsEnum + " msg " + error);
        // Hiding happens before the bounds check below. With 3 providers, the third failure hides
        // the container, and position 3 then skips the switch entirely, which ends the chain.
        if (failureCount >= Slave.NATIVE_MEDIUM_providers.size()) {
            container.setVisibility(View.GONE);
        }
        AdsHelper.getInstance();
        int position = loadData.failureCount;
        // The new listener shares loadData, so counts from nested or later failures accumulate in
        // the same object.
        NativeGridListener listener = new NativeGridListener(activity, container, handler, loadData);
        // Guards the list lookup; once the count passes the last index, nothing more is requested.
        if (position < Slave.NATIVE_MEDIUM_providers.size()) {
            AdsProviders providers = Slave.NATIVE_MEDIUM_providers.get(position);
            Log.d("AdsHelper ", "NewEngine getNewNativeGrid " + position + " " + providers.provider_id + " "
                    + providers.ad_id);
            switch (providers.provider_id) {
                // This provider is treated as unsupported for native ads here. Failing at once
                // recurses into onAdFailed and advances to the next index, e.g. from 1 to 2,
                // within the same call stack.
                case "Applovin_Native_Medium": {
                    AppLovinAdsProvider.getInstance(activity);
                    listener.onAdFailed(AdsEnum.ADS_APPLOVIN, "Native ads Not supported");
                    break;
                }
                case "Inhouse_Medium":
                case "Inhouse_Medium_Deeplink": {
                    String adId = providers.ad_id;
                    System.out.println("InHouseAds.loadGridViewNativeAdsView " + adId);
                    LinearLayout parentLayout = new LinearLayout(activity);
                    View view = (LinearLayout) LayoutInflater.from(activity)
                            .inflate(R.layout.ad_inhouse_grid_layout, parentLayout, false);
                    ImageView inhouseImage = (ImageView) view.findViewById(R.id.inhouse_img);
                    TextView inhouseText = (TextView) view.findViewById(R.id.inhouse_text);
                    RelativeLayout inhouseLayout = (RelativeLayout) view.findViewById(R.id.inhouse_lay);
                    synchronized (CampaignHandler.class) {
                    }
                    // Both in-house ids end by reporting an ADS_INHOUSE failure, so the chain
                    // moves on to the next provider.
                    listener.onAdFailed(AdsEnum.ADS_INHOUSE, "list can't be null or list size will be > 0 ");
                    break;
                }
                case "Admob_Native_Medium":
                    AdmobNativeAdvanced.getInstance(activity).loadNativeGrid(activity, listener, providers.ad_id);
                    break;
                case "ApplovinMax_Mediation_Native_Mid":
                    AppLovinMaxAdsProvider.getInstance().loadNativeGrid(activity, listener, providers.ad_id);
                    break;
                case "AppNext_Native_Medium": {
                    AppNextAdsUtils utils = AppNextAdsUtils.getInstance(activity);
                    String adId = providers.ad_id;
                    // AppNext keeps at most one ready ad on its singleton. If none is ready, the
                    // loader receives this listener and answers later; otherwise the ready ad is
                    // rendered immediately.
                    NativeAd nativeAd = utils.nativeAd;
                    if (nativeAd == null) {
                        utils.loadNativeGrid(activity, listener, adId);
                        break;
                    }
                    // A ready ad without a title counts as a failure and advances the chain; the
                    // preload below still runs in both cases.
                    if (nativeAd.getAdTitle() != null) {
                        ViewGroup group = new LinearLayout(activity);
                        NativeAdView view = (NativeAdView) activity.getLayoutInflater()
                                .inflate(R.layout.ad_appnext_native_grid, group, false);
                        AppNextAdsUtils.populateGridView(activity, utils.nativeAd, view);
                        group.addView(view);
                        listener.onAdLoaded(group);
                    } else {
                        listener.onAdFailed(AdsEnum.ADS_APPNEXT, "Tittle null");
                    }
                    // Preload the next ad without a listener
                    utils.loadNativeGrid(activity, null, adId);
                    break;
                }
                case "Admob_Mediation_Native_Mid": {
                    AdmobMediationNativeAdvanced advanced = AdmobMediationNativeAdvanced.getInstance(activity);
                    String adId = providers.ad_id;
                    // Same ready-ad pattern as AppNext: a cached mediation ad is rendered at once,
                    // otherwise the result arrives on the listener when loading completes.
                    if (advanced.nativeAd == null) {
                        advanced.loadNativeGrid(activity, listener, adId);
                        break;
                    }
                    ViewGroup group = new LinearLayout(activity);
                    com.google.android.gms.ads.nativead.NativeAdView view = (com.google.android.gms.ads.nativead.NativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.ad_admob_grid, group, false);
                    AdmobMediationNativeAdvanced.populateGridView(advanced.nativeAd, view);
                    group.addView(view);
                    listener.onAdLoaded(group);
                    // Preload the next ad without a listener
                    advanced.loadNativeGrid(activity, null, adId);
                    break;
                }
                case "Facebook_Native_Medium":
                    FbAdsProvider.getInstance().loadNativeGrid(activity, listener, providers.ad_id);
                    break;
                default:
                    // Unrecognised provider ids fall back to the static medium AdMob id rather
                    // than skipping the slot.
                    AdmobNativeAdvanced.getInstance(activity).loadNativeGrid(activity, listener, Slave.ADMOB_NATIVE_MEDIUM_ID_STATIC);
                    break;
            }
        }
    }

    @Override
    public void onAdLoaded(View view) {
        // With a container present, its old contents are cleared so the grid ad replaces rather
        // than joins any earlier view.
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
