/*
 * Routes clicks on an AppUseFragment by type. Type 0 opens the usage settings. Any other type asks
 * for usage-stats access with request code 171, and it does nothing if that permission is already
 * held.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.view.View
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.AppUtils
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.PermissionUtils

class FragmentClickListener(private val fragment: AppUseFragment, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                fragment.openUsageSettings()
            }
            else -> {
                if (!PermissionUtils.hasUsageStatsPermission(fragment.activity)) {
                    AppUtils.requestPermissions(fragment.activity, 171)
                }
            }
        }
    }

}
