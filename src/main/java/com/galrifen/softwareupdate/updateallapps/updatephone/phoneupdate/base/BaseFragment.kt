/*
 * Base fragment built from a layout id, with permission helpers. One checks whether any permission
 * needs a rationale. The other shows a Grant/Deny dialog that forwards button presses to an
 * ADialogClicked through FragmentDialogListener, and sends back-button cancellation to
 * CancelDialogListener.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import listeners.CancelDialogListener
import app.listeners.FragmentDialogListener

abstract class BaseFragment(layoutId: Int) : Fragment(layoutId) {
    /**
     * A per-instance value, 100 for every subclass.
     */
    val requestCode: Int = 100

    fun shouldShowRationale(permissions: Array<out String>): Boolean {
        for (p in permissions) {
            // requireActivity throws IllegalStateException when the fragment is not attached.
            var result = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), p);
            if (result)
                return true;
        }
        return false;
    }

    fun showPermissionDialog(message: String?, clicked: ADialogClicked) {

        var builder = AlertDialog.Builder(context)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setMessage(message)
        // Back can cancel this dialog, unlike the activity version. That path goes to
        // CancelDialogListener rather than to onNegativeClick.
        builder.setCancelable(true)
        // Add the buttons.
        builder.setPositiveButton("Grant", FragmentDialogListener(clicked, 0))
        // FragmentDialogListener is given index 0 for Grant and 1 for Deny.
        builder.setNegativeButton("Deny", FragmentDialogListener(clicked, 1))
        builder.setOnCancelListener(CancelDialogListener())

        val dialog = builder.create()
        // If showing fails, for example after the host window is gone, the error is printed and no
        // dialog appears.
        try {
            dialog.setCanceledOnTouchOutside(false)
            dialog.show();
        }
        catch (e:Exception){
            e.printStackTrace()
        }

    }

    interface ADialogClicked{
        fun onPositiveClick(dialog:DialogInterface)
        fun onNegativeClick(dialog:DialogInterface)
    }
}
