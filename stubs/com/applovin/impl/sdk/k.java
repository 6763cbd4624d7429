/* Stand-in for an AppLovin SDK internal class, under the minified name the tree calls. */
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinSdkSettings;

/** The SDK's core object. */
public class k {
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public AppLovinSdkSettings g0() {
        return settings;
    }
}
