/* Stand-in for the AppLovin SDK: no ad ever fills. */
package com.applovin.mediation;

public final class MaxErrorCode {
    public static final int NO_FILL = 204;
}
