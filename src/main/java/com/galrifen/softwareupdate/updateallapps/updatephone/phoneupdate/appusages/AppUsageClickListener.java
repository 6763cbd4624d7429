package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages;

import android.view.View;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.AppUseFragment;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.UpdateUtils;

/**
 * Usage row click: opens the app's details (ViewHolderPromptListener) with the list's range, so the
 * detail charts start on it. The privacy prompt comes first while it has not been shown.
 */
public class AppUsageClickListener implements View.OnClickListener {
    private final AppUsesAdapter.ViewHolder viewHolder;
    private final AppData appData;
    private final int position;

    public AppUsageClickListener(AppUsesAdapter.ViewHolder viewHolder, AppData appData, int position) {
        this.viewHolder = viewHolder;
        this.appData = appData;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AppUsesAdapter adapter = viewHolder.adapter;
        DataHolder dataHolder = new DataHolder();
        dataHolder.packageName = appData.packageName;
        dataHolder.label = appData.name;
        dataHolder.duration = ((AppUseFragment) adapter.fragment).getDuration();
        dataHolder.index = position;
        ViewHolderPromptListener listener = new ViewHolderPromptListener(viewHolder, dataHolder);
        if (adapter.preference.isPrivacyPolicyDialogShown()) {
            listener.onPromptResult("AppUses");
        } else {
            UpdateUtils.showPrivacyPolicyPrompt(adapter.fragment.requireActivity(), adapter.preference, "AppUses", listener);
        }
    }
}
