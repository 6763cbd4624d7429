/*
 * Callback for a click on a list item, giving the item's adapter position and the clicked view,
 * which may be null.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.listener

import android.view.View

interface RecyclerViewClickListener {
    fun onItemClick(position: Int, view: View?)
}
