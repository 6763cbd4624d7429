/*
 * Relays results for the medium-native request chain. Loaded views go to
 * AHandler.addViewToContainer. Each failure increments the shared LoadAdData count and calls
 * AHandler.getNewNativeMedium again with that same state.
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

class NativeMediumListener implements AppAdsListener {
    private final AHandler handler;
    private final ViewGroup container;
    private final Activity activity;
    private final LoadAdData loadData;

    NativeMediumListener(Activity activity, ViewGroup container, AHandler handler, LoadAdData loadData) {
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
        Log.d("AHandler ", "NewEngine getNewNativeMedium onAdFailed " + failureCount + " " + adsEnum +
                " msg " + error + "   " + Slave.NATIVE_MEDIUM_providers.size());
        // Once the count equals the medium provider list size, e.g. 5 of 5, the container is
        // hidden; the handler call below is still made afterwards.
        if (failureCount >= Slave.NATIVE_MEDIUM_providers.size()) {
            container.setVisibility(View.GONE);
        }
        // The same loadData object is passed back, so the handler reads the updated count when
        // choosing what to request next.
        handler.getNewNativeMedium(activity, loadData, container);
    }

    @Override
    public void onAdLoaded(View view) {
        AHandler.addViewToContainer(handler, container, view);
    }
}
