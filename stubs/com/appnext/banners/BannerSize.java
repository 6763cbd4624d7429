/* Stand-in for the AppNext SDK (com.appnext): no ad ever fills. */
package com.appnext.banners;

public enum BannerSize {
    BANNER
}
