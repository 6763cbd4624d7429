/*
 * Handles the confirm and close buttons of LanguageActivity. It reads the activity's fields at
 * click time, so it sees selections made after it was attached. Close mode finishes with
 * RESULT_OK. Apply mode passes the code and index of the selected language to applyLanguage.
 */
package com.application.appsrc.activity

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.application.appsrc.R
import com.application.appsrc.utils.applyLanguage

// Mode 0 closes the screen; any other mode applies the selected language
class LanguageClickListener(
    private val activity: LanguageActivity, private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            LanguageActivity.CLOSE_MODE -> {
                activity.setResult(AppCompatActivity.RESULT_OK, activity.intent)
                activity.finish()
            }

            else -> {
                println("LanguageActivity.initClickListener ${activity.selectedIndex}")
                // No row chosen yet (index still -1) means the click does nothing.
                if (activity.selectedIndex != -1) {
                    // A null languageList, which happens when the activity had no preferences,
                    // also leaves the click with no effect.
                    activity.languageList?.let {
                        // When opened with "come_from", applying skips the restart, shows a toast
                        // and closes with RESULT_OK. Otherwise applyLanguage restarts the app.
                        if (activity.cameFromExtra) {
                            // skipToast is true here because this branch shows its own toast right
                            // after.
                            applyLanguage(
                                activity = activity,
                                languageCode = it[activity.selectedIndex]?.code,
                                index = activity.selectedIndex,
                                skipToast = true
                            )
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.language_changed_successfully),
                                Toast.LENGTH_SHORT
                            ).show()
                            activity.setResult(AppCompatActivity.RESULT_OK, activity.intent)
                            activity.finish()
                        } else {
                            // With skipToast false, applyLanguage handles the message; this branch
                            // sets no result and does not finish the activity itself.
                            applyLanguage(
                                activity = activity,
                                languageCode = it[activity.selectedIndex]?.code,
                                index = activity.selectedIndex,
                                skipToast = false
                            )
                        }
                    }
                }
            }
        }
    }
}
