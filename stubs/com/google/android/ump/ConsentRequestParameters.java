/* Stand-in for the User Messaging Platform (com.google.android.ump): consent is never required. */
package com.google.android.ump;

public class ConsentRequestParameters {
    ConsentRequestParameters() {
    }

    public static class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
