/*
 * Turns a position in a server-configured provider list into a banner load from one ad network.
 * The large and rectangle lists live as static lists in Slave. Each call takes a list index, looks
 * up the provider id and ad id stored there, and passes the load to that network's provider class
 * together with the caller's listener. An index past the end of the list loads nothing and calls
 * no listener here. Provider ids that neither switch recognises fall back to AdMob with Slave's
 * static rectangle id.
 */
package engine.app.enginev4;

import android.app.Activity;
import android.util.Log;

import engine.app.listener.AppAdsListener;
import engine.app.server.v2.Slave;
import engine.app.server.v4.AdsProviders;
import engine.app.serviceprovider.AdMobAds;
import engine.app.serviceprovider.AdMobMediation;
import engine.app.serviceprovider.AppLovinAdsProvider;
import engine.app.serviceprovider.AppLovinMaxAdsProvider;
import engine.app.serviceprovider.AppNextAdsUtils;
import engine.app.serviceprovider.FbAdsProvider;
import engine.app.serviceprovider.InHouseAds;

public class AdsHelper {
    public static AdsHelper instance;
    private static final String TAG = "AdsHelper ";

    /**
     * The instance is created lazily. The second null check inside the lock stops two threads that
     * both saw null from each creating one. Both banner methods are static, so they do not need
     * this instance.
     */
    public static AdsHelper getInstance(){
        if(instance == null)
            synchronized (AdsHelper.class) {
                if(instance == null)
                    instance = new AdsHelper();
            }
        return instance;
    }
    //    *****************************  ZONE NEW LARGE BANNER  ********************************
    /*Shows the large banner from the provider at the given index of the large banner provider list.
     * An unknown provider falls back to the static AdMob rectangle banner id. */

    public static void getNewBannerLarge(Activity activity, String zoneName, int count, AppAdsListener appAdsListener){

        // The index must be non-negative. Any index at or past the size returns quietly; for
        // example, with 3 providers, count 3 loads nothing.
        if(count >= Slave.LARGE_BANNER_providers.size()){
            return;
        }
        AdsProviders adsProviders = Slave.LARGE_BANNER_providers.get(count);
        // Logs the index, the provider id and the ad id of the chosen entry.
        Log.e(TAG, "NewEngine getNewBannerRectangle "+count+" "+adsProviders.provider_id+" "+ adsProviders.ad_id+" ");
        // The switch compares strings exactly, so a null provider_id throws NullPointerException
        // and ids that differ in case reach default.
        switch (adsProviders.provider_id) {
            case "Admob_Mediation_Banner_Rect":
                // Only the AdMob paths receive zoneName. Mediation, AppNext and Facebook get just
                // the entry's ad_id.
                AdMobMediation.getInstance(activity).loadBanner(activity, adsProviders.ad_id, appAdsListener);
                break;

            case "AppNext_Banner_Large":
                AppNextAdsUtils.getInstance(activity).loadBanner(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Inhouse_Banner_Large":
            case "Inhouse_Banner_Large_Deeplink":
                // Both in-house ids use a new InHouseAds object per call and ignore the list's
                // ad_id.
                new InHouseAds().loadBanner(activity, appAdsListener);
                break;

            case "Admob_Banner_Large":
                AdMobAds.getInstance(activity).loadBanner(activity, zoneName, adsProviders.ad_id, appAdsListener);
                break;
            case "Applovin_Banner_Large":
                // The AppLovin loader takes no ad id from the list. AppLovin Max below takes ad_id
                // as its last argument.
                AppLovinAdsProvider.getInstance(activity).loadBanner(activity, appAdsListener);
                break;
            case "ApplovinMax_Mediation_Banner_Rect":
                AppLovinMaxAdsProvider.getInstance().loadBanner(activity, appAdsListener, adsProviders.ad_id);
                break;

            case "Facebook_Banner_Large":
                FbAdsProvider.getInstance().loadBanner(activity, adsProviders.ad_id, appAdsListener);
                break;
            default:
                // Any unmatched id falls back here, including a rectangle id such as
                // "Admob_Banner_Rectangle" placed in the large list. In that case the entry's
                // ad_id is ignored and the static rectangle id is used.
                AdMobAds.getInstance(activity).loadBanner(activity, zoneName, Slave.ADMOB_BANNER_ID_RECTANGLE_STATIC, appAdsListener);
                break;
        }

    }

    /*Shows the rectangle banner from the provider at the given index of the rectangle banner provider list.
     * An unknown provider falls back to the static AdMob rectangle banner id. */

    public static void getNewBannerRectangle(Activity activity, String zoneName, int count, AppAdsListener appAdsListener){

        // The bound is the same as in the large method: count must be non-negative and below the
        // rectangle list size, or nothing loads.
        if(count >= Slave.RECTANGLE_BANNER_providers.size()){
            return;
        }

        AdsProviders adsProviders = Slave.RECTANGLE_BANNER_providers.get(count);

        Log.e(TAG, "NewEngine getNewBannerRectangle "+count+" "+adsProviders.provider_id+" "+ adsProviders.ad_id+" ");
        switch (adsProviders.provider_id) {
            // The mediation and Max ids are the same strings as in the large method, so one entry
            // type works in both lists.
            case "Admob_Mediation_Banner_Rect":
                AdMobMediation.getInstance(activity).loadBanner(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Inhouse_Banner_Rectangle":
            // Both in-house ids load through a new InHouseAds object without the entry's ad_id.
            case "Inhouse_Banner_Rectangle_Deeplink":
                new InHouseAds().loadBanner(activity, appAdsListener);
                break;
            case "Admob_Banner_Rectangle":
                AdMobAds.getInstance(activity).loadBanner(activity, zoneName, adsProviders.ad_id, appAdsListener);
                break;
            case "AppNext_Banner_Rectangle":
                AppNextAdsUtils.getInstance(activity).loadBanner(activity, adsProviders.ad_id, appAdsListener);
                break;
            case "Applovin_Banner_Rectangle":
                AppLovinAdsProvider.getInstance(activity).loadBanner(activity, appAdsListener);
                break;
            case "ApplovinMax_Mediation_Banner_Rect":
                AppLovinMaxAdsProvider.getInstance().loadBanner(activity, appAdsListener, adsProviders.ad_id);
                break;

            case "Facebook_Banner_Rectangle":
                FbAdsProvider.getInstance().loadBanner(activity, adsProviders.ad_id, appAdsListener);
                break;

            default:
                // Unmatched ids, including large-list ids such as "Admob_Banner_Large", load the
                // static AdMob rectangle id with the caller's zone name.
                AdMobAds.getInstance(activity).loadBanner(activity, zoneName, Slave.ADMOB_BANNER_ID_RECTANGLE_STATIC, appAdsListener);
                break;
        }

    }
}
