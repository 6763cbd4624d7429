/* Stand-in for the User Messaging Platform (com.google.android.ump): consent is never required. */
package com.google.android.ump;

/** No form is ever needed, so none is made; only its dismissal callback is used. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
