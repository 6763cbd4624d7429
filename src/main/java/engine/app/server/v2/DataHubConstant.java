package engine.app.server.v2;

import android.app.Activity;
import android.content.Context;

import engine.app.fcm.GCMPreferences;
import engine.app.utils.AboutUsActivity;

/** The launch count of this run, and the engine's about page. */
public class DataHubConstant {
    public static int APP_LAUNCH_COUNT;

    public DataHubConstant(Context context) {
        APP_LAUNCH_COUNT = new GCMPreferences(context).getAppLaunchCount();
    }

    /** Counts one more launch of the app and keeps it in APP_LAUNCH_COUNT. */
    public static void countLaunch(Context context) {
        GCMPreferences preferences = new GCMPreferences(context);
        preferences.setAppLaunchCount(preferences.getAppLaunchCount() + 1);
        APP_LAUNCH_COUNT = preferences.getAppLaunchCount();
    }

    public Class<? extends Activity> showAboutUsPage() {
        return AboutUsActivity.class;
    }
}
