/* Stand-in for the AppLovin SDK: no ad ever fills. */
package com.applovin.mediation;

/** A loaded ad; never made, as nothing fills. */
public interface MaxAd {
}
