/*
 * Gives typed access to one language row: the iv image, the countyName text and the
 * isLanguageSelected image, found inside the inflated language_item_layout. inflate takes its
 * layout params from the parent, attaches the row only when asked, then hands the root to bind.
 * bind looks up the three children and builds the binding around the root LinearLayout.
 */
package com.application.appsrc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.application.appsrc.R;

public final class LanguageItemLayoutBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    /** The row root (root_item_view), tinted on the selected row. */
    @NonNull public final LinearLayout background;
    @NonNull public final ImageView iv;
    @NonNull public final TextView countyName;
    @NonNull public final ImageView isLanguageSelected;

    public LanguageItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv,
                                     @NonNull TextView countyName, @NonNull ImageView isLanguageSelected) {
        this.rootView = rootView;
        // background is the same object as rootView, not a separate lookup, so bind needs only
        // three child ids and a change made through either field shows on the row.
        this.background = rootView;
        this.iv = iv;
        this.countyName = countyName;
        this.isLanguageSelected = isLanguageSelected;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LanguageItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The parent is passed only so the row gets that parent's layout params; attachToRoot is
        // false here and attaching is decided by the flag on the next line.
        View root = inflater.inflate(R.layout.language_item_layout, parent, false);
        // When attachToParent is true, parent must not be null, or addView has nothing to be
        // called on.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LanguageItemLayoutBinding bind(@NonNull View root) {
        ImageView iv = ViewBindings.findChildViewById(root, R.id.iv);
        TextView countyName = ViewBindings.findChildViewById(root, R.id.county_name);
        ImageView selected = ViewBindings.findChildViewById(root, R.id.is_language_selected);
        // A single missing child aborts the bind before the binding exists, so a built binding
        // never holds a null view.
        if (iv == null || countyName == null || selected == null) {
            throw new NullPointerException("Missing required view in language_item_layout");
        }
        // The cast requires language_item_layout's root to be a LinearLayout, or
        // ClassCastException is thrown.
        return new LanguageItemLayoutBinding((LinearLayout) root, iv, countyName, selected);
    }
}
