/* Stand-in for the AppNext SDK (com.appnext): no ad ever fills. */
package com.appnext.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.appnext.core.NoFill;

public class BannerView extends FrameLayout {
    private String placementId;
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /** Any size: no ad comes to fill it. */
    public void setBannerSize(BannerSize bannerSize) {
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * Always posts the no-ads error, unlike AppNext, which requests a banner.
     */
    public void loadAd(BannerAdRequest request) {
        if (placementId == null) throw new IllegalStateException("Placement id must be set");
        BannerListener l = listener;
        if (l != null) NoFill.post(() -> l.onError(NoFill.ERROR));
    }
}
