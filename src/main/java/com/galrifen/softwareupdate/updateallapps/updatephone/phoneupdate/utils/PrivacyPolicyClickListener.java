/*
 * Handles a tap on the privacy prompt's accept control. It stores the answered flag, dismisses the
 * sheet, then passes the stored source back through ScanPromptListener.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Accept on the privacy prompt: records that the prompt was answered, closes it and tells the
 * caller which screen raised it.
 */
public class PrivacyPolicyClickListener implements View.OnClickListener {
    private final BottomSheetDialog dialog;
    private final FragmentActivity activity;
    private final Preference preference;
    private final UpdateUtils.ScanPromptListener listener;
    private final String source;

    public PrivacyPolicyClickListener(BottomSheetDialog dialog, FragmentActivity activity, Preference preference,
                                      UpdateUtils.ScanPromptListener listener, String source) {
        this.dialog = dialog;
        this.activity = activity;
        this.preference = preference;
        this.listener = listener;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        // The flag is saved before the dismiss and the callback, so it stays set even if the
        // listener call throws.
        preference.setPrivacyPolicyDialogShown(true);
        dialog.dismiss();
        // A null listener only skips the callback; the flag and the dismiss still happen.
        if (listener != null) listener.onPromptResult(source);
    }
}
