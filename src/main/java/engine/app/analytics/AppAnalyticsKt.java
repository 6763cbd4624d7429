package engine.app.analytics;

import android.content.Context;
import android.util.Log;

/** Logs one analytics event of a screen. */
public class AppAnalyticsKt {
    public static void logEvent(Context context, String event) {
        Log.d("AppAnalytics", (context == null ? "" : context.getClass().getSimpleName() + " ") + event);
    }
}
