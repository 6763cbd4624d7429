/*
 * Holds the views of one grid cell of the software list: a root LinearLayout, an icon, a name
 * text, a button-style text and a card. The caller passes every view, already found, to the public
 * constructor, and getRoot returns the root for the adapter to attach.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class AdapterSoftwareGridBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final AppCompatImageView ivApp;
    /**
     * Here ll is a CardView, while the top-apps row types its ll as a plain View.
     */
    @NonNull public final CardView ll;
    @NonNull public final AppCompatTextView tvAppName;
    @NonNull public final AppCompatTextView tvButton;

    public AdapterSoftwareGridBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivApp,
            @NonNull CardView ll, @NonNull AppCompatTextView tvAppName, @NonNull AppCompatTextView tvButton) {
        this.rootView = rootView;
        this.ivApp = ivApp;
        this.ll = ll;
        this.tvAppName = tvAppName;
        this.tvButton = tvButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
