/*
 * Handles the pending updates screen's buttons by action code. Code 0 refreshes and shows a toast,
 * 1 resets filter, order and layout to defaults and refreshes, 2 applies the current options, and
 * any other value navigates back.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R

class PendingUpdateClickListener(
    private val fragment: PendingUpdateFragment,
    private val action: Int
) : View.OnClickListener  {

    override fun onClick(v: View) {

        when (action) {
            0 -> {
                fragment.refreshDataWithFilter()
                val toast = Toast.makeText(
                    fragment.requireActivity(),
                    fragment.appContext?.resources?.getString(R.string.list_refresh).toString(),
                    Toast.LENGTH_SHORT
                )
                toast.show()
            }
            1 -> {
                // The defaults are written before refreshDataWithFilter, which runs next and picks
                // them up.
                fragment.filterName = "Fix_Update"
                fragment.filterType = 1
                fragment.isDescending = false
                fragment.isGridView = false

                fragment.refreshDataWithFilter()
                // A null sortDialog is skipped.
                fragment.sortDialog?.dismiss()
            }
            2 -> {
                fragment.refreshDataWithFilter()
                fragment.sortDialog?.dismiss()
            }
            else -> fragment.findNavController().navigateUp()
        }
    }
}
