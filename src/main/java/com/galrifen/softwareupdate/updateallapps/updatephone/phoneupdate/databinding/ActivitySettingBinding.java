/*
 * Keeps the settings screen's views as fields: the root RelativeLayout plus the switches, rows,
 * icons and text views a caller passes in. Nothing is looked up or checked here. The public
 * constructor only stores what it receives, and getRoot returns the root to be shown.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

public final class ActivitySettingBinding implements ViewBinding {
    /**
     * Private, unlike every other field; getRoot is the way to it.
     */
    @NonNull private final RelativeLayout rootView;
    @NonNull public final LinearLayout adsbanner;
    @NonNull public final CardView cvCDO;
    @NonNull public final ImageView ivAlert;
    @NonNull public final ImageView ivNoti;
    @NonNull public final LinearLayout llAlert;
    @NonNull public final LinearLayout llNoti;
    @NonNull public final RelativeLayout rlAlert;
    @NonNull public final LinearLayout rlFilter;
    @NonNull public final RelativeLayout rlLanuage;
    @NonNull public final RelativeLayout rlNoti;
    /**
     * scApp and scUpdate are both SwitchCompat, so passing them in the wrong order still compiles
     * and silently swaps the two fields.
     */
    @NonNull public final SwitchCompat scApp;
    @NonNull public final SwitchCompat scUpdate;
    @NonNull public final MaterialToolbar toolbar;
    /**
     * tv2 to tv6 share one type with the other text fields, so only argument order tells them
     * apart.
     */
    @NonNull public final AppCompatTextView tv2;
    @NonNull public final AppCompatTextView tv3;
    @NonNull public final AppCompatTextView tv4;
    @NonNull public final AppCompatTextView tv5;
    @NonNull public final AppCompatTextView tv6;
    @NonNull public final AppCompatTextView tvAbout;
    @NonNull public final AppCompatTextView tvFeedback;
    @NonNull public final LinearLayout tvFreeApp;
    @NonNull public final AppCompatTextView tvLangText;
    @NonNull public final AppCompatTextView tvRate;
    @NonNull public final AppCompatTextView tvShare;

    /**
     * Arguments bind by position, in the same order as the field declarations. RelativeLayout,
     * LinearLayout, ImageView and AppCompatTextView each appear more than once, so a swap among
     * same-typed arguments goes unnoticed by the compiler.
     */
    public ActivitySettingBinding(
            @NonNull RelativeLayout rootView,
            @NonNull LinearLayout adsbanner,
            @NonNull CardView cvCDO,
            @NonNull ImageView ivAlert,
            @NonNull ImageView ivNoti,
            @NonNull LinearLayout llAlert,
            @NonNull LinearLayout llNoti,
            @NonNull RelativeLayout rlAlert,
            @NonNull LinearLayout rlFilter,
            @NonNull RelativeLayout rlLanuage,
            @NonNull RelativeLayout rlNoti,
            @NonNull SwitchCompat scApp,
            @NonNull SwitchCompat scUpdate,
            @NonNull MaterialToolbar toolbar,
            @NonNull AppCompatTextView tv2,
            @NonNull AppCompatTextView tv3,
            @NonNull AppCompatTextView tv4,
            @NonNull AppCompatTextView tv5,
            @NonNull AppCompatTextView tv6,
            @NonNull AppCompatTextView tvAbout,
            @NonNull AppCompatTextView tvFeedback,
            @NonNull LinearLayout tvFreeApp,
            @NonNull AppCompatTextView tvLangText,
            @NonNull AppCompatTextView tvRate,
            @NonNull AppCompatTextView tvShare) {
        // These are plain stores with no copies or lookups: each field holds the very view object
        // the caller passed.
        this.rootView = rootView;
        this.adsbanner = adsbanner;
        this.cvCDO = cvCDO;
        this.ivAlert = ivAlert;
        this.ivNoti = ivNoti;
        this.llAlert = llAlert;
        this.llNoti = llNoti;
        this.rlAlert = rlAlert;
        this.rlFilter = rlFilter;
        this.rlLanuage = rlLanuage;
        this.rlNoti = rlNoti;
        this.scApp = scApp;
        this.scUpdate = scUpdate;
        this.toolbar = toolbar;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tv5 = tv5;
        this.tv6 = tv6;
        this.tvAbout = tvAbout;
        this.tvFeedback = tvFeedback;
        this.tvFreeApp = tvFreeApp;
        this.tvLangText = tvLangText;
        this.tvRate = tvRate;
        this.tvShare = tvShare;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // The return type is RelativeLayout, narrower than View, so callers can use it as a
        // RelativeLayout without a cast.
        return rootView;
    }
}
