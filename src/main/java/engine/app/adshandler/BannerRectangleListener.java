/*
 * Drives the rectangle-banner fallback chain without going back through AHandler. Each failure
 * increments the shared LoadAdData failure count and requests the provider at that new index
 * straight from AdsHelper, using a fresh listener with the same state. The container is hidden
 * once the count reaches the provider list size. On load, the provider at the current count
 * decides placement: the ApplovinMax rectangle id goes straight into the container, while other
 * views are also kept in a new BannerRactangleCaching on the handler.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import engine.app.enginev4.AdsEnum;
import engine.app.enginev4.AdsHelper;
import engine.app.enginev4.LoadAdData;
import engine.app.listener.AppAdsListener;
import engine.app.server.v2.Slave;

class BannerRectangleListener implements AppAdsListener {
    private final AHandler handler;
    private final ViewGroup container;
    private final Activity activity;
    private final String adId;
    private final LoadAdData loadData;
    private final boolean reuseView;


    BannerRectangleListener(AHandler handler, LoadAdData loadData, ViewGroup container, Activity activity, boolean reuseView, String adId) {
        this.handler = handler;
        this.loadData = loadData;
        this.container = container;
        this.activity = activity;
        this.reuseView = reuseView;
        this.adId = adId;
    }

    @Override
    public void onAdFailed(AdsEnum adsEnum, String error) {
        int failureCount = loadData.failureCount;
        failureCount++;
        loadData.failureCount = failureCount;
        Log.d("AHandler", "NewEngine getNewBannerRectangle onAdFailed " + loadData.failureCount + " "
                + adsEnum + " msg " + error);
        if (failureCount >= Slave.RECTANGLE_BANNER_providers.size()) {
            container.setVisibility(View.GONE);
        }
        AdsHelper.getInstance();
        // The incremented count doubles as the next provider index, so after the first failure the
        // request goes to index 1.
        int position = loadData.failureCount;
        BannerRectangleListener listener = new BannerRectangleListener(handler, loadData, container, activity, reuseView, adId);
        // The replacement listener shares loadData, so failures it reports keep advancing the same
        // counter.
        AdsHelper.getNewBannerRectangle(activity, adId, position, listener);
    }

    @Override
    public void onAdLoaded(View view) {
        // Indexes the provider list by the current failure count, which is the index this chain
        // requested most recently.
        if (Slave.RECTANGLE_BANNER_providers.get(loadData.failureCount)
                .provider_id.equals("ApplovinMax_Mediation_Banner_Rect")) {
            if (container != null) {
                AHandler.addViewToContainer(handler, container, view);
            }
        } else {
            if (container != null) {
                // Each non-ApplovinMax load replaces any earlier BannerRactangleCaching on the
                // handler with a new one holding this view.
                handler.rectangleCaching = new BannerRactangleCaching(activity);
                handler.rectangleCaching.addView(view);

                AHandler.addViewToContainer(handler, container, view);
                if (!reuseView)
                    AHandler.addViewToContainer(handler, container, view);
            }
        }
    }
}
