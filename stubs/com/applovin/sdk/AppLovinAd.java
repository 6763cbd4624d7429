/* Stand-in for the AppLovin SDK: no ad ever fills. */
package com.applovin.sdk;

/** A loaded ad; never made, as nothing fills. */
public interface AppLovinAd {
}
