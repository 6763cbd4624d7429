/*
 * Binds the top-apps screen. bind wraps the inflated root, the private constructor looks up a
 * swipe-refresh layout, a list and an empty-state view by resource id, and getRoot returns that
 * root.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R;

public final class FragmentTopAppsBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final SwipeRefreshLayout refresh;
    @NonNull public final RecyclerView mRecyclerView;
    /**
     * tvNoData is a plain View here, while the software-update binding types its tvNoData as
     * AppCompatTextView, so only View methods are reachable on it.
     */
    @NonNull public final View tvNoData;

    private FragmentTopAppsBinding(View rootView) {
        this.rootView = rootView;
        refresh = ViewBindings.findChildViewById(rootView, R.id.refresh);
        mRecyclerView = ViewBindings.findChildViewById(rootView, R.id.mRecyclerView);
        tvNoData = ViewBindings.findChildViewById(rootView, R.id.tvNoData);
    }

    @NonNull
    public static FragmentTopAppsBinding bind(@NonNull View rootView) {
        return new FragmentTopAppsBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
