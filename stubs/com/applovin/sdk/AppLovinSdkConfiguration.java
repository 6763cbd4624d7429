/* Stand-in for the AppLovin SDK: no ad ever fills. */
package com.applovin.sdk;

/** What the SDK learnt at start-up; the tree names only the type. */
public interface AppLovinSdkConfiguration {
}
