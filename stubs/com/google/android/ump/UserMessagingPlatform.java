/* Stand-in for the User Messaging Platform (com.google.android.ump): consent is never required. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * The consent status is kept across sessions, as the SDK does: UNKNOWN until the first update,
 * which answers NOT_REQUIRED (later, on the main thread). Ads may be requested once it is known.
 */
public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                    OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    prefs.edit().putInt("status", ConsentStatus.NOT_REQUIRED).apply();
                    onSuccess.onConsentInfoUpdateSuccess();
                });
            }

            @Override
            public boolean canRequestAds() {
                int status = prefs.getInt("status", ConsentStatus.UNKNOWN);
                return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
            }
        };
    }

    /** Consent is not required, so no form is shown and the listener hears (on the main thread) that none was. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
