/*
 * Loads and shows AdMob rewarded videos from one shared instance. loadRewardedAds stores a loaded
 * video in mRewardedAd and sets isRewardedLoaded. showRewardedAds needs both, and when either is
 * missing it loads first, then calls itself again from the load callback to show. The video is
 * cleared from the fields before it is shown, so each loaded video is shown at most once.
 */
package engine.app.serviceprovider;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import engine.app.enginev4.AdsEnum;
import engine.app.listener.AppFullAdsListener;
import engine.app.listener.OnRewardedEarnedItem;

/** AdMob rewarded videos; a loaded one is kept in mRewardedAd until it is shown. */
public class AdMobRewardedAds {
    private static AdMobRewardedAds instance;
    public RewardedAd mRewardedAd;
    /**
     * Kept in step with mRewardedAd: set on load, cleared on a failed load and before a show.
     */
    public boolean isRewardedLoaded;

    public static synchronized AdMobRewardedAds getInstance(Activity activity) {
        if (instance == null) instance = new AdMobRewardedAds();
        return instance;
    }

    public void loadRewardedAds(Activity activity, String adId, AppFullAdsListener listener) {
        RewardedAd.load(activity, adId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                mRewardedAd = ad;
                isRewardedLoaded = true;
                listener.onFullAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                mRewardedAd = null;
                isRewardedLoaded = false;
                listener.onFullAdFailed(AdsEnum.ADS_ADMOB, error.getMessage());
            }
        });
    }

    /** Shows the kept video, or loads one and shows it; item hears the reward and the close. */
    public void showRewardedAds(Activity activity, String adId, OnRewardedEarnedItem item, AppFullAdsListener listener) {
        if (mRewardedAd == null || !isRewardedLoaded) {
            // The wrapper passes load success and failure on to listener; its onFullAdClosed stays
            // empty because loadRewardedAds never calls it. A failed load reaches only listener,
            // not item.
            loadRewardedAds(activity, adId, new AppFullAdsListener() {
                @Override
                public void onFullAdFailed(AdsEnum adsEnum, String error) {
                    listener.onFullAdFailed(adsEnum, error);
                }

                @Override
                public void onFullAdLoaded() {
                    listener.onFullAdLoaded();
                    if (item != null) item.onRewardedLoaded();
                    // The ad is now stored, so this call reaches the show path below.
                    showRewardedAds(activity, adId, item, listener);
                }

                @Override
                public void onFullAdClosed() {
                }
            });
            return;
        }
        RewardedAd ad = mRewardedAd;
        mRewardedAd = null;
        isRewardedLoaded = false;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // item hears of the dismissal before listener hears of the close.
                if (item != null) item.onRewardedDismissed();
                listener.onFullAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                // Only listener hears of a failed show; item is not told.
                listener.onFullAdFailed(AdsEnum.ADS_ADMOB, error.getMessage());
            }
        });
        // item gets onUserEarnedReward from this callback, apart from the dismissal.
        ad.show(activity, reward -> {
            if (item != null) item.onUserEarnedReward();
        });
    }
}
