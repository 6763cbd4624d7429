/*
 * Holds the views of one recommended-item row so an adapter can reach them without repeated
 * lookups. The public constructor takes the root and its four children already found, and getRoot
 * hands that root back for the adapter to attach. Nothing here checks that the children really sit
 * under the root.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class AdapterRecommendedBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final LinearLayout ll;
    @NonNull public final AppCompatImageView ivRecommend1;
    @NonNull public final AppCompatTextView btnRecommend1;
    @NonNull public final AppCompatTextView tvRecommend1;

    /**
     * Every argument is stored exactly as given, so the caller decides which view fills each
     * field.
     */
    public AdapterRecommendedBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll,
                                     @NonNull AppCompatImageView ivRecommend1,
                                     @NonNull AppCompatTextView btnRecommend1,
                                     @NonNull AppCompatTextView tvRecommend1) {
        this.rootView = rootView;
        this.ll = ll;
        this.ivRecommend1 = ivRecommend1;
        this.btnRecommend1 = btnRecommend1;
        this.tvRecommend1 = tvRecommend1;
    }

    /**
     * Returns the LinearLayout passed in as rootView, which is the view ViewBinding treats as the
     * one to attach.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
