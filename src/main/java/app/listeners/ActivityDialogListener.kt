package app.listeners

import android.content.DialogInterface

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseActivity

/**
 * Mode 0 (the dialog's Grant button) sends the click to onPositiveClick and any other mode (Deny)
 * to onNegativeClick. The pressed button (which) is ignored.
 */
class ActivityDialogListener(private val clicked: BaseActivity.ADialogClicked,
                             private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> clicked.onPositiveClick(dialog)
            else -> clicked.onNegativeClick(dialog)
        }
    }
}
