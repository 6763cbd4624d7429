/*
 * Binds activity_splash. bind finds three views under the root and rejects the layout if any is
 * missing, and inflate creates the layout and passes its root to bind. The public constructor
 * takes the views directly, with no check.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull public final FrameLayout rootView;
    @NonNull public final View layoutStart;
    @NonNull public final ProgressBar loader;
    @NonNull public final LinearLayout adLayout;

    public ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull View layoutStart,
                                 @NonNull ProgressBar loader, @NonNull LinearLayout adLayout) {
        this.rootView = rootView;
        this.layoutStart = layoutStart;
        this.loader = loader;
        this.adLayout = adLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_splash, null, false));
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View root) {
        // findChildViewById skips the root itself, so these ids must be on descendants of root.
        View layoutStart = ViewBindings.findChildViewById(root, R.id.layoutStart);
        ProgressBar loader = ViewBindings.findChildViewById(root, R.id.loader);
        LinearLayout adLayout = ViewBindings.findChildViewById(root, R.id.adLayout);
        // A single missing id fails the whole bind with NullPointerException before any binding
        // exists, so a binding made by bind never holds a null view.
        if (layoutStart == null || loader == null || adLayout == null) {
            throw new NullPointerException("Missing required view in activity_splash");
        }
        // The cast needs the layout root to be a FrameLayout; another root type throws
        // ClassCastException.
        return new ActivitySplashBinding((FrameLayout) root, layoutStart, loader, adLayout);
    }
}
