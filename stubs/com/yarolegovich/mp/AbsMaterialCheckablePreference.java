/* Stand-in for MaterialPreferences (com.yarolegovich.mp). */
package com.yarolegovich.mp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.yarolegovich.mp.io.StorageModule;
import com.yarolegovich.mp.io.UserInputModule;

/**
 * A row with icon, title, summary and a checkable widget (from the subclass's layout); a tap
 * toggles it and the value is saved under the key (android:key) in the storage module.
 */
public abstract class AbsMaterialCheckablePreference extends LinearLayout implements View.OnClickListener {
    protected UserInputModule userInputModule;
    protected StorageModule storageModule;
    private final String key;
    private TextView title, summary;
    private ImageView icon;
    private Checkable checkable;

    public AbsMaterialCheckablePreference(Context context) {
        this(context, null);
    }

    public AbsMaterialCheckablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the key is read from XML here. The library also reads the title, summary and icon
        // attributes and supplies a default storage module, so this stub shows no text and saves
        // no value until the setters and setStorageModule are called.
        key = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "key");
        inflate(context, getLayout(), this);
        title = findViewById(R.id.mp_title);
        summary = findViewById(R.id.mp_summary);
        icon = findViewById(R.id.mp_icon);
        checkable = findViewById(R.id.mp_checkable_view);
        setOnClickListener(this);
    }

    public abstract int getLayout();

    public String getKey() {
        return key;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setSummary(CharSequence text) {
        summary.setText(text);
        summary.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setIconColorRes(@ColorRes int colorRes) {
        setIconColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setIconColor(@ColorInt int color) {
        icon.setColorFilter(color);
    }

    public void setUserInputModule(UserInputModule userInputModule) {
        this.userInputModule = userInputModule;
    }

    /** Shows the value the module holds for the key. */
    public void setStorageModule(StorageModule storageModule) {
        this.storageModule = storageModule;
        if (storageModule != null && getKey() != null) checkable.setChecked(storageModule.getBoolean(getKey(), checkable.isChecked()));
    }

    public boolean isChecked() {
        return checkable.isChecked();
    }

    public void setChecked(boolean checked) {
        checkable.setChecked(checked);
        if (storageModule != null && getKey() != null) storageModule.saveBoolean(getKey(), checked);
    }

    @Override
    public void onClick(View view) {
        setChecked(!isChecked());
    }
}
