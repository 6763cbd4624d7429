/*
 * Holds the views of activity_app_details, each found by id once when the binding is built, so
 * screens read them as fields instead of repeating findViewById. inflate creates the layout and
 * hands its root to bind. bind wraps a view that is already inflated, and getRoot returns that
 * root for setContentView or a parent.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityAppDetailsBinding implements ViewBinding {
    /**
     * Private, unlike the view fields; reach it through getRoot.
     */
    @NonNull private final View rootView;
    @NonNull public final MaterialToolbar toolbar;
    @NonNull public final ImageView appImage;
    @NonNull public final TextView tvAppName;
    @NonNull public final TextView tvAppSize;
    @NonNull public final TextView tvCurrentVersion;
    @NonNull public final TextView tvInstallDate;
    @NonNull public final TextView tvAvailableVersion;
    @NonNull public final TextView tvLastCheck;
    @NonNull public final Button buttonLaunch;
    @NonNull public final Button buttonUninstall;
    @NonNull public final Button buttonPermission;
    @NonNull public final Button buttonUpdate;
    @NonNull public final LinearLayout adsNative;

    private ActivityAppDetailsBinding(View rootView) {
        this.rootView = rootView;
        // ViewBindings.findChildViewById searches the root's descendants and skips the root
        // itself, so none of these ids may sit on the root view.
        toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        appImage = ViewBindings.findChildViewById(rootView, R.id.appImage);
        tvAppName = ViewBindings.findChildViewById(rootView, R.id.tvAppName);
        tvAppSize = ViewBindings.findChildViewById(rootView, R.id.tvAppSize);
        tvCurrentVersion = ViewBindings.findChildViewById(rootView, R.id.tvCurrentVersion);
        tvInstallDate = ViewBindings.findChildViewById(rootView, R.id.tvInstallDate);
        tvAvailableVersion = ViewBindings.findChildViewById(rootView, R.id.tvAvailableVersion);
        tvLastCheck = ViewBindings.findChildViewById(rootView, R.id.tvLastCheck);
        buttonLaunch = ViewBindings.findChildViewById(rootView, R.id.buttonLaunch);
        buttonUninstall = ViewBindings.findChildViewById(rootView, R.id.buttonUninstall);
        buttonPermission = ViewBindings.findChildViewById(rootView, R.id.buttonPermission);
        buttonUpdate = ViewBindings.findChildViewById(rootView, R.id.buttonUpdate);
        adsNative = ViewBindings.findChildViewById(rootView, R.id.adsNative);
    }

    @NonNull
    public static ActivityAppDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the root unattached and drops its layout_
        // attributes, which apply only once a parent adds it.
        return bind(inflater.inflate(R.layout.activity_app_details, null, false));
    }

    @NonNull
    public static ActivityAppDetailsBinding bind(@NonNull View rootView) {
        // Each call builds a fresh binding, so repeated calls on one view give separate objects
        // holding the same views.
        return new ActivityAppDetailsBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
