/*
 * Records the grid or list choice on the pending updates fragment when a layout button is tapped:
 * action 0 picks grid, and any other value picks list. Both branches also set the selected state
 * of the two layouts.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.view.View
import android.widget.LinearLayout

class PendingLayoutToggleListener(
    private val fragment: PendingUpdateFragment,
    private val gridLayout: LinearLayout,
    private val listLayout: LinearLayout,
    private val action: Int
) : View.OnClickListener  {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Only the flag changes; nothing here redraws the list.
                fragment.isGridView = true
                gridLayout.setSelected(true)
                listLayout.setSelected(false)
            }
            else -> {
                fragment.isGridView = false
                gridLayout.setSelected(true)
                listLayout.setSelected(false)
            }
        }

    }

}
