package app.listeners

import android.content.DialogInterface

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseFragment

/**
 * Mode 0 (Grant) calls onPositiveClick and any other mode (Deny) calls onNegativeClick. Either way
 * the dialog is dismissed after the callback returns.
 */
class FragmentDialogListener(private val clicked: BaseFragment.ADialogClicked,
                             private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                clicked.onPositiveClick(dialog)
                dialog.dismiss()
            }
            else -> {
                clicked.onNegativeClick(dialog)
                dialog.dismiss()
            }
        }
    }
}
