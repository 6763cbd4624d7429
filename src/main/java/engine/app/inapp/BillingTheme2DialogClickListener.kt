/*
 * Handles taps on a dialog shown by BillingListActivitytheme2. An mType of 0 cancels the dialog
 * and finishes the activity. Any other value dismisses the dialog, clears the stored first-time
 * flag and restarts the app from its launch activity.
 */
package engine.app.inapp

import android.app.Dialog
import android.content.Intent
import android.view.View

class BillingTheme2DialogClickListener(
    val dialog: Dialog,
    val activity: BillingListActivitytheme2,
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
                // The ?. calls skip both preference writes when preferences is null, but the
                // relaunch below still runs.
                activity.preferences?.setFirstTime(false)
                activity.preferences?.setFirsttimeString("false")
                val packageManager = activity.baseContext.packageManager
                val i = packageManager.getLaunchIntentForPackage(activity.baseContext.packageName)
                if (i != null) {
                    // CLEAR_TASK combined with NEW_TASK empties the existing task, so the launch
                    // activity starts as the task's only root.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(i)
                }
            }
        }
    }

}
