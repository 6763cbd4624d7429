/* Stand-in for Facebook Audience Network (com.facebook.ads): no ad ever fills. */
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    /** -1: the full width. */
    public final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
