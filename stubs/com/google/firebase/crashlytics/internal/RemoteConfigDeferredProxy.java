/* Stand-in for Firebase Crashlytics internals, under the minified names the tree calls. */
package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Subscribes Crashlytics' listeners once the Remote Config provider gives an instance. */
public final class RemoteConfigDeferredProxy {
    static final List<CrashlyticsRemoteConfigListener> SUBSCRIBERS = new CopyOnWriteArrayList<>();

    public static void a(CrashlyticsRemoteConfigListener listener, Provider provider) {
        if (provider.get() != null) SUBSCRIBERS.add(listener);
    }
}
