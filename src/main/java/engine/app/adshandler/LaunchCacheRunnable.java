/*
 * Decides, once launch config is ready, whether full-screen ads should be cached on this app
 * launch. It checks the global launch count against an explicit list of launch numbers first, then
 * against a repeating interval. The early return means cacheFullAds runs at most once per
 * execution. All inputs are static values on Slave and DataHubConstant, read when run executes
 * rather than when the task is created.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.util.Log;

import engine.app.PrintLog;
import engine.app.listener.OnCacheFullAdLoaded;
import engine.app.server.v2.DataHubConstant;
import engine.app.server.v2.LaunchNonRepeatCount;
import engine.app.server.v2.Slave;
import engine.app.serviceprovider.Utils;

import java.util.ArrayList;

class LaunchCacheRunnable implements Runnable {

    private final LaunchCacheListener parent;

    public LaunchCacheRunnable(LaunchCacheListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Log.d("DataHubHandler", "NewEngine showFullAdsOnLaunch Test DataHubHandler old hjhjhjhjh111");
        // Snapshots the parent's fields so the same handler, activity and listener serve both the
        // exact-match path and the interval path.
        AHandler handler = parent.handler;
        Activity activity = parent.activity;
        OnCacheFullAdLoaded listener = parent.listener;
        try {
            PrintLog.print("cacheHandle >>1 " + DataHubConstant.APP_LAUNCH_COUNT);
            ArrayList<LaunchNonRepeatCount> nonRepeatCounts = Slave.LAUNCH_NON_REPEAT_COUNT;
            if (nonRepeatCounts != null && nonRepeatCounts.size() > 0) {
                for (int i = 0; i < Slave.LAUNCH_NON_REPEAT_COUNT.size(); i++) {
                    int launchAdsCount = Utils.stringToInt(Slave.LAUNCH_NON_REPEAT_COUNT.get(i).launch_full);
                    PrintLog.print("cacheHandle >>2 launchCount = " + DataHubConstant.APP_LAUNCH_COUNT
                            + " | launchAdsCount = " + launchAdsCount);
                    // Exact match on a listed launch, e.g. count 2 against entries 2 and 5, caches
                    // and returns without looking at the interval.
                    if (DataHubConstant.APP_LAUNCH_COUNT == launchAdsCount) {
                        PrintLog.print("cacheHandle >>3 " + launchAdsCount);
                        handler.cacheFullAds(activity, "handleLaunchCache", listener);
                        return;
                    }
                }
            }
            PrintLog.print("cacheHandle >>4 " + Slave.LAUNCH_REPEAT_FULL_ADS);
            String repeatFullAds = Slave.LAUNCH_REPEAT_FULL_ADS;
            // Interval rule: count 6 with a repeat value of "3" gives 6 % 3 == 0 and caches, while
            // count 7 does not. If the repeat value converts to 0, the modulo throws
            // ArithmeticException, which the catch below absorbs.
            if (repeatFullAds != null && !repeatFullAds.equalsIgnoreCase("")
                    && DataHubConstant.APP_LAUNCH_COUNT % Utils.stringToInt(Slave.LAUNCH_REPEAT_FULL_ADS) == 0) {
                PrintLog.print("cacheHandle >>5 " + Slave.LAUNCH_REPEAT_FULL_ADS);
                handler.cacheFullAds(activity, "handleLaunchCache", listener);
            }
        } catch (Exception e) {
            // Any exception is only logged, so a malformed config skips caching for this launch
            // instead of escaping the posted task.
            PrintLog.print("cacheHandle excep ");
        }
    }
}
