package engine.app.listener;

/** Told whether the launch full ad was cached or every provider failed. */
public interface OnCacheFullAdLoaded {
    void onFullAdsCacheLoaded();

    void onFullAdsCacheFailed();
}
