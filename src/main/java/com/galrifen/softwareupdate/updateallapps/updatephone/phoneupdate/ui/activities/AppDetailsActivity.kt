/*
 * Shows details for one installed package: its icon, label, APK size, installed version, install
 * date and latest store version, with buttons to launch it, uninstall it, open its store page or
 * list its permissions. The package name comes from a parcelled DataHolder when one is passed,
 * otherwise from a "PackageName" string extra. The companion start helpers set these extras.
 * loadData reads the binding that setupViews inflates, so setupViews must run first. Screens
 * opened with request codes 75, 76 and 77 report back through onActivityResult, which refreshes
 * the page or passes a result to the caller. A background PermissionTask fills the shared
 * permissions list that the permission sheet shows.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.AppUtils
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.DataHolder
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.autoscroll.AutoScrollAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.autoscroll.AutoScrollViewPager
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding.ActivityAppDetailsBinding
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter.PermissionAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.UpdateUtils
import com.drametix.versionupdate.AppPackageManager
import com.drametix.versionupdate.listener.AppVersionListener
import engine.app.adshandler.AHandler
import engine.app.analytics.sendAnalyticEvents
import engine.app.openads.AppOpenAdsHandler
import engine.app.serviceprovider.Utils
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as the click listener for all four buttons and dispatches on the clicked view's id in
 * onClick.
 */
class AppDetailsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Stays null until setupViews runs, and every view access uses safe calls, so nothing touches
     * views before inflation.
     */
    private var binding: ActivityAppDetailsBinding? = null

    private var dataHolder: DataHolder? = null
    /**
     * Added to the end of analytics event names, so startWithDataHolder produces
     * "AN_DetailsPage_AppUses".
     */
    private var pageType:String? = ""
    /**
     * This is the package being inspected, not this app's own package; the settings intent in
     * onRequestPermissionsResult calls getPackageName() explicitly to get the latter.
     */
    private var packageName = ""
    /**
     * Set by loadAppInfo, then compared with the store version to choose the update button's
     * label.
     */
    private var currentVersion = ""
    /**
     * Shared with PermissionTask, which clears and refills it on a background thread. The
     * permission sheet's adapter reads this same list.
     */
    private val permissions = ArrayList<String>()

    /**
     * Only inflates here; the root view is handed over later through createContentView.
     */
    override fun setupViews() {
        binding = ActivityAppDetailsBinding.inflate(layoutInflater)
    }

    override fun createContentView(): View? {
        return binding?.root
    }

    override fun loadData() {
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val sl = findViewById<NestedScrollView>(R.id.sl)
        val llAdview = findViewById<LinearLayout>(R.id.adsbanner)
        llAdview.addView(AHandler.getInstance().getBannerView(this@AppDetailsActivity,"DETAILS_ACTI_"))
        // Only startWithDataHolder puts this extra, so it is absent when the screen is opened
        // through start.
        dataHolder = intent.getParcelableExtra("dataholder")
        pageType = intent.getStringExtra("type")
        sendAnalyticEvents(this, "AN_DetailsPage_${pageType}")
        // When both sources exist, the DataHolder's package name wins over the plain string extra.
        packageName = if (dataHolder != null) {
            this.dataHolder!!.packageName.toString()
        } else {
            intent.getStringExtra("PackageName").toString()
        }

        binding?.buttonLaunch?.setOnClickListener(this)
        binding?.buttonUninstall?.setOnClickListener(this)
        binding?.buttonPermission?.setOnClickListener(this)
        binding?.buttonUpdate?.setOnClickListener(this)


        binding?.appImage?.let {
            val pm = applicationContext.packageManager
            // The icon is null when the package is not found, which leaves the ImageView blank.
            val appIcon: Drawable? = try {
                pm.getApplicationIcon(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA))
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                null
            }
            it.setImageDrawable(appIcon)
        }
        binding?.tvAppName?.text = UpdateUtils.getAppLabel(this, packageName)

        binding?.tvAppSize?.let {
            val apkText = resources.getString(R.string.apkText)
            val pm = applicationContext.packageManager
            // The size is the byte length of the base APK at publicSourceDir. If the package is
            // missing, the text becomes just the label followed by a space.
            val appSize = try {
                UpdateUtils.formatFileSize(File(pm.getApplicationInfo(packageName, 0).publicSourceDir).length())
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
            it.text = apkText + " " + appSize
        }

        // Fills the version and date views and starts the store version lookup. The same call
        // repeats when the user returns from the store.
        loadAppInfo()
        // Fields are set before execute(). onPreExecute then reads the package manager through the
        // weak reference, so the activity must still be alive at execute time.
        PermissionTask().apply {
            this.packageName = this@AppDetailsActivity.packageName
            permissionGroups = HashMap()
            activityRef = WeakReference(this@AppDetailsActivity)
        }.execute()
        setupAutoScroll()
        binding?.adsNative?.addView(AHandler.getInstance().getNativeView(this@AppDetailsActivity,"DETAILS_ACTI_"))
    }

    /**
     * Code 77 (usage access settings) rebuilds the pager. Code 75 (uninstall) finishes with
     * isUninstalled=true only if the package is really gone. Code 76 (store) reloads info and sets
     * isFromUpdate=true without finishing. resultCode is never checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 77) {
            setupAutoScroll()
        }
        if (requestCode == 75) {
            if (!UpdateUtils.isAppInstalled(this, packageName)) {
                val intent = Intent().apply {
                    putExtra("isUninstalled", true)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        if (requestCode == 76) {
            loadAppInfo()
            val intent = Intent().apply {
                putExtra("isFromUpdate", true)
            }
            setResult(Activity.RESULT_OK, intent)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.buttonLaunch -> {
                AppOpenAdsHandler.canShowAppOpenAd = false
                sendAnalyticEvents(this, "DETAILS_PAGE_LAUNCH_${pageType}")
                try {
                    val launchApp = packageManager.getLaunchIntentForPackage(packageName)
                    // getLaunchIntentForPackage returns null for packages with no launcher entry,
                    // and in that case the tap does nothing.
                    if (launchApp != null) startActivity(launchApp)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            R.id.buttonUninstall -> {
                sendAnalyticEvents(this, "DETAILS_PAGE_UNINSTALL_${pageType}")
                // The system uninstall prompt returns under code 75. Installation is then
                // re-checked rather than trusting the result code.
                val intent = Intent(Intent.ACTION_DELETE)
                intent.data = Uri.parse("package:$packageName")
                startActivityForResult(intent, 75)
            }
            R.id.buttonPermission -> {
                sendAnalyticEvents(this, "DETAILS_PAGE_PERMISSION_${pageType}")
                var bottomSheet: FrameLayout? = null
                val bottomSheetDialog = BottomSheetDialog(this)
                val view: View = layoutInflater.inflate(R.layout.custom_permission_prompt, null)
                bottomSheetDialog.setContentView(view)
                view.findViewById<Button>(R.id.btn_next).setOnClickListener { bottomSheetDialog.dismiss() }
                // The adapter gets a reference to the shared list, so entries show whatever the
                // background task has added by the time the sheet opens.
                view.findViewById<ListView>(R.id.listView).adapter = PermissionAdapter(this,permissions)
                // Expand the sheet fully once it is shown
                bottomSheetDialog.setOnShowListener { dialog ->
                    bottomSheet = (dialog as BottomSheetDialog).findViewById(com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R.id.design_bottom_sheet)
                    bottomSheet?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }
                }
                bottomSheetDialog.show()
            }
            R.id.buttonUpdate -> {
                AppOpenAdsHandler.canShowAppOpenAd = false
                sendAnalyticEvents(this, "DETAILS_PAGE_UPDATE_${pageType}")
                try {
                    val uri = Uri.parse("market://details?id=$packageName")
                    val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
                    startActivityForResult(myAppLinkToMarket,76)
                } catch (e: ActivityNotFoundException) {
                    val uri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(myAppLinkToMarket)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds a fresh adapter on every call, with scrolling that neither cycles nor stops on touch.
     * It runs on load and again after the usage access screen returns.
     */
    private fun setupAutoScroll() {
        findViewById<AutoScrollViewPager>(R.id.autoScroll).apply {
            setCycle(false)
            setStopScrollWhenTouch(false)
            adapter = AutoScrollAdapter(this@AppDetailsActivity,packageName,dataHolder)
        }
    }

    /**
     * Only request 171 is handled, and only the first grant result decides the outcome. Denial
     * shows a dialog; a grant goes straight to the usage access settings under code 77.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 171) {
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                val permissionMessage = resources.getString(R.string.permission_message)
                // When shouldShowRationale is false, the dialog shows require_all_permission;
                // otherwise it shows must_require_permission.
                val message = if (!shouldShowRationale(permissions)) {
                    resources.getString(R.string.require_all_permission)
                } else {
                    resources.getString(R.string.must_require_permission)
                }
                showPermissionDialog(message,
                    object : ADialogClicked {
                        override fun onPositiveClick(dialog: DialogInterface?) {
                            dialog?.dismiss()
                        }

                        override fun onNegativeClick(dialog: DialogInterface?) {
                            // With no rationale available, the request cannot be repeated here, so
                            // the negative button opens this app's own details settings. Otherwise
                            // it requests again with code 171.
                            if (!shouldShowRationale(permissions)) {
                                AppOpenAdsHandler.canShowAppOpenAd = false
                                val intent = Intent()
                                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                val uri: Uri = Uri.fromParts("package", this@AppDetailsActivity.getPackageName(), null)
                                intent.data = uri
                                startActivity(intent)
                            } else {
                                AppUtils.requestPermissions(this@AppDetailsActivity, 171)
                            }

                            dialog?.dismiss()
                        }
                    }
                )
            } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    AppOpenAdsHandler.canShowAppOpenAd = false
                    val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                    startActivityForResult(intent,77)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Reads local package info first, then asks AppPackageManager for the store version through a
     * listener that updates views when it answers.
     */
    private fun loadAppInfo() {
        currentVersion = try {
            // A null versionName becomes "", which also keeps the later string comparison against
            // the store version null-free.
            packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
        binding?.tvCurrentVersion?.text = resources.getString(R.string.current_version) + "\n" + currentVersion
        binding?.tvInstallDate?.let {
            val installedOn = resources.getString(R.string.installed_on)
            var installDate = ""
            try {
                val firstInstallTime = applicationContext.packageManager.getPackageInfo(packageName, 0).firstInstallTime
                // Uses the day/month/year pattern. If the package is missing, installDate stays
                // "", leaving only the label and a newline.
                installDate = SimpleDateFormat("dd/MM/yyyy").format(Date(firstInstallTime))
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            it.text = installedOn + "\n" + installDate
        }

        // The store lookup runs only when a network is connected and Preference reports the
        // privacy policy dialog as shown. Without a network, a toast appears and the version views
        // keep their previous text.
        if (Utils.isNetworkConnected(this)) {
            if (Preference(this).isPrivacyPolicyDialogShown()) {
                AppPackageManager.requestVersion(
                    this, packageName, object : AppVersionListener {
                        override fun onAppVersionFound(
                            version: String?,
                            packageName: String?, lastcheckTime: Long,
                            requestType: String?,
                            webviewLoading: Boolean
                        ) {
                            // A null or empty version leaves every view unchanged. Matching is
                            // exact string equality: current "2.1" and store "2.1" give check_now,
                            // while "2.1" and "2.2" give update.
                            if (version != null && version.isNotEmpty()) {
                                if (version == "Varies with device") {
                                    binding?.buttonUpdate?.text = resources.getString(R.string.check_now)
                                } else if (version == currentVersion) {
                                    binding?.buttonUpdate?.text = resources.getString(R.string.check_now)
                                } else {
                                    binding?.buttonUpdate?.text = resources.getString(R.string.update)
                                }

                                binding?.tvAvailableVersion?.text = resources.getString(R.string.available_version) + "\n" + version

                                // A zero time is treated as no recorded check, so the last-check
                                // label keeps its previous text.
                                if (lastcheckTime != 0L) {
                                    binding?.tvLastCheck?.text =
                                        resources?.getString(R.string.last_check) + " " + SimpleDateFormat("dd/MM/yyyy").format(Date(lastcheckTime))
                                }
                            }
                        }
                    }
                )
            }
        } else {
            Toast.makeText(this, resources.getString(R.string.internetConnetion), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * As a nested class rather than an inner one, it reaches the activity only through
     * activityRef. onPreExecute runs first and supplies the packageManager that doInBackground
     * uses.
     */
    private class PermissionTask : AsyncTask<Void?, Void?, Void?>() {
        var packageName = ""
        var permissionGroups: HashMap<String?, PackageItemInfo?> = hashMapOf()
        var packageInfo: PackageInfo? = null
        var activityRef: WeakReference<AppDetailsActivity>? = null
        var packageManager: PackageManager? = null
        override fun doInBackground(vararg params: Void?): Void? {
            val packageName = packageName
            permissionGroups.clear()
            // Clearing before each run stops a repeated run from appending duplicates to the
            // shared list.
            activityRef?.get()?.permissions?.clear()
            try {
                packageInfo = packageManager?.getPackageInfo(
                    packageName,
                    PackageManager.GET_PERMISSIONS
                )
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // If the package lookup failed, packageInfo stays null and the list is left empty.
            if (packageInfo != null) {
                packageInfo!!.requestedPermissions?.let {
                    for (permi in it) {
                        try {
                            val newPerm =
                                packageManager?.getPermissionInfo(permi, PackageManager.GET_META_DATA)
                            // From Android 10 list each permission; before that list one entry per labelled group
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                                activityRef?.get()?.permissions?.add(newPerm!!.name)
                            } else {
                                val newGroup =
                                    newPerm?.group?.let {
                                        packageManager?.getPermissionGroupInfo(
                                            it,
                                            PackageManager.GET_META_DATA
                                        )
                                    }
                                // A group is added only once. If two permissions share group G,
                                // the first adds G and the second finds the key and is skipped.
                                // Groups whose label contains a dot are also skipped. A permission
                                // with no group makes newGroup null, and the !! throws, which the
                                // catch below absorbs.
                                if (!permissionGroups
                                        .containsKey(newPerm!!.group) && !newGroup!!.loadLabel(
                                        packageManager!!
                                    ).toString().contains(".")
                                ) {
                                    permissionGroups[newPerm.group] = newGroup
                                    activityRef?.get()?.permissions?.add(newPerm.group!!)
                                }
                            }
                        } catch (e: Exception) {
                            // A failure on one permission skips only that entry; the loop
                            // continues with the rest.
                            e.printStackTrace()
                        }
                    }
                }
            }
            return null
        }

        override fun onPreExecute() {
            packageManager = activityRef?.get()?.applicationContext?.packageManager
            super.onPreExecute()
        }
    }

    companion object {
        private const val defaultValue: Int = 0

        /**
         * Opens under request 74, so the caller receives the isUninstalled or isFromUpdate results
         * set in onActivityResult.
         */
        @JvmStatic
        fun start(context: Activity, packageName: String,type:String) {
            val starter = Intent(context, AppDetailsActivity::class.java)
            starter.putExtra("PackageName", packageName)
            starter.putExtra("type", type)
            context.startActivityForResult(starter,74)
        }

        /**
         * Uses plain startActivity, so the caller gets no result back. It also fixes the type to
         * "AppUses" for analytics.
         */
        @JvmStatic
        fun startWithDataHolder(context: FragmentActivity, dataHolder: DataHolder) {
            val starter = Intent(context, AppDetailsActivity::class.java)
            starter.putExtra("dataholder", dataHolder)
            starter.putExtra("type", "AppUses")
            context.startActivity(starter)
        }
    }
}
