package engine.app.listener;

/** Told whether the footer banner loaded or every provider failed. */
public interface OnBannerAdsIdLoaded {
    void onBannerAdLoaded();

    void onBannerFailToLoad();
}
