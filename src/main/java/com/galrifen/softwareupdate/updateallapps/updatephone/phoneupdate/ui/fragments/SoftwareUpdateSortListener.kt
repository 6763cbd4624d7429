/*
 * Sets the software update fragment's sort order from a tapped label: action 0 picks ascending,
 * and any other value picks descending. The label selection is written in the same step, and no
 * refresh is triggered here.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.view.View
import android.widget.TextView

class SoftwareUpdateSortListener(
    private val tvAsc: TextView,
    private val tvDesc: TextView,
    private val fragment: SoftwareUpdateFragment,
    private val action: Int
) : View.OnClickListener  {

    override fun onClick(v: View) {

        when (action) {
            0 -> {
                tvAsc.setSelected(true)
                tvDesc.setSelected(false)
                fragment.isDescending = false
            }
            else -> {
                tvAsc.setSelected(true)
                tvDesc.setSelected(false)
                fragment.isDescending = true
            }
        }



    }

}
