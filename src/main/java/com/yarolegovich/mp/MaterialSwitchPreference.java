/*
 * Switch-style checkable preference view built on AbsMaterialCheckablePreference. It adds the
 * layout resource for the switch variant and a few overrides. It also stores the user input module
 * straight into the inherited field.
 */
package com.yarolegovich.mp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.yarolegovich.mp.io.StorageModule;
import com.yarolegovich.mp.io.UserInputModule;

public class MaterialSwitchPreference extends AbsMaterialCheckablePreference {

    public MaterialSwitchPreference(Context context) {
        super(context);
    }

    public MaterialSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the switch layout resource id. No other member shown here uses it.
     */
    public int getLayout() {
        return R.layout.view_switch_preference;
    }

    @Override
    public void setTitle(CharSequence title) {
        TextUtils.isEmpty(title);
        throw null;
    }

    public String getTitle() {
        throw null;
    }

    @Override
    public void setSummary(CharSequence summary) {
        TextUtils.isEmpty(summary);
        throw null;
    }

    public String getSummary() {
        throw null;
    }

    @Override
    public void setIcon(Drawable icon) {
        throw null;
    }

    /**
     * The key is always null here, so any code that reads it must handle a missing key.
     */
    @Nullable
    public String getKey() {
        return null;
    }

    /**
     * Assigns the inherited field directly instead of calling the superclass setter, so whatever
     * the base setter does is skipped.
     */
    @Override
    public void setUserInputModule(UserInputModule userInputModule) {
        this.userInputModule = userInputModule;
    }

    @Override
    public void setStorageModule(StorageModule storageModule) {
        super.setStorageModule(storageModule);
        throw null;
    }

    @Override
    public void setIconColorRes(@ColorRes int colorRes) {
        super.setIconColorRes(colorRes);
        throw null;
    }

    public void setIconColor(@ColorInt int color) {
        throw null;
    }
}
