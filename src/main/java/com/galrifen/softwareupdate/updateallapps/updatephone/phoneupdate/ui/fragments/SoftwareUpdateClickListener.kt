/*
 * Handles buttons on the software update screen by action code. Code 0 applies the filter dialog's
 * choices, 1 opens the batch uninstaller, 2 refreshes with a toast, and any other value resets
 * filter, order and layout before refreshing. Branches that change the filter fields set them
 * before calling refreshData so it sees the new values.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.view.View
import android.widget.Toast
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.ShowToolsActivity
import engine.app.analytics.logFragmentEvent

class SoftwareUpdateClickListener(
    private val fragment: SoftwareUpdateFragment,
    private val action: Int
) : View.OnClickListener  {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                fragment.refreshData()
                fragment.filterDialog?.dismiss()
            }
            1 -> {

                logFragmentEvent(fragment, "BATCH_UNINSTALLER")
                // Position 2 is the same tool the dashboard's batch uninstaller tile opens.
                ShowToolsActivity.start(
                    fragment.appContext!!,
                    2,true
                )
            }
            2 -> {

                fragment.refreshData()
                val toast = Toast.makeText(
                    fragment.requireActivity(),
                    fragment.appContext?.resources?.getString(R.string.list_refresh).toString(),
                    Toast.LENGTH_SHORT
                )
                toast.show()
            }
            else -> {
                // Defaults are "All_Apps" at index 0, ascending order and list mode.
                fragment.currentFilter = "All_Apps"
                fragment.filterIndex = 0
                fragment.isDescending = false
                fragment.isGridMode = false

                fragment.refreshData()
                fragment.filterDialog?.dismiss()
            }
        }

    }

}
