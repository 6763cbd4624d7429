/*
 * Shows each string of a list as one text row in an AdapterView, inflating the row layout for each
 * position.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final List permissions;

    public PermissionAdapter(Context context, ArrayList permissions) {
        this.permissions = permissions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return permissions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the list entry; callers wanting the text must read the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is ignored; each entry must
        // be a CharSequence or the cast fails.
        View inflate = inflater.inflate(R.layout.expandablelistview, null);
        ((TextView) inflate.findViewById(R.id.ExpandableListView)).setText((CharSequence) permissions.get(position));
        return inflate;
    }
}
