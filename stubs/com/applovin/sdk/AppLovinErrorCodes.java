/* Stand-in for the AppLovin SDK: no ad ever fills. */
package com.applovin.sdk;

public final class AppLovinErrorCodes {
    public static final int NO_FILL = 204;
}
