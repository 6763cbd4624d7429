package engine.app.openads;

/**
 * canShowAppOpenAd is cleared before the app sends the user to another app or to settings, so
 * the app-open ad is not shown on the way back; EngineActivityCallback sets it again then.
 */
public class AppOpenAdsHandler {
    public static boolean canShowAppOpenAd = true;
}
