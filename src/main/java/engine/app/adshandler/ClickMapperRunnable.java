/*
 * Runs, as a Runnable, the action carried in the activity's launching intent under the extras
 * "click_type" and "click_value". A "url" type opens the value in a Custom Tab with the primary
 * color toolbar and sharing enabled. A "deeplink" type picks one of a fixed set of in-app actions
 * by exact value. Nothing happens when either extra is absent, and exceptions raised while acting
 * are caught and printed rather than thrown.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import app.pnd.adshandler.R;

import engine.app.serviceprovider.Utils;

class ClickMapperRunnable implements Runnable {
    public final AHandler handler;
    public final Activity activity;

    public ClickMapperRunnable(AHandler aHandler, Activity activity) {
        this.handler = aHandler;
        this.activity = activity;
    }

    @Override
    public final void run() {
        callingForMapper(this.activity);
    }

    private void callingForMapper(Activity activity) {
        Intent intent = activity.getIntent();
        String type = intent.getStringExtra("click_type");
        String value = intent.getStringExtra("click_value");
        System.out.println("AHandler.callingForMapper " + type + " " + value);
        // Both extras are required; if either one is missing, the method returns before any UI is
        // opened.
        if (type == null || value == null) {
            return;
        }
        try {
            // The type is matched ignoring case, so "URL" also works. Deeplink values in the
            // switch below are matched exactly, so a differently cased value reaches the default
            // branch and does nothing.
            if (type.equalsIgnoreCase("url")) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                builder.setShareState(CustomTabsIntent.SHARE_STATE_ON);
                // Uri.parse performs no checking here. If the tab cannot be launched, the
                // exception ends up in the catch below and is only printed.
                builder.build().launchUrl(activity, Uri.parse(value));
            } else if (type.equalsIgnoreCase("deeplink")) {
                switch (value) {
                    case "gcm_moreapp":
                        Utils.moreApps(activity);
                        break;
                    case "gcm_rateapp":
                        PromptHander.showRateAppDialog(true, activity);
                        break;
                    case "gcm_removeads":
                        // Opens the home screen through AHandler, passing "Home_Mapper" as the
                        // source label.
                        AHandler.openHome(activity, "Home_Mapper");
                        break;
                    case "gcm_feedback":
                        new Utils().sendFeedback(activity);
                        break;
                    case "gcm_shareapp":
                        new Utils().shareApp(activity);
                        break;
                    case "gcm_force_appUpdate":
                        Utils.forceAppUpdate(activity);
                        break;
                    // Unrecognised deeplink values are ignored without any message.
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            System.out.println("AHandler.callingForMapper excep " + e.getMessage());
        }
    }
}
