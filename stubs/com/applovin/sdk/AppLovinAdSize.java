/* Stand-in for the AppLovin SDK: no ad ever fills. */
package com.applovin.sdk;

public final class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize(320, 50);
    public final int width, height;

    private AppLovinAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
