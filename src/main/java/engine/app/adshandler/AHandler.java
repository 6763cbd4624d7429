package engine.app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.pnd.adshandler.R;
import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.AdsHelper;
import engine.app.enginev4.LoadAdData;
import engine.app.inapp.BillingListActivitytheme1;
import engine.app.inapp.BillingListActivitytheme2;
import engine.app.listener.AppAdsListener;
import engine.app.listener.AppFullAdsCloseListner;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnBannerAdsIdLoaded;
import engine.app.listener.OnCacheFullAdLoaded;
import engine.app.listener.OnRewardedEarnedItem;
import engine.app.listener.OnRewardedLoaded;
import engine.app.server.v2.Slave;
import engine.app.server.v4.AdsProviders;
import engine.app.serviceprovider.AdMobAds;
import engine.app.serviceprovider.AdMobMediation;
import engine.app.serviceprovider.AdMobRewardedAds;
import engine.app.serviceprovider.AdmobMediationNativeAdvanced;
import engine.app.serviceprovider.AdmobNativeAdvanced;
import engine.app.serviceprovider.AppLovinAdsProvider;
import engine.app.serviceprovider.AppLovinMaxAdsProvider;
import engine.app.serviceprovider.AppNextAdsUtils;
import engine.app.serviceprovider.FbAdsProvider;
import engine.app.serviceprovider.InHouseAds;

/**
 * The screens' one door to ads. Each request walks a provider list of Slave (the callback classes
 * of this package move to the next entry on a failure); once a list is used up the flow
 * ends the way its callback says: the container is hidden, the close listener is told. Purchasers
 * get no ads.
 */
public class AHandler {
    private static AHandler instance;
    public BannerRactangleCaching rectangleBanner;
    public BannerRactangleCaching largeBanner;
    public BannerRactangleCaching rectangleCaching;

    public static synchronized AHandler getInstance() {
        if (instance == null) instance = new AHandler();
        return instance;
    }

    /** Drops the kept banner holders, so they don't hold on to a closed screen. */
    public static void releaseBanners() {
        AHandler handler = getInstance();
        handler.rectangleBanner = null;
        handler.largeBanner = null;
        handler.rectangleCaching = null;
    }

    /** End of a launch or onboarding full-ad flow: the caller goes on. */
    public static void onAdsFlowComplete(AHandler handler, Activity activity, AppFullAdsCloseListner listener) {
        if (listener != null) listener.onAdsClosed();
    }

    /** Makes view the container's only child, taking it out of an earlier parent first. */
    public static void addViewToContainer(AHandler handler, ViewGroup container, View view) {
        if (container == null || view == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        container.removeAllViews();
        container.addView(view);
    }

    /** The "remove ads" deep link: the premium page. */
    public static void openHome(Activity activity, String from) {
        getInstance().showInAppPurchase(activity, from);
    }

    public void showInAppPurchase(Activity activity, String pageId) {
        Class<?> page = "theme2".equalsIgnoreCase(Slave.INAPP_THEME_TYPE)
                ? BillingListActivitytheme2.class : BillingListActivitytheme1.class;
        activity.startActivity(new Intent(activity, page).putExtra("Billing_PageId", pageId));
    }

    // ------------------------------------------------------------------ banners and natives

    private static LinearLayout newContainer(Activity activity) {
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        return container;
    }

    /** True when the entry at index may be asked for; purchasers and used-up lists are not. */
    private static boolean canAsk(Activity activity, ArrayList<AdsProviders> list, int index) {
        return !Slave.hasPurchased(activity) && index < list.size();
    }

    /** The large banner of the tutorial pages. */
    public View getBannerView(Activity activity) {
        LinearLayout container = newContainer(activity);
        getNewBannerLarge(activity, "TUTORIAL_", new LoadAdData(), container);
        return container;
    }

    /** The footer banner of a screen. */
    public View getBannerView(Activity activity, String source) {
        return getBannerView(activity, source, null);
    }

    public View getBannerView(Activity activity, String source, OnBannerAdsIdLoaded listener) {
        LinearLayout container = newContainer(activity);
        getNewBannerFooter(activity, source, new LoadAdData(), container, listener == null ? NO_BANNER_LISTENER : listener);
        return container;
    }

    public void getNewBannerFooter(Activity activity, String source, LoadAdData data, ViewGroup container, OnBannerAdsIdLoaded listener) {
        if (!canAsk(activity, Slave.BOTTOM_BANNER_providers, data.index)) {
            // index 0: nothing was asked, so FooterBannerListener never ended this flow
            if (data.index == 0) {
                container.setVisibility(View.GONE);
                listener.onBannerFailToLoad();
            }
            return;
        }
        loadBanner(activity, source, Slave.BOTTOM_BANNER_providers.get(data.index),
                new FooterBannerListener(this, container, data, listener, activity, source));
    }

    public void getNewBannerLarge(Activity activity, String source, LoadAdData data, ViewGroup container) {
        if (!canAsk(activity, Slave.LARGE_BANNER_providers, data.failureCount)) {
            container.setVisibility(View.GONE);
            return;
        }
        AdsHelper.getNewBannerLarge(activity, source, data.failureCount,
                new BannerLargeListener(activity, container, this, data, source));
    }

    /** The rectangle banner of the dashboard and the scan sheet. */
    public View getBannerRectangle(Activity activity, String source) {
        LinearLayout container = newContainer(activity);
        if (!canAsk(activity, Slave.RECTANGLE_BANNER_providers, 0)) {
            container.setVisibility(View.GONE);
        } else {
            AdsHelper.getNewBannerRectangle(activity, source, 0,
                    new BannerRectangleListener(this, new LoadAdData(), container, activity, true, source));
        }
        return container;
    }

    /** The banner of list rows and the feature-lock dialog: one rectangle banner, kept and moved. */
    public View getAdView(Activity activity, String source) {
        LinearLayout container = newContainer(activity);
        if (!canAsk(activity, Slave.RECTANGLE_BANNER_providers, 0)) {
            container.setVisibility(View.GONE);
        } else if (rectangleBanner != null) {
            addViewToContainer(this, container, rectangleBanner);
        } else {
            AdsHelper.getNewBannerRectangle(activity, source, 0,
                    new CachedRectangleBannerListener(activity, container, this, new LoadAdData(), source));
        }
        return container;
    }

    /** The large native of the details screen. */
    public View getNativeView(Activity activity, String source) {
        LinearLayout container = newContainer(activity);
        getNewNativeLarge(activity, new LoadAdData(), container);
        return container;
    }

    public View getNativeMedium(Activity activity, String source) {
        LinearLayout container = newContainer(activity);
        getNewNativeMedium(activity, new LoadAdData(), container);
        return container;
    }

    public void getNewNativeLarge(Activity activity, LoadAdData data, ViewGroup container) {
        if (!canAsk(activity, Slave.NATIVE_LARGE_providers, data.failureCount)) {
            container.setVisibility(View.GONE);
            return;
        }
        loadNative(activity, Slave.NATIVE_LARGE_providers.get(data.failureCount),
                new NativeLargeListener(activity, container, this, data));
    }

    public void getNewNativeMedium(Activity activity, LoadAdData data, ViewGroup container) {
        if (!canAsk(activity, Slave.NATIVE_MEDIUM_providers, data.failureCount)) {
            container.setVisibility(View.GONE);
            return;
        }
        loadNative(activity, Slave.NATIVE_MEDIUM_providers.get(data.failureCount),
                new NativeMediumListener(activity, container, this, data));
    }

    public void getNewNativeRectangle(Activity activity, LoadAdData data, ViewGroup container) {
        if (!canAsk(activity, Slave.NATIVE_MEDIUM_providers, data.failureCount)) {
            container.setVisibility(View.GONE);
            return;
        }
        loadNative(activity, Slave.NATIVE_MEDIUM_providers.get(data.failureCount),
                new NativeRectangleListener(activity, container, this, data));
    }

    /** Asks the network an entry names (by its provider_id prefix) for a banner. */
    private static void loadBanner(Activity activity, String source, AdsProviders provider, AppAdsListener listener) {
        String id = provider.provider_id == null ? "" : provider.provider_id;
        if (id.startsWith("Admob_Mediation")) AdMobMediation.getInstance(activity).loadBanner(activity, provider.ad_id, listener);
        else if (id.startsWith("ApplovinMax")) AppLovinMaxAdsProvider.getInstance().loadBanner(activity, listener, provider.ad_id);
        else if (id.startsWith("Applovin")) AppLovinAdsProvider.getInstance(activity).loadBanner(activity, listener);
        else if (id.startsWith("AppNext")) AppNextAdsUtils.getInstance(activity).loadBanner(activity, provider.ad_id, listener);
        else if (id.startsWith("Facebook")) FbAdsProvider.getInstance().loadBanner(activity, provider.ad_id, listener);
        else if (id.startsWith("Inhouse")) new InHouseAds().loadBanner(activity, listener);
        else AdMobAds.getInstance(activity).loadBanner(activity, source, provider.ad_id, listener);
    }

    /** Asks the network an entry names for a native ad. */
    private static void loadNative(Activity activity, AdsProviders provider, AppAdsListener listener) {
        String id = provider.provider_id == null ? "" : provider.provider_id;
        if (id.startsWith("Admob_Mediation")) AdmobMediationNativeAdvanced.getInstance(activity).loadNativeGrid(activity, listener, provider.ad_id);
        else if (id.startsWith("ApplovinMax")) AppLovinMaxAdsProvider.getInstance().loadNativeGrid(activity, listener, provider.ad_id);
        else if (id.startsWith("Applovin")) listener.onAdFailed(AdsEnum.ADS_APPLOVIN, "Native ads Not supported");
        else if (id.startsWith("AppNext")) AppNextAdsUtils.getInstance(activity).loadNativeGrid(activity, listener, provider.ad_id);
        else if (id.startsWith("Facebook")) FbAdsProvider.getInstance().loadNativeGrid(activity, listener, provider.ad_id);
        else if (id.startsWith("Inhouse")) new InHouseAds().loadNativeSmall(activity, listener);
        else AdmobNativeAdvanced.getInstance(activity).loadNativeGrid(activity, listener, provider.ad_id);
    }

    // ------------------------------------------------------------------ full-screen ads

    /** Loads (show false: keeps) or shows the full ad of an entry; only AdMob serves them. */
    private static void loadFullAd(Activity activity, AdsProviders provider, boolean show, AppFullAdsListener listener) {
        String id = provider.provider_id == null ? "" : provider.provider_id;
        if (id.startsWith("Admob")) AdMobAds.getInstance(activity).loadFullAds(activity, provider.ad_id, show, listener);
        else listener.onFullAdFailed(AdsEnum.ADS_ADMOB, "No full ads from " + id);
    }

    /** Splash: after the config is read, LaunchCacheRunnable decides whether to cache the launch ad. */
    public void handleLaunchCache(Activity activity, OnCacheFullAdLoaded listener) {
        new LaunchCacheListener(this, activity, listener).onParseDefaultValue();
    }

    public void cacheFullAds(Activity activity, String source, OnCacheFullAdLoaded listener) {
        loadLaunchCacheFullAds(activity, source, new LoadAdData(), listener);
    }

    /** The tutorial caches the onboarding ad that TransAdsLoading shows. */
    public void cacheFullAds(Activity activity, String source, LoadAdData data) {
        loadOnBoardingCacheFullAds(activity, source, data);
    }

    public void loadLaunchCacheFullAds(Activity activity, String source, LoadAdData data, OnCacheFullAdLoaded listener) {
        if (!canAsk(activity, Slave.LAUNCH_FULL_ADS_providers, data.index)) {
            if (listener != null) listener.onFullAdsCacheFailed();
            return;
        }
        loadFullAd(activity, Slave.LAUNCH_FULL_ADS_providers.get(data.index), false,
                new LaunchCacheFullAdListener(this, listener, data, activity, source));
    }

    /** The launch full ad; listener is told once it is closed or none could be shown. */
    public void showFullAdsOnLaunch(Activity activity, AppFullAdsCloseListner listener) {
        loadLaunchFullAds(activity, "LAUNCH_", new LoadAdData(), new OnceCloseListener(listener));
    }

    public void loadLaunchFullAds(Activity activity, String source, LoadAdData data, AppFullAdsCloseListner listener) {
        if (!canAsk(activity, Slave.LAUNCH_FULL_ADS_providers, data.index)) {
            onAdsFlowComplete(this, activity, listener);
            return;
        }
        loadFullAd(activity, Slave.LAUNCH_FULL_ADS_providers.get(data.index), true,
                new LaunchFullAdListener(activity, this, data, listener, source));
    }

    public void loadOnBoardingCacheFullAds(Activity activity, String source, LoadAdData data) {
        if (!canAsk(activity, Slave.SUGGESTED_ADS_providers, data.index)) return;
        loadFullAd(activity, Slave.SUGGESTED_ADS_providers.get(data.index), false,
                new OnBoardingCacheFullAdListener(this, data, activity, source));
    }

    /** The onboarding full ad; listener is told once it is closed or none could be shown. */
    public void showFullAds(Activity activity, String source, LoadAdData data, AppFullAdsCloseListner listener) {
        loadOnBoardingFullAds(activity, source, data, new OnceCloseListener(listener));
    }

    public void loadOnBoardingFullAds(Activity activity, String source, LoadAdData data, AppFullAdsCloseListner listener) {
        if (!canAsk(activity, Slave.SUGGESTED_ADS_providers, data.index)) {
            onAdsFlowComplete(this, activity, listener);
            return;
        }
        loadFullAd(activity, Slave.SUGGESTED_ADS_providers.get(data.index), true,
                new OnBoardingFullAdListener(activity, this, data, listener, source));
    }

    /** The full ad between screens; the screen goes on whatever happens to it. */
    public void showFullAds(Activity activity, String source, String pageId) {
        showFullAds(activity, source, new LoadAdData());
    }

    public void showFullAds(Activity activity, String source, LoadAdData data) {
        if (!canAsk(activity, Slave.FULL_ADS_providers, data.index)) return;
        loadFullAd(activity, Slave.FULL_ADS_providers.get(data.index), true,
                new ShowFullAdsListener(this, data, activity, source));
    }

    public void loadNavigationCacheFullAds(Activity activity, String source, LoadAdData data) {
        if (!canAsk(activity, Slave.FULL_ADS_providers, data.index)) return;
        loadFullAd(activity, Slave.FULL_ADS_providers.get(data.index), false,
                new NavigationCacheFullAdListener(this, data, activity, source));
    }

    public void loadForceFullAds(Activity activity, String source, LoadAdData data) {
        if (!canAsk(activity, Slave.FULL_ADS_providers, data.index)) return;
        loadFullAd(activity, Slave.FULL_ADS_providers.get(data.index), true,
                new ForceFullAdListener(this, data, activity, source));
    }

    /** A move to another list of the main screen shows a full ad at once. */
    public void handleNavigationEvent(Activity activity, String source, String tag) {
        loadForceFullAds(activity, source, new LoadAdData());
    }

    /** The main screen is up (the in-app update check is over): act on a notification's deep link, cache the next full ad. */
    public void handleUpdateFlowClosed(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new ClickMapperRunnable(this, activity));
        loadNavigationCacheFullAds(activity, "NAVIGATION_", new LoadAdData());
    }

    /** When no rewarded ad can be shown, a full ad stands in. */
    public void showRewardedFallback(Activity activity, String source, String pageId) {
        showFullAds(activity, source, pageId);
    }

    public void loadRewardedVideo(Activity activity, LoadAdData data, OnRewardedLoaded listener) {
        loadNavigationCacheRewardedAds(activity, data, listener);
    }

    public void loadNavigationCacheRewardedAds(Activity activity, LoadAdData data, OnRewardedLoaded listener) {
        if (!canAsk(activity, Slave.REWARDED_VIDEO_providers, data.index)) return;
        AdMobRewardedAds.getInstance(activity).loadRewardedAds(activity,
                Slave.REWARDED_VIDEO_providers.get(data.index).ad_id, new NavigationCacheRewardedListener(this, listener, data, activity));
    }

    public void showRewardedVideo(Activity activity, LoadAdData data, OnRewardedEarnedItem listener) {
        loadRewardedAds(activity, data, listener);
    }

    public void loadRewardedAds(Activity activity, LoadAdData data, OnRewardedEarnedItem listener) {
        if (!canAsk(activity, Slave.REWARDED_VIDEO_providers, data.index)) {
            if (listener != null) listener.onRewardedFailed("No rewarded ad");
            return;
        }
        AdMobRewardedAds.getInstance(activity).showRewardedAds(activity,
                Slave.REWARDED_VIDEO_providers.get(data.index).ad_id, listener, new ShowRewardedListener(this, data, activity, listener));
    }

    public void loadNavigationCacheOpenAds(Activity activity, LoadAdData data) {
        if (!canAsk(activity, Slave.APP_OPEN_ADS_providers, data.index)) return;
        AdMobAds.getInstance(activity).loadAppOpenAds(activity, Slave.APP_OPEN_ADS_providers.get(data.index).ad_id,
                false, new NavigationCacheOpenAdListener(this, data, activity));
    }

    /** The app-open ad on a return to the app; listener (may be null) hears every step. */
    public void loadAppOpenAds(Activity activity, LoadAdData data, AppFullAdsListener listener) {
        if (!canAsk(activity, Slave.APP_OPEN_ADS_providers, data.index)) return;
        AdMobAds.getInstance(activity).loadAppOpenAds(activity, Slave.APP_OPEN_ADS_providers.get(data.index).ad_id,
                true, new AppOpenAdListener(this, listener, data, activity));
    }

    /** Back on the main screen: asks whether to leave, with a native ad for non-purchasers. */
    public void showExitPrompt(Activity activity, View anchor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.exit_title)
                .setPositiveButton(R.string.exit_yes, (dialog, which) -> activity.finishAffinity())
                .setNegativeButton(R.string.exit_no, (dialog, which) -> dialog.dismiss());
        if (!Slave.hasPurchased(activity)) {
            LinearLayout container = newContainer(activity);
            getNewNativeRectangle(activity, new LoadAdData(), container);
            builder.setView(container);
        }
        builder.show();
    }

    private static final OnBannerAdsIdLoaded NO_BANNER_LISTENER = new NoBannerListener();

    private static final class NoBannerListener implements OnBannerAdsIdLoaded {
        @Override
        public void onBannerAdLoaded() {
        }

        @Override
        public void onBannerFailToLoad() {
        }
    }

    /** Passes the first close on, drops later ones (LaunchFullAdListener and onAdsFlowComplete both tell). */
    private static final class OnceCloseListener implements AppFullAdsCloseListner {
        private AppFullAdsCloseListner listener;

        OnceCloseListener(AppFullAdsCloseListner listener) {
            this.listener = listener;
        }

        @Override
        public void onAdsClosed() {
            AppFullAdsCloseListner first = listener;
            listener = null;
            if (first != null) first.onAdsClosed();
        }
    }
}
