/* Stand-in for Firebase Crashlytics internals, under the minified names the tree calls. */
package com.google.firebase.crashlytics.internal;

/** Hears Remote Config's rollout state; the tree names only the type. */
public interface CrashlyticsRemoteConfigListener {
}
