package app.listeners

import android.content.DialogInterface

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseActivity

/**
 * Mode 0 sends every click to onNegativeClick and any other mode to onPositiveClick. The pressed
 * button (which) is ignored.
 */
class ActivityDialogListener(private val clicked: BaseActivity.ADialogClicked,
                             private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> clicked.onNegativeClick(dialog)
            else -> clicked.onPositiveClick(dialog)
        }
    }
}
