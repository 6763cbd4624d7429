/*
 * Handles taps on a dialog shown by BillingListActivitytheme1. An mType of 0 cancels the dialog
 * and closes the activity. Any other value dismisses the dialog, stores the first-time flag as
 * false in both its boolean and string forms, and relaunches the app's launch activity in a fresh
 * task.
 */
package engine.app.inapp

import android.app.Dialog
import android.content.Intent
import android.view.View

class BillingTheme1DialogClickListener(
    val dialog: Dialog,
    val activity: BillingListActivitytheme1,
    val mType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mType) {
            0 -> {
                dialog.cancel()
                activity.finish()
            }

            else -> {
                dialog.dismiss()
                activity.preferences!!.setFirstTime(false)
                activity.preferences!!.setFirsttimeString("false")
                val packageManager = activity.baseContext.packageManager
                val i = packageManager.getLaunchIntentForPackage(activity.baseContext.packageName)
                // A package with no launch activity yields a null intent, so nothing is started
                // and the current activity stays open.
                if (i != null) {
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(i)
                }
            }
        }
    }

}
