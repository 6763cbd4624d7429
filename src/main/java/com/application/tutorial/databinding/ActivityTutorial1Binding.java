/*
 * Gives typed access to the first tutorial page's nextButton and adsContainer in the inflated
 * activity_tutorial1 layout. The lookup happens inside inflate itself, so an existing view cannot
 * be bound separately.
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

public final class ActivityTutorial1Binding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final Button nextButton;
    @NonNull public final LinearLayout adsContainer;

    public ActivityTutorial1Binding(@NonNull LinearLayout rootView, @NonNull Button nextButton, @NonNull LinearLayout adsContainer) {
        this.rootView = rootView;
        this.nextButton = nextButton;
        this.adsContainer = adsContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTutorial1Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root is returned detached and without container layout
        // params.
        View root = inflater.inflate(R.layout.activity_tutorial1, null, false);
        Button nextButton = ViewBindings.findChildViewById(root, R.id.nextButton);
        LinearLayout adsContainer = ViewBindings.findChildViewById(root, R.id.adsContainer);
        // Either id missing throws before construction, so both fields are non-null whenever
        // inflate returns.
        if (nextButton == null || adsContainer == null) {
            throw new NullPointerException("Missing required view in activity_tutorial1");
        }
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new ActivityTutorial1Binding((LinearLayout) root, nextButton, adsContainer);
    }
}
