/*
 * Gives the dashboard fragment typed access to its views. bind takes the inflated root, and the
 * private constructor looks up all twenty-six children by resource id once, so later code reads
 * fields instead of searching the tree. The children are seven cards, a banner container, two
 * lists, two texts beside them, a progress bar, an update-now text, and three sets of four icons
 * named first to fourth for the pending, install and system cards.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R;

public final class FragmentDashboardBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final CardView cvInstall;
    @NonNull public final CardView pendingAapCard;
    @NonNull public final CardView cvSystem;
    @NonNull public final CardView cvOs;
    @NonNull public final CardView cvAppStatics;
    @NonNull public final CardView cvBatch;
    @NonNull public final CardView cvRecommended;
    @NonNull public final LinearLayout bannerRectAngleAdsContainer;
    @NonNull public final RecyclerView recommendedRecycle;
    @NonNull public final RecyclerView topRecycle;
    @NonNull public final TextView tvTopMsg;
    @NonNull public final TextView tvViewAll;
    @NonNull public final ProgressBar loaderView;
    @NonNull public final TextView tvUpdateNow;
    @NonNull public final ImageView ivFirstPendingIcon;
    @NonNull public final ImageView ivSecondPendingIcon;
    @NonNull public final ImageView ivThirdPendingIcon;
    @NonNull public final ImageView ivFourthPendingIcon;
    @NonNull public final ImageView ivFirstInstallIcon;
    @NonNull public final ImageView ivSecondInstallIcon;
    @NonNull public final ImageView ivThirdInstallIcon;
    @NonNull public final ImageView ivFourthInstallIcon;
    @NonNull public final ImageView ivFirstSystemIcon;
    @NonNull public final ImageView ivSecondSystemIcon;
    @NonNull public final ImageView ivThirdSystemIcon;
    @NonNull public final ImageView ivFourthSystemIcon;

    /**
     * Each lookup runs only once, here. Because findChildViewById is generic, each field's
     * declared type decides the cast. If the layout changes a view's class, for example cvOs from
     * a CardView to another widget, bind throws a ClassCastException at once instead of failing
     * later.
     */
    private FragmentDashboardBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // The lookups run in field order, but none depends on another, so their order can change
        // freely.
        cvInstall = ViewBindings.findChildViewById(rootView, R.id.cvInstall);
        pendingAapCard = ViewBindings.findChildViewById(rootView, R.id.pendingAapCard);
        cvSystem = ViewBindings.findChildViewById(rootView, R.id.cvSystem);
        cvOs = ViewBindings.findChildViewById(rootView, R.id.cvOs);
        cvAppStatics = ViewBindings.findChildViewById(rootView, R.id.cvAppStatics);
        cvBatch = ViewBindings.findChildViewById(rootView, R.id.cvBatch);
        cvRecommended = ViewBindings.findChildViewById(rootView, R.id.cvRecommended);
        bannerRectAngleAdsContainer = ViewBindings.findChildViewById(rootView, R.id.bannerRectAngleAdsContainer);
        recommendedRecycle = ViewBindings.findChildViewById(rootView, R.id.recommendedRecycle);
        topRecycle = ViewBindings.findChildViewById(rootView, R.id.topRecycle);
        tvTopMsg = ViewBindings.findChildViewById(rootView, R.id.tvTopMsg);
        tvViewAll = ViewBindings.findChildViewById(rootView, R.id.tvViewAll);
        // loaderView is typed ProgressBar here, while the pending-update binding types its
        // loaderView as a plain View.
        loaderView = ViewBindings.findChildViewById(rootView, R.id.loaderView);
        tvUpdateNow = ViewBindings.findChildViewById(rootView, R.id.tvUpdateNow);
        ivFirstPendingIcon = ViewBindings.findChildViewById(rootView, R.id.ivFirstPendingIcon);
        ivSecondPendingIcon = ViewBindings.findChildViewById(rootView, R.id.ivSecondPendingIcon);
        ivThirdPendingIcon = ViewBindings.findChildViewById(rootView, R.id.ivThirdPendingIcon);
        ivFourthPendingIcon = ViewBindings.findChildViewById(rootView, R.id.ivFourthPendingIcon);
        ivFirstInstallIcon = ViewBindings.findChildViewById(rootView, R.id.ivFirstInstallIcon);
        ivSecondInstallIcon = ViewBindings.findChildViewById(rootView, R.id.ivSecondInstallIcon);
        ivThirdInstallIcon = ViewBindings.findChildViewById(rootView, R.id.ivThirdInstallIcon);
        ivFourthInstallIcon = ViewBindings.findChildViewById(rootView, R.id.ivFourthInstallIcon);
        ivFirstSystemIcon = ViewBindings.findChildViewById(rootView, R.id.ivFirstSystemIcon);
        ivSecondSystemIcon = ViewBindings.findChildViewById(rootView, R.id.ivSecondSystemIcon);
        ivThirdSystemIcon = ViewBindings.findChildViewById(rootView, R.id.ivThirdSystemIcon);
        ivFourthSystemIcon = ViewBindings.findChildViewById(rootView, R.id.ivFourthSystemIcon);
    }

    /**
     * This is the only way to build the binding, since the constructor is private. The root must
     * already be inflated from a layout that holds these ids, because bind inflates nothing
     * itself.
     */
    @NonNull
    public static FragmentDashboardBinding bind(@NonNull View rootView) {
        return new FragmentDashboardBinding(rootView);
    }

    /**
     * Returns the view given to bind. The binding holds no other state.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
