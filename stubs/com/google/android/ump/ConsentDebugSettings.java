/* Stand-in for the User Messaging Platform (com.google.android.ump): consent is never required. */
package com.google.android.ump;

import android.content.Context;

/** Debug settings (test geography, test devices) change nothing here: consent is never required. */
public class ConsentDebugSettings {
    ConsentDebugSettings() {
    }

    public static class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
        public static final int DEBUG_GEOGRAPHY_NOT_EEA = 2;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String id) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
