/*
 * Carries the permission screen's root ConstraintLayout, ad banner container, allow button and
 * skip text, all handed to the public constructor rather than looked up here.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityPermissionBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;
    @NonNull public final LinearLayoutCompat adsBanner;
    @NonNull public final AppCompatButton btnAllow;
    @NonNull public final AppCompatTextView tvSkip;

    /**
     * No lookup or check happens here: the caller supplies each view, and the order of the four
     * arguments fixes which field gets which.
     */
    public ActivityPermissionBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayoutCompat adsBanner,
                                     @NonNull AppCompatButton btnAllow, @NonNull AppCompatTextView tvSkip) {
        this.rootView = rootView;
        this.adsBanner = adsBanner;
        this.btnAllow = btnAllow;
        this.tvSkip = tvSkip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
