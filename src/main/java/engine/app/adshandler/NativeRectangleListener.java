/*
 * Relays one native-rectangle request chain between the ad provider and its container. Successes
 * go through AHandler.addViewToContainer. Failures advance the shared LoadAdData failure count and
 * re-enter AHandler.getNewNativeRectangle with that same state.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppAdsListener;
import engine.app.server.v2.Slave;

class NativeRectangleListener implements AppAdsListener {
    private final AHandler handler;
    private final ViewGroup container;
    private final Activity activity;
    private final LoadAdData loadData;

    NativeRectangleListener(Activity activity, ViewGroup container, AHandler handler, LoadAdData loadData) {
        this.handler = handler;
        this.container = container;
        this.loadData = loadData;
        this.activity = activity;
    }

    @Override
    public void onAdFailed(AdsEnum adsEnum, String error) {
        int failureCount = loadData.failureCount;
        failureCount++;
        loadData.failureCount = failureCount;
        Log.d("AHandler ", "NewEngine getNewNativeRectangle onAdFailed " + loadData.failureCount + " "
                + adsEnum + " msg " + error);
        // The limit is the medium-native provider list size rather than a rectangle-specific list.
        // With 4 providers, the fourth failure hides the container before the next request is
        // made.
        if (failureCount >= Slave.NATIVE_MEDIUM_providers.size())
            container.setVisibility(View.GONE);

        // Passing the same loadData lets the handler pick the next provider from the updated
        // count.
        handler.getNewNativeRectangle(activity, loadData, container);
    }

    @Override
    public void onAdLoaded(View view) {
        AHandler.addViewToContainer(handler, container, view);
    }
}
