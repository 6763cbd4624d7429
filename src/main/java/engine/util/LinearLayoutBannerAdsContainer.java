/*
 * A vertical LinearLayout that registers itself on the given lifecycle when constructed. When that
 * lifecycle reaches destroy, it unregisters and removes all of its child views, so a banner added
 * to it is detached together with the screen.
 */
package engine.util;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** Holds a screen's banner and lets it go when the screen is destroyed. */
public class LinearLayoutBannerAdsContainer extends LinearLayout implements DefaultLifecycleObserver {
    public LinearLayoutBannerAdsContainer(Context context, LifecycleOwner owner) {
        super(context);
        setOrientation(VERTICAL);
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        removeAllViews();
    }
}
