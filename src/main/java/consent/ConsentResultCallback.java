package consent;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import engine.app.gdpr.ConsentAppListener;
import engine.app.gdpr.ConsentRequestHandler;

/**
 * Answer of the splash's consent update. On success the consent form is shown when it is required;
 * then, or on a failure, once consent allows ads (and the splash didn't already ask) the banner is
 * asked for. Without that the splash goes on by its own timer.
 */
public class ConsentResultCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener, ConsentForm.OnConsentFormDismissedListener {
    private final ConsentRequestHandler handler;
    private final Activity activity;
    private final ConsentAppListener listener;

    public ConsentResultCallback(ConsentRequestHandler handler, Activity activity, ConsentAppListener listener) {
        this.handler = handler;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, this);
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        onConsentFormDismissed(error);
    }

    @Override
    public void onConsentFormDismissed(FormError error) {
        if (handler.canRequestAds || activity.isFinishing()) return;
        if (handler.consentInformation != null && handler.consentInformation.canRequestAds()) {
            handler.canRequestAds = true;
            listener.showSplashBanner();
        }
    }
}
