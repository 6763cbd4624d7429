/*
 * Gives the software-update list screen its views. bind takes the inflated root, and the private
 * constructor looks up eighteen children by resource id in one pass. They are a swipe-refresh
 * layout, a list, a search bar with its edit field and five icons, a progress view, an empty-state
 * text, and six count texts.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R;

public final class FragmentSoftwareUpdateBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final SwipeRefreshLayout refresh;
    /**
     * ll, searchLayout, progress and the five icon fields are plain View. The layout may use any
     * widget for them, and callers get only View methods such as visibility and click listeners.
     */
    @NonNull public final View ll;
    @NonNull public final View searchLayout;
    @NonNull public final View progress;
    @NonNull public final View ivMenu;
    @NonNull public final View ivSearch;
    @NonNull public final View ivCross;
    @NonNull public final View ivBatch;
    @NonNull public final View ivRefresh;
    /**
     * The cast at bind time requires searchApp to be an EditText in the layout. In the same way,
     * tvNoData must be an AppCompatTextView.
     */
    @NonNull public final EditText searchApp;
    @NonNull public final AppCompatTextView tvNoData;
    @NonNull public final RecyclerView mRecyclerView;
    @NonNull public final TextView tvCount;
    @NonNull public final TextView tvAll2;
    @NonNull public final TextView tvUpdatedCount;
    @NonNull public final TextView tvPendingCount;
    @NonNull public final TextView tvPending2;
    @NonNull public final TextView tvUpdated2;

    /**
     * All eighteen lookups run once, at bind. If views under the root are later replaced, these
     * final fields still point to the old ones.
     */
    private FragmentSoftwareUpdateBinding(View rootView) {
        this.rootView = rootView;
        refresh = ViewBindings.findChildViewById(rootView, R.id.refresh);
        ll = ViewBindings.findChildViewById(rootView, R.id.ll);
        searchLayout = ViewBindings.findChildViewById(rootView, R.id.searchLayout);
        progress = ViewBindings.findChildViewById(rootView, R.id.progress);
        ivMenu = ViewBindings.findChildViewById(rootView, R.id.ivMenu);
        ivSearch = ViewBindings.findChildViewById(rootView, R.id.ivSearch);
        ivCross = ViewBindings.findChildViewById(rootView, R.id.ivCross);
        ivBatch = ViewBindings.findChildViewById(rootView, R.id.ivBatch);
        ivRefresh = ViewBindings.findChildViewById(rootView, R.id.ivRefresh);
        searchApp = ViewBindings.findChildViewById(rootView, R.id.searchApp);
        tvNoData = ViewBindings.findChildViewById(rootView, R.id.tvNoData);
        mRecyclerView = ViewBindings.findChildViewById(rootView, R.id.mRecyclerView);
        tvCount = ViewBindings.findChildViewById(rootView, R.id.tvCount);
        tvAll2 = ViewBindings.findChildViewById(rootView, R.id.tvAll2);
        tvUpdatedCount = ViewBindings.findChildViewById(rootView, R.id.tvUpdatedCount);
        tvPendingCount = ViewBindings.findChildViewById(rootView, R.id.tvPendingCount);
        tvPending2 = ViewBindings.findChildViewById(rootView, R.id.tvPending2);
        tvUpdated2 = ViewBindings.findChildViewById(rootView, R.id.tvUpdated2);
    }

    @NonNull
    public static FragmentSoftwareUpdateBinding bind(@NonNull View rootView) {
        return new FragmentSoftwareUpdateBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
