/*
 * Acts as both activity callbacks and a lifecycle observer. Activity events track the front
 * activity, onStop marks a trip to the background, and the next onStart uses the tracked activity
 * for the app-open ad.
 */
package engine.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import engine.app.adshandler.AHandler;
import engine.app.enginev4.LoadAdData;
import engine.app.openads.AppOpenAdsHandler;
import engine.app.server.v2.DataHubConstant;
import engine.app.server.v2.Slave;

/**
 * Counts the app's launches, keeps the resumed activity, and when the app comes back to the
 * foreground asks for the app-open ad, unless the app itself sent the user away (then it only
 * sets AppOpenAdsHandler.canShowAppOpenAd again).
 */
public class EngineActivityCallback implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    private Activity currentActivity;
    /**
     * Only the first activity creation this instance sees is counted, so activities recreated on
     * rotation add no launches.
     */
    private boolean launchCounted;
    private boolean wasInBackground;

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        if (!launchCounted) {
            launchCounted = true;
            DataHubConstant.countLaunch(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // The field is cleared only when the destroyed activity is still the tracked one.
        // Destroying an older activity after a newer one has resumed keeps the newer one.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // The first onStart follows no onStop, so a fresh start shows no app-open ad.
        if (!wasInBackground) return;
        wasInBackground = false;
        // A false flag, as AppUseFragment.openUsageSettings leaves it, uses up this return: the
        // flag is set true and no ad is requested.
        if (!AppOpenAdsHandler.canShowAppOpenAd) {
            AppOpenAdsHandler.canShowAppOpenAd = true;
        } else if (currentActivity != null && !Slave.hasPurchased(currentActivity)) {
            AHandler.getInstance().loadAppOpenAds(currentActivity, new LoadAdData(), null);
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        wasInBackground = true;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
