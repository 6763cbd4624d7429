package engine.app.adshandler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import app.pnd.adshandler.R;

import engine.app.serviceprovider.Utils;

/**
 * When run, performs the click mapping for the given activity.
 */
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

    /**
     * Acts on the "click_type" and "click_value" extras of the activity's intent. If either one is
     * missing, nothing happens.
     */
    private void callingForMapper(Activity iklanca) {
        Intent intent = iklanca.getIntent();
        String type = intent.getStringExtra("click_type");
        String value = intent.getStringExtra("click_value");
        System.out.println("AHandler.callingForMapper " + type + " " + value);
        if (type == null || value == null) {
            return;
        }
        try {
            // The type is matched case-insensitively, so "URL" works. The deeplink values below
            // must match exactly, because a String switch compares with equals.
            if (type.equalsIgnoreCase("url")) {
                // Opens the value as a URL in a Custom Tab, with the app's primary color on the
                // toolbar.
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(iklanca, R.color.colorPrimary));
                builder.setShareState(CustomTabsIntent.SHARE_STATE_ON);
                builder.build().launchUrl(iklanca, Uri.parse(value));
            } else if (type.equalsIgnoreCase("deeplink")) {
                switch (value) {
                    case "gcm_moreapp":
                        Utils.moreApps(iklanca);
                        break;
                    case "gcm_rateapp":
                        PromptHander.showRateAppDialog(true, iklanca);
                        break;
                    case "gcm_removeads":
                        AHandler.openHome(iklanca, "Home_Mapper");
                        break;
                    case "gcm_feedback":
                        new Utils().sendFeedback(iklanca);
                        break;
                    case "gcm_shareapp":
                        new Utils().shareApp(iklanca);
                        break;
                    case "gcm_force_appUpdate":
                        Utils.forceAppUpdate(iklanca);
                        break;
                    // Unknown deeplink values are ignored.
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed tab launch, is only printed, so run() never throws
            // one.
            System.out.println("AHandler.callingForMapper excep " + e.getMessage());
        }
    }
}
