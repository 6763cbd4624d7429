/*
 * Reacts to a prompt result for one usage row. It opens the app details screen with the row's
 * DataHolder, then calls AHandler's showFullAds with the APPUSE_ key.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages;

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.AppDetailsActivity;
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.UpdateUtils;

import engine.app.adshandler.AHandler;

class ViewHolderPromptListener implements UpdateUtils.ScanPromptListener {
    final private AppUsesAdapter.ViewHolder viewHolder;
    final private DataHolder dataHolder;


    public ViewHolderPromptListener(final AppUsesAdapter.ViewHolder viewHolder, final DataHolder dataHolder) {
        this.viewHolder = viewHolder;
        this.dataHolder = dataHolder;
    }

    @Override
    public void onPromptResult(String action) {

        // The action string is ignored, so every result opens the details screen. requireActivity
        // throws if the adapter's fragment is no longer attached.
        AppDetailsActivity.Companion.startWithDataHolder(this.viewHolder.adapter.fragment.requireActivity(), this.dataHolder);
        AHandler.getInstance().showFullAds(this.viewHolder.adapter.fragment.requireActivity(), "APPUSE_", "default_page_id");

    }

}
