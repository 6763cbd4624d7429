/*
 * Routes the results of activities started from TransLaunchFullAdsActivity, and its full-screen ad
 * close event, back into that activity's next step. Only a RESULT_OK result moves the flow on: to
 * the permission screen, the post-splash in-app screen or the launch ads, depending on mode. Any
 * other result code does nothing.
 */
package app.launcher

import android.app.Activity
import android.content.Intent
import android.util.Log

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.engine.TransLaunchFullAdsActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.PermissionActivity

import engine.app.listener.AppFullAdsCloseListner

/**
 * mode selects the branch in onActivityResult; onAdsClosed behaves the same for every mode.
 */
class LaunchResultCallback(private val activity: TransLaunchFullAdsActivity, private val mode: Int) : AppFullAdsCloseListner, ActivityResultCallback<ActivityResult?> {
    override fun onActivityResult(result: ActivityResult?) {
        when (mode) {
            0 -> {
                Log.d("TransLaunchFullAdsActivity", "languageActivityResultLauncher A15 : ")
                if (result!!.resultCode == Activity.RESULT_OK) {
                    // A null preferences object counts as a skip, so the flow goes straight to
                    // showAfterSplashInapp instead of the permission screen.
                    if (activity.preferences != null && !activity.preferences!!.isSkipPermission) {
                        Log.d("TransLaunchFullAdsActivity", "openPermissionActivity A15 : ")
                        val intent = Intent(activity, PermissionActivity::class.java)
                        activity.permissionLauncher.launch(intent)
                    } else {
                        activity.showAfterSplashInapp()
                    }
                }
            }
            1 -> {
                if (result != null && result.resultCode == Activity.RESULT_OK) {
                    activity.showAfterSplashInapp()
                }
            }
            else -> {
                if (result != null && result.resultCode == Activity.RESULT_OK) {
                    activity.showLaunchAds()
                }
            }
        }
    }

    override fun onAdsClosed() {
        // finish only schedules the close, so openMainScreen still runs on this activity
        // afterwards.
        activity.finish()
        activity.openMainScreen()
    }
}
