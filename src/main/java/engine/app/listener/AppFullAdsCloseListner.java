package engine.app.listener;

/** Told once a full-ad flow is over: the ad was closed or none could be shown. */
public interface AppFullAdsCloseListner {
    void onAdsClosed();
}
