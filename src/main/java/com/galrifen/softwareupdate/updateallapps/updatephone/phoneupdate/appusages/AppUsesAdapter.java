/*
 * Binds a list of AppData into RecyclerView rows, all inflated from the same item layout. While
 * Slave.hasPurchased is false, positions that getItemViewType marks as type 0 have their row
 * cleared and filled with a view from AHandler. Type 1 rows show the app's name, formatted usage
 * time, open count, share of totalUsage and icon. The adapter never fills items or totalUsage
 * itself; the caller sets them, and a null items list yields no rows.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Utility;

import engine.app.adshandler.AHandler;
import engine.app.server.v2.Slave;

import java.util.ArrayList;

public class AppUsesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        // Outer adapter, reached by ViewHolderPromptListener
        final AppUsesAdapter adapter = AppUsesAdapter.this;
        /**
         * The row container is the click target in type 1 rows and is emptied and refilled in type
         * 0 rows.
         */
        public final LinearLayout parent;
        public final TextView sizeView;
        public final TextView nameView;
        public final TextView buttonView;
        public final ImageView icon;

        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            icon = view.findViewById(R.id.ivApp);
            nameView = view.findViewById(R.id.tvAppName);
            sizeView = view.findViewById(R.id.tvAppSize);
            buttonView = view.findViewById(R.id.tvButton);
        }
    }

    final public Fragment fragment;
    public final Preference preference;
    public ArrayList items;

    public int position;
    /**
     * Each row's total is divided by this sum to get its percentage; a value of zero or less shows
     * 0% on every row.
     */
    public long totalUsage;

    public AppUsesAdapter(final Fragment fragment) {
        this.fragment = fragment;
        preference = new Preference(fragment.getContext());
    }

    /**
     * Returns 0 only when Slave.hasPurchased is false and Utility.isOneOrMultipleOfSeven accepts
     * the index; every other index is type 1.
     */
    public int getItemViewType(int index) {
        if (!Slave.hasPurchased(fragment.getContext()) && Utility.isOneOrMultipleOfSeven(index)) {
            return ViewHolder.VIEW_TYPE;
        }
        return 1;
    }

    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }


    public void onBindViewHolder(final RecyclerView.ViewHolder vw, int position) {
        Log.d("AppUsesAdapter", "onBindViewHolder A15 : getItemViewType " + vw.getItemViewType());
        if (vw.getItemViewType() == 1) {
            AppData appData = null;
            // Guards against a position past the end of the list; a missing item leaves the row's
            // views as they were.
            if (items.size() > position)
                appData = (AppData) items.get(position);

            if (appData != null) {
                final ViewHolder viewHolder = (ViewHolder) vw;
                viewHolder.nameView.setText(appData.name);
                // Usage time as seconds, minutes and seconds, or hours and minutes
                long seconds = appData.total / 1000L;
                // Example: 3,725,000 ms is 3725 s, which is at least 3600, so it shows 1h 2m; 125
                // s shows 2m 5s and 45 s shows 45s.
                String usageTime = seconds < 60L ? seconds + "s"
                        : seconds < 3600L ? seconds / 60L + "m " + seconds % 60L + "s"
                        : seconds / 3600L + "h " + seconds % 3600L / 60L + "m";
                viewHolder.sizeView.setText(new StringBuilder(usageTime)
                        .append(" | ").append(appData.count).append(" Times Open").toString());
                if (totalUsage > 0) {
                    // Integer division truncates: 90,000 ms out of 360,000 ms gives 25%, and 1 ms
                    // out of 360,000 gives 0%.
                    viewHolder.buttonView.setText(((appData.total * 100) / totalUsage) + "%");
                } else {
                    viewHolder.buttonView.setText("0%");
                }


                final Drawable drawable = AppUtils.getAppIcon(fragment.getContext(), appData.packageName);
                viewHolder.icon.setImageDrawable(drawable);

                final View.OnClickListener listener = new AppUsageClickListener(viewHolder, appData, position);

                viewHolder.parent.setOnClickListener(listener);

            }
        } else if (vw.getItemViewType() == ViewHolder.VIEW_TYPE && !Slave.hasPurchased(fragment.getContext())) {

            // Type 0 rows reuse the same holder class, so the container is emptied first and then
            // holds only the AHandler view. requireActivity throws if the fragment is no longer
            // attached.
            final ViewHolder viewHolderN = (ViewHolder) vw;
            final ViewGroup parent = viewHolderN.parent;
            parent.removeAllViews();
            parent.addView(AHandler.getInstance().getAdView(fragment.requireActivity(), "APPUSE_"));

        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Every view type inflates item_app_usage; type 0 rows differ only in what
        // onBindViewHolder puts into the parent container.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_usage, parent, false);
        return new ViewHolder(view);
    }
}
