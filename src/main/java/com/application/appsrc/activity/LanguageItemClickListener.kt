/*
 * Row click listener shared by two lists. Mode 0 moves the language selection in LanguageActivity,
 * and any other mode forwards the position and view to the owning SoftwareListAdapter's
 * clickListener. owner is cast according to mode, so the mode must match the owner's type or the
 * cast throws.
 */
package com.application.appsrc.activity

import android.view.View
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter.SoftwareListAdapter

class LanguageItemClickListener(
    private val mode: Int,
    private val position: Int,
    private val owner: Any?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> handleLanguageItemClick(owner, position)
            else -> {
                (owner as SoftwareListAdapter).clickListener.onItemClick(
                    position, view
                )
            }
        }
    }

    // Moves the selection mark from the previously selected item to the clicked one
    private fun handleLanguageItemClick(owner: Any?, position: Int) {
        val activity = owner as LanguageActivity
        // Clears and redraws the old row first; clicking the already selected row clears it and
        // then sets it again, so it stays selected.
        activity.adapter?.list?.get(activity.selectedIndex)?.isSelected = false
        activity.adapter?.notifyItemChanged(activity.selectedIndex)
        // Updating the shared index is what lets a later confirm in LanguageClickListener apply
        // this row.
        activity.selectedIndex = position
        activity.adapter?.list?.get(activity.selectedIndex)?.isSelected = true
        activity.adapter?.notifyItemChanged(activity.selectedIndex)
    }
}
