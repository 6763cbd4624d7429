package engine.app.adshandler;

import android.app.Activity;
import android.widget.LinearLayout;

/** Holds a loaded rectangle or large banner view so it can be shown again. */
public class BannerRactangleCaching extends LinearLayout {
    public BannerRactangleCaching(Activity activity) {
        super(activity);
    }
}
