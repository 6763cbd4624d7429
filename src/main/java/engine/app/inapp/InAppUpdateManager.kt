package engine.app.inapp

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import engine.app.listener.InAppUpdateListener

/**
 * Play's in-app update: on open it asks the store for an update and starts the flexible flow
 * (result code 530 in the activity); a downloaded update is installed, on resume too. A failed
 * check tells the listener that the flow is closed.
 */
class InAppUpdateManager {
    var inAppUpdateListener: InAppUpdateListener? = null
    var appUpdateManager: AppUpdateManager? = null
    var installStateUpdatedListener: InstallStateUpdatedListener? = null

    fun checkForAppUpdate(activity: Activity) {
        val manager = AppUpdateManagerFactory.create(activity)
        appUpdateManager = manager
        val listener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) manager.completeUpdate()
        }
        installStateUpdatedListener = listener
        manager.registerListener(listener)
        manager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                manager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, REQUEST_CODE)
            }
        }.addOnFailureListener {
            manager.unregisterListener(listener)
            inAppUpdateListener?.onUpdateFlowClosed()
        }
    }

    fun checkUpdateOnResume() {
        val manager = appUpdateManager ?: return
        manager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) manager.completeUpdate()
        }
    }

    companion object {
        const val REQUEST_CODE = 530
    }
}
