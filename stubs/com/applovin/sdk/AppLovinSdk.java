/* Stand-in for the AppLovin SDK: no ad ever fills. */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private String mediationProvider;

    private AppLovinSdk() {
    }

    /**
     * The context is ignored here; the SDK sets up its instance from it.
     */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public void initializeSdk() {
        initializeSdk((SdkInitializationListener) null);
    }

    /** Initialises (nothing to reach) and tells the listener later, on the main thread. */
    public void initializeSdk(SdkInitializationListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration() {
        }));
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        getInstance(context).initializeSdk(listener);
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
