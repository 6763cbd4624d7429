/*
 * Styles and locks a bottom sheet dialog when it appears. On show, it finds the dialog's sheet
 * container and stores it in the shared reference so the caller can reach it. It then gives the
 * sheet a custom background and forces it fully expanded with dragging turned off.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.content.DialogInterface
import android.widget.FrameLayout

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlin.jvm.internal.Ref

class BottomSheetShowListener(
    private val bottomSheetRef: Ref.ObjectRef<FrameLayout?>
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        // The cast means this listener may only be attached to a BottomSheetDialog; any other
        // dialog throws ClassCastException.
        val bottomSheetDialog = di as BottomSheetDialog
        bottomSheetRef.element = bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
        bottomSheetRef.element?.setBackgroundResource(
            com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R.drawable.bottom_sheet_bkg
        )
        val mBehaviour = BottomSheetBehavior.from(bottomSheetRef.element!!)
        mBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
        mBehaviour.isDraggable = false
    }
}
