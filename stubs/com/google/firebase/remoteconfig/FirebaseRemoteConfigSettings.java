/* Stand-in for Firebase Remote Config: nothing is fetched; the defaults given are the active values. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    /**
     * A public field stands in for the SDK's getMinimumFetchIntervalInSeconds(), and the
     * fetch-timeout setting is absent.
     */
    public final long minimumFetchInterval;

    FirebaseRemoteConfigSettings(long minimumFetchInterval) {
        this.minimumFetchInterval = minimumFetchInterval;
    }

    public static class Builder {
        private long minimumFetchInterval = 12 * 3600L;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            if (seconds < 0) throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number.");
            minimumFetchInterval = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(minimumFetchInterval);
        }
    }
}
