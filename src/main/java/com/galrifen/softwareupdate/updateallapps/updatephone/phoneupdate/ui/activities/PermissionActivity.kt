/*
 * Asks the user for the runtime permissions checked by AppUtils.hasAllPermissions and for usage
 * access, then stores the choice through GCMPreferences and returns RESULT_OK to the caller.
 * setupViews builds the binding by hand from the inflated layout, createContentView hands its root
 * onward, and loadData wires the two click targets and the banner. onResume refreshes the two
 * permission flags each time the screen comes to the front. From those flags onClick either
 * finishes, requests permissions with code 172, or opens the usage-access settings screen, and
 * onRequestPermissionsResult handles the outcome of that request.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.google.android.material.appbar.MaterialToolbar
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.AppUtils
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding.ActivityPermissionBinding
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.PermissionUtils

import engine.app.adshandler.AHandler
import engine.app.analytics.logEvent
import engine.app.fcm.GCMPreferences
import engine.app.openads.AppOpenAdsHandler

class PermissionActivity : BaseActivity(), View.OnClickListener {
    var prefs: GCMPreferences? = null
    /**
     * Only onResume in this class sets these two flags, and only to true; onClick reads them to
     * decide whether the screen is done.
     */
    var hasUsageAccess = false
    var hasPhonePermission = false
    /**
     * Null until setupViews finds every required view, so every use goes through safe calls.
     */
    var binding: ActivityPermissionBinding? = null

    override fun setupViews() {
        // Inflated with no parent, so the returned view is the layout's root and becomes the
        // binding's root.
        val view = layoutInflater.inflate(R.layout.activity_permission, null, false)
        // Id of the view being looked up, reported if it is missing from the layout
        var missingId = R.id.adsBanner
        val adsBanner = ViewBindings.findChildViewById<View>(view, missingId) as LinearLayoutCompat?
        if (adsBanner != null) {
            missingId = R.id.btnAllow
            val btnAllow = ViewBindings.findChildViewById<View>(view, missingId) as AppCompatButton?
            if (btnAllow != null) {
                missingId = R.id.cl
                // Views the binding does not keep are still required: each is only checked for
                // presence, so a layout lacking any of them ends in the exception below.
                if ((ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout?) != null) {
                    missingId = R.id.clMain
                    if ((ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout?) != null) {
                        missingId = R.id.clPhone
                        if ((ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout?) != null) {
                            missingId = R.id.iv
                            if ((ViewBindings.findChildViewById<View>(view, missingId) as AppCompatImageView?) != null) {
                                missingId = R.id.ivPhone
                                if ((ViewBindings.findChildViewById<View>(view, missingId) as AppCompatImageView?) != null) {
                                    missingId = R.id.ivUses
                                    if ((ViewBindings.findChildViewById<View>(view, missingId) as AppCompatImageView?) != null) {
                                        missingId = R.id.toolbar
                                        if ((ViewBindings.findChildViewById<View>(view, missingId) as MaterialToolbar?) != null) {
                                            missingId = R.id.tvPhoneAccess
                                            if ((ViewBindings.findChildViewById<View>(view, missingId) as AppCompatTextView?) != null) {
                                                missingId = R.id.tvSkip
                                                val tvSkip = ViewBindings.findChildViewById<View>(view, missingId) as AppCompatTextView?
                                                if (tvSkip != null) {
                                                    missingId = R.id.tvUses
                                                    if ((ViewBindings.findChildViewById<View>(view, missingId) as AppCompatTextView?) != null) {
                                                        // Only the root, banner container, allow button and
                                                        // skip text are kept; the root cast requires the
                                                        // layout's top element to be a ConstraintLayout.
                                                        binding = ActivityPermissionBinding(
                                                            view as ConstraintLayout,
                                                            adsBanner,
                                                            btnAllow,
                                                            tvSkip
                                                        )
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds the first absent id, so a
        // layout without tvSkip reports the resource name of R.id.tvSkip.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Returns null if setupViews has not built the binding yet, so setupViews has to run first.
     */
    override fun createContentView(): View? {
        return binding?.rootView
    }

    /**
     * prefs is created here; onClick writes through prefs?., so that write is skipped on a click
     * that comes before loadData.
     */
    override fun loadData() {
        prefs = GCMPreferences(this)
        binding?.btnAllow?.setOnClickListener(this)
        binding?.tvSkip?.setOnClickListener(this)
        binding?.adsBanner?.addView(
            AHandler.getInstance().getBannerView(this, "PERMISSION_ACTI_")
        )
    }

    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.btnAllow) {

            // Both flags come from onResume; once both are true the button reads continue, and
            // this tap records the choice and closes the screen.
            if (hasUsageAccess && hasPhonePermission) {
                logEvent(this, "PERMISSION_ALLOW")
                prefs?.setSkipPermission(true)
                val appSharedPref = GCMPreferences(this)
                appSharedPref.setSkipPermission(true)
                setResult(RESULT_OK)
                finish()

            } else if (!AppUtils.hasAllPermissions(this)) {
                // 172 is the request code handled in onRequestPermissionsResult
                AppUtils.requestPermissions(this, 172)
            } else if (!PermissionUtils.hasUsageStatsPermission(this)) {
                // Cleared before launching a system settings screen, as it is before each settings
                // launch in this class.
                AppOpenAdsHandler.canShowAppOpenAd = false
                val intent =
                    Intent(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
                // Opens usage-access settings in a new, cleared task; the user comes back here by
                // hand, and onResume then rechecks the flags.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }


        } else if (id == R.id.tvSkip) {
            // Skip stores the same preference and result as a completed Allow, so the caller gets
            // RESULT_OK either way.
            logEvent(this, "PERMISSION_SKIP")
            prefs?.setSkipPermission(true)
            val appSharedPref = GCMPreferences(this)
            appSharedPref.setSkipPermission(true)
            setResult(RESULT_OK)
            finish()
        }

    }



    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 172) {
            // Only the first result is checked: [GRANTED, DENIED] counts as granted and goes on to
            // the usage-access check, and an empty array does the same.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                var message = resources.getString(R.string.permission_message)
                // The initial permission_message text is always replaced: require_all_permission
                // when shouldShowRationale returns false, must_require_permission otherwise.
                message = if (!shouldShowRationale(permissions)) {
                    resources.getString(R.string.require_all_permission)
                } else {
                    resources.getString(R.string.must_require_permission)
                }
                showPermissionDialog(message, object : ADialogClicked {
                    // The positive button only closes the dialog and leaves the permissions
                    // unchanged.
                    override fun onPositiveClick(dialog: DialogInterface?) {
                        dialog?.dismiss()
                    }

                    override fun onNegativeClick(dialog: DialogInterface?) {
                        if (!shouldShowRationale(permissions)) {
                            // Permission permanently denied: send the user to the app's settings page
                            AppOpenAdsHandler.canShowAppOpenAd = false
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            val uri = Uri.fromParts("package", this@PermissionActivity.packageName, null)
                            intent.data = uri
                            this@PermissionActivity.startActivity(intent)

                        } else {
                            // Asks again with the same code 172, so the result comes back to this
                            // method.
                            AppUtils.requestPermissions(this@PermissionActivity, 172)
                        }
                        dialog?.dismiss()
                    }
                })
            } else if (!PermissionUtils.hasUsageStatsPermission(this)) {
                // Runtime permissions are settled, so the next step is usage access, opened the
                // same way as in onClick.
                AppOpenAdsHandler.canShowAppOpenAd = false
                val intent =
                    Intent(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }
    }

    /**
     * Runs on first display and again after returning from any settings screen, so changes made
     * there are picked up here.
     */
    override fun onResume() {
        super.onResume()
        if (AppUtils.hasAllPermissions(this)) {
            hasPhonePermission = true
        }
        if (PermissionUtils.hasUsageStatsPermission(this)) {
            hasUsageAccess = true
        }
        // With both granted, the button turns into continue and skip is hidden, so the next Allow
        // tap takes the finish branch of onClick.
        if (hasUsageAccess && hasPhonePermission) {
            binding?.btnAllow?.text = resources.getString(R.string.continue_text)
            binding?.tvSkip?.visibility = View.GONE
        }
    }
}
