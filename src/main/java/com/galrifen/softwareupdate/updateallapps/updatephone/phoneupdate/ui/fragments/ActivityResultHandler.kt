/*
 * Finishes the hosting activity when a launched activity returns RESULT_OK. It does this for an
 * AppUseFragment when the type is 0 and for a PhoneOsFragment for any other type. Any other result
 * code, such as a cancel, leaves the activity open.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseFragment

class ActivityResultHandler(private val fragment: BaseFragment, private val type: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            0 -> {
                // The cast only checks the type, and it throws ClassCastException if the fragment
                // differs.
                fragment as AppUseFragment
                if (result.resultCode == Activity.RESULT_OK) {
                    fragment.requireActivity().finish()
                }
            }
            else -> {
                fragment as PhoneOsFragment
                if (result.resultCode == Activity.RESULT_OK) {
                    fragment.requireActivity().finish()
                }
            }
        }
    }
}
