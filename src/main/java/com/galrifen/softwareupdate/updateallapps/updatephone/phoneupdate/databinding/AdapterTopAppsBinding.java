/*
 * Binds one top-apps row. bind takes the inflated row view, looks up its icon, name text, button
 * text and ll by resource id, and getRoot returns that same row view.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R;

public final class AdapterTopAppsBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final ImageView ivApp;
    @NonNull public final TextView tvAppName;
    @NonNull public final TextView tvButton;
    @NonNull public final View ll;

    /**
     * findChildViewById is generic, so each field's declared type sets the cast. A layout view of
     * a different type fails at bind time with a ClassCastException.
     */
    private AdapterTopAppsBinding(View rootView) {
        this.rootView = rootView;
        ivApp = ViewBindings.findChildViewById(rootView, R.id.ivApp);
        tvAppName = ViewBindings.findChildViewById(rootView, R.id.tvAppName);
        tvButton = ViewBindings.findChildViewById(rootView, R.id.tvButton);
        ll = ViewBindings.findChildViewById(rootView, R.id.ll);
    }

    @NonNull
    public static AdapterTopAppsBinding bind(@NonNull View rootView) {
        return new AdapterTopAppsBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
