/*
 * Holds a tools screen's root, ad banner container, the FrameLayout named container and the
 * toolbar, all passed to the public constructor.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityShowToolsBinding implements ViewBinding {
    @NonNull public final RelativeLayout rootView;
    @NonNull public final LinearLayout adsbanner;
    @NonNull public final FrameLayout container;
    @NonNull public final MaterialToolbar toolbar;

    /**
     * All four parameter types differ and none is a subtype of another, so any swapped pair of
     * arguments fails to compile.
     */
    public ActivityShowToolsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout adsbanner,
                                    @NonNull FrameLayout container, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.adsbanner = adsbanner;
        this.container = container;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
