/*
 * Gives the pending-update screen its views. bind takes the inflated root, and the private
 * constructor looks up a swipe-refresh layout, a toolbar, a sort button, a loader and a list by
 * resource id, once each.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R;

public final class FragmentPendingUpdateBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final SwipeRefreshLayout swipeRefreshView;
    @NonNull public final Toolbar toolbar;
    /**
     * sortByButton and loaderView are typed as plain View. Any widget may sit behind those ids,
     * and only View methods are reachable without a cast.
     */
    @NonNull public final View sortByButton;
    @NonNull public final View loaderView;
    @NonNull public final RecyclerView pendingItemRecyclerView;

    private FragmentPendingUpdateBinding(View rootView) {
        this.rootView = rootView;
        swipeRefreshView = ViewBindings.findChildViewById(rootView, R.id.swipeRefreshView);
        toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        // This field reads from R.id.sort_by_button. Renaming the field leaves the lookup id
        // unchanged, so the id must be changed separately.
        sortByButton = ViewBindings.findChildViewById(rootView, R.id.sort_by_button);
        loaderView = ViewBindings.findChildViewById(rootView, R.id.loaderView);
        pendingItemRecyclerView = ViewBindings.findChildViewById(rootView, R.id.pendingItemRecyclerView);
    }

    @NonNull
    public static FragmentPendingUpdateBinding bind(@NonNull View rootView) {
        return new FragmentPendingUpdateBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
