/*
 * Gives typed access to the third tutorial page's nextButton, previousButton and adsContainer in
 * the inflated activity_tutorial3 layout. The views are found inside inflate, and no separate bind
 * exists for a tree inflated elsewhere.
 */
package com.application.tutorial.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.application.tutorial.R;

public final class ActivityTutorial3Binding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final Button nextButton;
    @NonNull public final Button previousButton;
    @NonNull public final LinearLayout adsContainer;

    public ActivityTutorial3Binding(@NonNull LinearLayout rootView, @NonNull Button nextButton, @NonNull Button previousButton, @NonNull LinearLayout adsContainer) {
        this.rootView = rootView;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.adsContainer = adsContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTutorial3Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root stays detached and carries no container layout params.
        View root = inflater.inflate(R.layout.activity_tutorial3, null, false);
        Button nextButton = ViewBindings.findChildViewById(root, R.id.nextButton);
        Button previousButton = ViewBindings.findChildViewById(root, R.id.previousButton);
        LinearLayout adsContainer = ViewBindings.findChildViewById(root, R.id.adsContainer);
        // Any one of the three views missing stops inflate with an exception, so a returned
        // binding holds no null field.
        if (nextButton == null || previousButton == null || adsContainer == null) {
            throw new NullPointerException("Missing required view in activity_tutorial3");
        }
        // activity_tutorial3's root must be a LinearLayout for this cast, otherwise
        // ClassCastException is thrown.
        return new ActivityTutorial3Binding((LinearLayout) root, nextButton, previousButton, adsContainer);
    }
}
