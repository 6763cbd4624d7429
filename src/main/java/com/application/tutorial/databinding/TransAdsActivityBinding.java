/*
 * Wraps the inflated trans_ads_activity layout and exposes only its root FrameLayout. No child ids
 * are looked up, so inflate can fail only when the root is not a FrameLayout.
 */
package com.application.tutorial.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.application.tutorial.R;

public final class TransAdsActivityBinding implements ViewBinding {
    @NonNull public final FrameLayout rootView;

    public TransAdsActivityBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TransAdsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return new TransAdsActivityBinding((FrameLayout) inflater.inflate(R.layout.trans_ads_activity, null, false));
    }
}
