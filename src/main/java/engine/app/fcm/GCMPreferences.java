/*
 * Wraps one private preferences file with typed getters and setters, each pair sharing a fixed
 * key. Every setter goes through put, which picks the editor call by the value's runtime type and
 * applies the change. A key that was never written reads as its getter's default. getSplashName
 * asks the package manager instead of the file.
 */
package engine.app.fcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The engine's stored flags and counters (first run, language page, tutorial, free-use counts).
 */
public class GCMPreferences {
    private final Context context;
    private final SharedPreferences preferences;

    public GCMPreferences(Context context) {
        this.context = context;
        // Every instance opens the same named file, so values written through one are seen by all.
        preferences = context.getSharedPreferences("GCMPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Only Boolean, Integer and String values fit: any other type reaches the String cast and
     * throws ClassCastException, and a null goes to putString, which removes the key.
     */
    private void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else editor.putString(key, (String) value);
        // apply updates memory at once and writes to disk in the background, so a get right after
        // a set already sees the new value.
        editor.apply();
    }

    public int getFeatureValue(String feature) {
        return preferences.getInt(feature, 0);
    }

    public void setFeatureValue(String feature, int value) {
        put(feature, value);
    }

    public int getLastPerDayCount() {
        return preferences.getInt("last_per_day_count", 0);
    }

    public void setLastPerDayCount(int value) {
        put("last_per_day_count", value);
    }

    /**
     * Reads true until setFirstTime(false) is called, so a fresh install counts as a first run.
     */
    public boolean isFirsttime() {
        return preferences.getBoolean("first_time", true);
    }

    public void setFirstTime(boolean value) {
        put("first_time", value);
    }

    /**
     * Kept under its own key with its own default of "true", apart from the boolean first_time.
     */
    public String getFirsttimeString() {
        return preferences.getString("first_time_string", "true");
    }

    public void setFirsttimeString(String value) {
        put("first_time_string", value);
    }

    public boolean isSkipPermission() {
        return preferences.getBoolean("skip_permission", false);
    }

    public void setSkipPermission(boolean value) {
        put("skip_permission", value);
    }

    public boolean isLanguagePageShown() {
        return preferences.getBoolean("language_page_shown", false);
    }

    public void languagePageShown(boolean value) {
        put("language_page_shown", value);
    }

    /** Whether a language has been picked on the language page. */
    public boolean isLanguage() {
        return preferences.getBoolean("language_set", false);
    }

    /**
     * This boolean overload and the int overload below write different keys; Java picks one by the
     * argument's type, so setLanguage(1) stores an index, not a flag.
     */
    public void setLanguage(boolean value) {
        put("language_set", value);
    }

    /** Index of the chosen language in the language list. */
    public int getLanguage() {
        return preferences.getInt("language_index", 0);
    }

    public void setLanguage(int index) {
        put("language_index", index);
    }

    /** Class name of the activity that restarts the app: the launcher activity. */
    public String getSplashName() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launcher activity the launch intent is null and the name comes back empty.
        return intent != null && intent.getComponent() != null ? intent.getComponent().getClassName() : "";
    }

    public int getRemainingTutorialPage() {
        return preferences.getInt("remaining_tutorial_page", 0);
    }

    public void setRemainingTutorialPage(int value) {
        put("remaining_tutorial_page", value);
    }

    public boolean getLanguageDelegate() {
        return preferences.getBoolean("language_delegate", false);
    }

    public void setLanguageDelegate(boolean value) {
        put("language_delegate", value);
    }

    public int getAfterSplashCount() {
        return preferences.getInt("after_splash_count", 0);
    }

    public void setAfterSplashCount(int value) {
        put("after_splash_count", value);
    }

    /**
     * Returns text, "false" by default, so callers compare strings rather than booleans.
     */
    public String isDoNotShow() {
        return preferences.getString("do_not_show", "false");
    }

    public void setTransLaunchName(String name) {
        put("trans_launch_name", name);
    }

    public int getAppLaunchCount() {
        return preferences.getInt("app_launch_count", 0);
    }

    public void setAppLaunchCount(int value) {
        put("app_launch_count", value);
    }

    public String getCountryCode() {
        return preferences.getString("country_code", "");
    }

    public void setCountryCode(String value) {
        put("country_code", value);
    }
}
