/*
 * Shows facts about the running Android build. The API level string is read once and mapped
 * through three lookups to a dessert name, a release number and a code name, while build ID, build
 * time and fingerprint come straight from Build. The context kept on attach is handed to RestUtils
 * for the API-level text. Once the views are filled, the update button gets its listener and a
 * rewarded prompt appears whose continue callback closes the host activity.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.NonNull
import androidx.annotation.Nullable

import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding.FragmentPhoneOsBinding

import engine.app.RewardedUtils
import engine.app.rest.rest_utils.RestUtils

import java.text.SimpleDateFormat

class PhoneOsFragment : BaseFragment(R.layout.fragment_phone_os) {
    /**
     * Registering in a property initializer places the call before the fragment is created, as the
     * Activity Result API requires; the empty callback ignores any result.
     */
    private val activityResultLauncher : ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    /**
     * Null until onViewCreated binds the inflated view.
     */
    var binding: FragmentPhoneOsBinding? = null
    /**
     * Only the first attach stores a context; later attaches keep the earlier one.
     */
    var appContext: Context? = null

    override fun onAttach(@NonNull context: Context) {
        if (appContext == null)
            appContext = context
        super.onAttach(context)
    }

    override fun onViewCreated(@NonNull view: View, @Nullable savedInstanceState: Bundle?) {
        binding = FragmentPhoneOsBinding.bind(view)

        // The API level as a string, for example "33" on an Android 13 device, is the key for all
        // three lookups below.
        var os = android.os.Build.VERSION.SDK
        println("here is my os $os")
        // For example "22" gives "LOLLIPOP_MR1"; any level not listed shows "Not Found".
        binding!!.tvAndroidVersion.text = when (os) {
            "8", "9" -> "Froyo"
            "10" -> "Gingerbread"
            "11", "12", "13" -> "Honeycomb"
            "14", "15" -> "Ice Cream Sandwich"
            "16", "17", "18" -> "Jelly Bean"
            "19", "20" -> "KitKat"
            "21" -> "Lollipop"
            "22" -> "LOLLIPOP_MR1"
            "23" -> "Marshmallow"
            "24", "25" -> "Nougat"
            "26", "27" -> "Oreo"
            "28" -> "Pie"
            "29" -> "Android 10"
            "30" -> "Android 11"
            "31" -> "Android 12"
            "32" -> "Android 12L"
            "33" -> "Android 13"
            "34" -> "Android 14"
            else -> {
                "Not Found"
            }
        }
        // For example "27" gives "8.1", while levels 8 to 20 show code names instead of numbers.
        binding?.tvVersion?.text = when (os) {
            "8", "9" -> "Froyo"
            "10" -> "Gingerbread"
            "11", "12", "13" -> "Honeycomb"
            "14", "15" -> "Ice Cream Sandwich"
            "16", "17", "18" -> "Jelly Bean"
            "19", "20" -> "KitKat"
            "21" -> "5.0"
            "22" -> "5.1"
            "23" -> "6.0"
            "24" -> "7.0"
            "25" -> "7.1"
            "26" -> "8.0"
            "27" -> "8.1"
            "28" -> "9"
            "29" -> "10"
            "30" -> "11"
            "31" -> "12"
            "32" -> "12L"
            "33" -> "13"
            "34" -> "14"
            else -> {
                "Not Found"
            }
        }
        // Unlike the two lookups above, this one also has an entry for "35".
        binding?.tvVersionName?.text = when (os) {
            "8", "9" -> "Froyo"
            "10" -> "Gingerbread"
            "11", "12", "13" -> "Honeycomb"
            "14", "15" -> "Ice Cream Sandwich"
            "16", "17", "18" -> "Jelly Bean"
            "19", "20" -> "KitKat"
            "21" -> "Lollipop"
            "22" -> "LOLLIPOP_MR1"
            "23" -> "Marshmallow"
            "24", "25" -> "Nougat"
            "26", "27" -> "Oreo"
            "28" -> "Pie"
            "29" -> "Quince Tart"
            "30" -> "Red Velvet Cake"
            "31" -> "Snow Cone"
            "32" -> "Snow Cone v2"
            "33" -> "Tiramisu"
            "34" -> "Upside Down Cake"
            "35" -> "Vanilla Ice Cream"
            else -> {
                "Not Found"
            }
        }
        binding?.tvApiLevel?.text = RestUtils.getOSVersion(appContext)
        binding?.tvBuildID?.text = Build.ID
        // Milliseconds since the epoch, which SimpleDateFormat formats as a Number.
        var date = Build.TIME
        // Day, short month, year, short weekday, 24-hour time and zone name, in the device's
        // default locale and time zone.
        var formatter = SimpleDateFormat("dd MMM yyyy EEE HH:mm:ss z")
        var dateString = formatter.format(date)
        binding?.tvBuildTime?.text = dateString
        binding?.tvFingerprint?.text = Build.FINGERPRINT

        binding?.btnUpdate?.setOnClickListener(ActionClickListener(this, 1))

        // Shown each time the view is created.
        RewardedUtils(activity).showRewardedAndContinuePrompt(
            "REWARDED_FEATURE_1",
            R.drawable.ic_dashboard_pro,
            object : RewardedUtils.RewardedContinueCallback {
                override fun onContinue() {
                    // Ends the whole host activity, not just this fragment; requireActivity throws
                    // if the fragment is detached when this runs.
                    requireActivity().finish()
                }
            })

    }


}
