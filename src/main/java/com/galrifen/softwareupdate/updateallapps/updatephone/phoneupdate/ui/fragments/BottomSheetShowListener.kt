/*
 * Acts as a show callback for bottom sheet dialogs. Once the dialog appears, it finds the sheet's
 * container view, gives it a background drawable and opens the sheet fully. The action code passed
 * at construction picks the background: codes 0 and 1 use the white drawable, and 2 or any other
 * value use the plain one. Every branch casts the dialog to BottomSheetDialog, so attaching this
 * listener to any other dialog type throws a ClassCastException.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.UpdateUtils

class BottomSheetShowListener(
    private val action: Int
) : DialogInterface.OnShowListener {

    /**
     * onShow runs after the dialog window is shown, so the Material container view is already
     * inflated and can be looked up.
     */
    override fun onShow(dialogInterface: DialogInterface) {
        when (action) {
            0 -> {

                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                // R here is the Material library's R, so design_bottom_sheet is the library's own
                // container id; the app's drawables below need their fully qualified R.
                val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

                // If the container is not found, the block is skipped and the sheet keeps its
                // default background and state.
                bottomSheet?.let {
                    it.setBackgroundResource(com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R.drawable.bottom_sheet_white_bkg)
                    val behavior = BottomSheetBehavior.from(it)
                    // Without this, a tall sheet opens at its peek height instead of fully
                    // expanded.
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            1 -> {

                val bottomSheetDialog = dialogInterface as BottomSheetDialog;
                val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet);

                bottomSheet?.let {
                    it.setBackgroundResource(com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R.drawable.bottom_sheet_white_bkg)
                    val behavior = BottomSheetBehavior.from(it)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }

            }
            2 -> {

                val chartColors = UpdateUtils.chartColors
                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

                bottomSheet?.let {
                    it.setBackgroundResource(com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R.drawable.bottom_sheet_bkg)
                    val behavior = BottomSheetBehavior.from(it)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            else -> {
                // Unlike codes 0 to 2, this branch uses !!, so a missing container throws a
                // NullPointerException instead of being skipped.
                val d = dialogInterface as BottomSheetDialog?
                val bottomSheet = d!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                bottomSheet.setBackgroundResource(com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R.drawable.bottom_sheet_bkg)
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

    }

}
