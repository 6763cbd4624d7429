/*
 * Holds activity_main's root RelativeLayout and five of its child views, looked up once in the
 * constructor. inflate is the only factory the class offers.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull public final RelativeLayout main;
    @NonNull public final RelativeLayout rlToolbar;
    @NonNull public final View actionPro;
    @NonNull public final View actionSetting;
    @NonNull public final FrameLayout webViewContainer;
    @NonNull public final LinearLayout adsBanner;

    private ActivityMainBinding(@NonNull RelativeLayout main) {
        this.main = main;
        // Children are searched below main only; main itself is never matched.
        rlToolbar = ViewBindings.findChildViewById(main, R.id.rlToolbar);
        actionPro = ViewBindings.findChildViewById(main, R.id.actionPro);
        actionSetting = ViewBindings.findChildViewById(main, R.id.actionSetting);
        webViewContainer = ViewBindings.findChildViewById(main, R.id.webViewContainer);
        adsBanner = ViewBindings.findChildViewById(main, R.id.adsBanner);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // The cast requires activity_main's root element to be a RelativeLayout; any other root
        // throws ClassCastException here.
        return new ActivityMainBinding((RelativeLayout) inflater.inflate(R.layout.activity_main, null, false));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // getRoot is declared to return RelativeLayout rather than View, so callers get the root's
        // own type without a cast.
        return main;
    }
}
