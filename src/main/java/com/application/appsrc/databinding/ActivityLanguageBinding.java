/*
 * Holds typed references to the language page's toolbar, list, selectLanguage button and addHolder
 * frame, each found once by id in the inflated activity_language layout. inflate builds the view
 * tree with no parent and passes it to bind. bind looks up every child and fails at once if any is
 * absent, so a built binding always has all four views.
 */
package com.application.appsrc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.application.appsrc.R;

public final class ActivityLanguageBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final Toolbar toolbar;
    @NonNull public final RecyclerView languageRecyclerView;
    @NonNull public final Button selectLanguage;
    @NonNull public final FrameLayout addHolder;

    public ActivityLanguageBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
                                   @NonNull RecyclerView languageRecyclerView, @NonNull Button selectLanguage,
                                   @NonNull FrameLayout addHolder) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.languageRecyclerView = languageRecyclerView;
        this.selectLanguage = selectLanguage;
        this.addHolder = addHolder;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root comes back detached and without
        // layout params from a container.
        return bind(inflater.inflate(R.layout.activity_language, null, false));
    }

    @NonNull
    public static ActivityLanguageBinding bind(@NonNull View root) {
        // findChildViewById searches the root's descendants by id and returns null, rather than
        // throwing, when none has that id.
        Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
        RecyclerView list = ViewBindings.findChildViewById(root, R.id.language_recycler_view);
        Button select = ViewBindings.findChildViewById(root, R.id.select_language);
        FrameLayout addHolder = ViewBindings.findChildViewById(root, R.id.add_holder);
        // One missing view fails the whole bind, so no field of a returned binding is ever null.
        if (toolbar == null || list == null || select == null || addHolder == null) {
            throw new NullPointerException("Missing required view in activity_language");
        }
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        return new ActivityLanguageBinding((LinearLayout) root, toolbar, list, select, addHolder);
    }
}
