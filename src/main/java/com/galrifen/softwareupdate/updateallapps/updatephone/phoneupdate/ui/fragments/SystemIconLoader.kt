package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.graphics.drawable.Drawable
import engine.app.serviceprovider.Utils

internal class SystemIconLoader(
    private val fragment: DashboardFragment,
    private val list: ArrayList<Drawable?>
) {
    fun showFourthIcon() {
        if (fragment.binding != null) {
            // Shows the fourth drawable (index 3), so the list must hold at least four entries and
            // that one must not be null.
            fragment.binding!!.ivFourthSystemIcon.setImageBitmap(Utils.drawableToBitmap(list[3]!!))
        }
    }
}
