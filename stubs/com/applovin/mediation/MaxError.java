/* Stand-in for the AppLovin SDK: no ad ever fills. */
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
