/*
 * Connects the config-parsed callback to launch ad caching: when parsing finishes, it schedules a
 * LaunchCacheRunnable that reads this object's handler, activity and listener fields.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import engine.app.listener.OnCacheFullAdLoaded;
import engine.app.listener.onParseDefaultValueListener;

class LaunchCacheListener implements onParseDefaultValueListener {

    public final AHandler handler;
    public final Activity activity;
    public final OnCacheFullAdLoaded listener;

    public LaunchCacheListener(AHandler handler, Activity activity, OnCacheFullAdLoaded listener) {
        this.handler = handler;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onParseDefaultValue() {
        Log.d("DataHubHandler", "Test DataHubHandler old hjhjhjhjh");
        // The no-argument Handler binds to the calling thread's Looper, so this callback must
        // arrive on a thread that has one; the 4000 ms delay postpones the caching decision.
        new Handler().postDelayed(new LaunchCacheRunnable(LaunchCacheListener.this), 4000);
    }
}
