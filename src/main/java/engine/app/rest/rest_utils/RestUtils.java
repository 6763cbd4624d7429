package engine.app.rest.rest_utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

import engine.app.fcm.GCMPreferences;

/** Values the engine sends along with its web requests: app version, country, OS level. */
public class RestUtils {

    /**
     * Stores the user's country: the SIM's country when there is one, else the locale's. (Play's
     * billing country is not asked for here.)
     */
    public static void getCountryThroughBilling(Context context, GCMPreferences preferences) {
        String country = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getSimCountryIso() != null) country = tm.getSimCountryIso();
        if (country.isEmpty()) country = Locale.getDefault().getCountry();
        preferences.setCountryCode(country.toUpperCase(Locale.US));
    }

    public static String getCountryCode(Context context) {
        GCMPreferences preferences = new GCMPreferences(context);
        if (preferences.getCountryCode().isEmpty()) getCountryThroughBilling(context, preferences);
        return preferences.getCountryCode();
    }

    public static String getVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    /** The API level of the phone's Android. */
    public static String getOSVersion(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
