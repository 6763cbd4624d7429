/* Stand-in for Firebase Crashlytics internals, under the minified names the tree calls. */
package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

import java.util.concurrent.atomic.AtomicReference;

/** Holds the native crash component once its provider becomes available. */
public final class CrashlyticsNativeComponentDeferredProxy {
    private final AtomicReference<Object> availableNativeComponent = new AtomicReference<>();

    public static void b(CrashlyticsNativeComponentDeferredProxy proxy, Provider provider) {
        proxy.availableNativeComponent.set(provider.get());
    }
}
