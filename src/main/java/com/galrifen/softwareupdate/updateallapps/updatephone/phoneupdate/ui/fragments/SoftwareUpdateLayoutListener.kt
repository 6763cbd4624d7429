/*
 * Stores the grid or list choice on the software update fragment: action 0 sets grid mode, and any
 * other value sets list mode. Each branch also sets the selected state of the two layouts. Nothing
 * here redraws the list.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.view.View
import android.widget.LinearLayout

class SoftwareUpdateLayoutListener(
    private val fragment: SoftwareUpdateFragment,
    private val gridLayout: LinearLayout,
    private val listLayout: LinearLayout,
    private val action: Int
) : View.OnClickListener  {
    override fun onClick(v: View) {

        when (action) {
            0 -> {
                fragment.isGridMode = true
                gridLayout.setSelected(true)
                listLayout.setSelected(false)
            }
            else -> {
                fragment.isGridMode = false
                gridLayout.setSelected(true)
                listLayout.setSelected(false)
            }
        }

    }

}
