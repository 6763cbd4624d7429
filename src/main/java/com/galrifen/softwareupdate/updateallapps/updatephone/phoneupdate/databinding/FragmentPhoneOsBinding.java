/*
 * Binds the phone-OS screen. bind wraps the inflated root, the private constructor fetches seven
 * text views and one button by resource id, and getRoot returns that root. Nothing is filled in
 * here; the fields only give typed handles to whatever code shows the values.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R;

public final class FragmentPhoneOsBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView tvAndroidVersion;
    @NonNull public final TextView tvVersion;
    @NonNull public final TextView tvVersionName;
    @NonNull public final TextView tvApiLevel;
    @NonNull public final TextView tvBuildID;
    @NonNull public final TextView tvBuildTime;
    @NonNull public final TextView tvFingerprint;
    @NonNull public final Button btnUpdate;

    /**
     * findChildViewById casts to each field's type. The layout must therefore hold TextView kinds
     * under the seven text ids and a Button under btnUpdate, or bind throws a ClassCastException.
     */
    private FragmentPhoneOsBinding(View rootView) {
        this.rootView = rootView;
        tvAndroidVersion = ViewBindings.findChildViewById(rootView, R.id.tvAndroidVersion);
        tvVersion = ViewBindings.findChildViewById(rootView, R.id.tvVersion);
        tvVersionName = ViewBindings.findChildViewById(rootView, R.id.tvVersionName);
        tvApiLevel = ViewBindings.findChildViewById(rootView, R.id.tvApiLevel);
        tvBuildID = ViewBindings.findChildViewById(rootView, R.id.tvBuildID);
        tvBuildTime = ViewBindings.findChildViewById(rootView, R.id.tvBuildTime);
        tvFingerprint = ViewBindings.findChildViewById(rootView, R.id.tvFingerprint);
        btnUpdate = ViewBindings.findChildViewById(rootView, R.id.btnUpdate);
    }

    @NonNull
    public static FragmentPhoneOsBinding bind(@NonNull View rootView) {
        return new FragmentPhoneOsBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
