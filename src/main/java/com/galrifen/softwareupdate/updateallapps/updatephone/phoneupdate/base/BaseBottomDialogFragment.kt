/*
 * Base bottom sheet that opens with a peek height of 80% of the screen height and skips the
 * collapsed state. It clears the background of the container around the fragment's view, so only
 * the layout's own background shows. show adds the fragment through a transaction that tolerates
 * state loss, and reports failures with a toast instead of crashing.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomDialogFragment  : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val metrics: Int = requireContext().resources.displayMetrics.heightPixels
        // Example: a 2400-pixel-tall screen gives a peek height of 1920.
        val peekHeight = (metrics * 0.8).toInt()

        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.behavior.peekHeight = peekHeight
        // With skipCollapsed set, dismissing from expanded goes straight to hidden rather than
        // stopping at the collapsed height.
        dialog.behavior.skipCollapsed = true
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast assumes the view is already attached to the sheet container. Tint mode, tint
        // list and background color are all cleared there.
        val parent = (view.parent as View).apply {
            backgroundTintMode = PorterDuff.Mode.CLEAR
            backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            setBackgroundColor(Color.TRANSPARENT)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            // Allows showing after onSaveInstanceState, at the cost that the add can be lost if
            // state is restored later.
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            // The toast appears only while an activity is attached.
            activity?.let { Toast.makeText(it, "An unexpected error occurred", Toast.LENGTH_SHORT).show() }
        }
    }
}
