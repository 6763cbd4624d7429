/*
 * Handles results for the large-native request chain. The shared LoadAdData failure count is the
 * only state carried between attempts. Each failure hands that state back to
 * AHandler.getNewNativeLarge so the next provider can be tried.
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

class NativeLargeListener implements AppAdsListener {

    private final AHandler handler;
    private final ViewGroup container;
    private final Activity activity;
    private final LoadAdData loadData;

    NativeLargeListener(Activity activity, ViewGroup container, AHandler handler, LoadAdData loadData) {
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
        Log.d("AHandler ", "NewEngine getNewNativeLarge onAdFailed " + failureCount + " " + adsEnum +
                " msg " + error+ "providers list size  "+ Slave.NATIVE_LARGE_providers.size());
        // Measured against the large-native provider list. With 2 providers, the second failure
        // hides the container, and the retry call below still follows.
        if (failureCount >= Slave.NATIVE_LARGE_providers.size()) {
            container.setVisibility(View.GONE);
        }
        handler.getNewNativeLarge(activity, loadData, container);
    }

    @Override
    public void onAdLoaded(View view) {
        Log.d("AHandler ", "NewEngine getNewNativeLarge loadNativeLarge "+container+"  "+view);
        // Placement is delegated to AHandler.addViewToContainer instead of editing the container
        // here.
        AHandler.addViewToContainer(handler, container, view);
    }
}
