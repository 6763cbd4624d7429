/* Stand-in for the AppNext SDK (com.appnext): no ad ever fills. */
package com.appnext.core;

public class AppnextError {
    public static final String NO_ADS = "No Ads";
    private final String errorMessage;

    public AppnextError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
