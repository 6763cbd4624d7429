/*
 * Hosts one of four tool screens in the container frame, chosen by the KEY_POSITION extra that the
 * companion start method writes. setupViews builds the binding from the inflated layout. loadData
 * then picks the fragment, title, banner placement and optional full-screen ad. currentFragment
 * records the fragment placed so that activity results, permission results and the back key can be
 * routed to it. Position 0 also needs a top-apps list passed as the "_data" extra, which is
 * forwarded to TopAppsFragment in its arguments.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import com.google.android.material.appbar.MaterialToolbar
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding.ActivityShowToolsBinding
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter.BatchUninstallAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.AppUseFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.BatchUninstallFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.PhoneOsFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.SoftwareUpdateFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.TopAppsFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.AppDetail

import engine.app.adshandler.AHandler

class ShowToolsActivity : BaseActivity() {
    var binding: ActivityShowToolsBinding? = null
    /**
     * Set whenever a fragment is placed; onActivityResult, onBackPressed and
     * onRequestPermissionsResult branch on its type.
     */
    var currentFragment : Fragment? = null

    override fun setupViews() {
        val view = layoutInflater.inflate(R.layout.activity_show_tools, null, false)
        // Id of the view being looked up, reported if it is missing from the layout
        var missingId = R.id.adsbanner
        // Same scheme as the other screens: missingId always names the view being looked up, so
        // the exception below reports the first one absent.
        val adsbanner = ViewBindings.findChildViewById<View>(view, missingId) as LinearLayout?
        if (adsbanner != null) {
            missingId = R.id.container
            val container = ViewBindings.findChildViewById<View>(view, missingId) as FrameLayout?
            if (container != null) {
                missingId = R.id.toolbar
                val toolbar = ViewBindings.findChildViewById<View>(view, missingId) as MaterialToolbar?
                if (toolbar != null) {
                    // The root cast requires the layout's top element to be a RelativeLayout.
                    binding = ActivityShowToolsBinding(view as RelativeLayout, adsbanner, container, toolbar)
                    return
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Null until setupViews has built the binding.
     */
    override fun createContentView(): View? {
        return binding?.rootView
    }

    override fun loadData() {

        // The up arrow shown here arrives as android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Without the extra the position is 0, which takes the top-apps path and needs "_data";
        // showAds defaults to false.
        val position = intent.getIntExtra("KEY_POSITION", defaultPosition)
        val showAds = intent.getBooleanExtra("KEY_SHOW_ADS", false)

        // 3 shows the phone OS details, 1 app usage statistics, 2 the batch uninstaller and 0 the
        // top apps; any other value leaves the container empty with no title, banner or ad.
        if (position == 3) {
            val phoneOsFragment = PhoneOsFragment()
            val phoneOsDetail = resources.getString(R.string.phone_os_details)
            showFragment(phoneOsFragment, phoneOsDetail)
            binding?.adsbanner?.addView(
                AHandler.getInstance().getBannerView(this, "OS_UPDATE_")
            )
            if (showAds) {
                AHandler.getInstance().showFullAds(this, "Dashboard", "phoneosupdate")
            }
        } else if (position == 1) {
            val appUseFragment = AppUseFragment()
            val appStats = resources.getString(R.string.app_statics)
            showFragment(appUseFragment, appStats)
            binding?.adsbanner?.addView(
                AHandler.getInstance().getBannerView(this, "APPUSE_")
            )
            if (showAds) {
                AHandler.getInstance().showFullAds(this, "Dashboard", "appstatics")
            }
        } else if (position == 2) {
            val bundle = Bundle()
            // The batch uninstaller is given UI type 0 through its arguments.
            bundle.putInt("KEY_UI_TYPE", 0)
            val batchUninstallFragment = BatchUninstallFragment()
            batchUninstallFragment.arguments = bundle
            val batchDetail = resources.getString(R.string.batch_uninstaller)
            showFragment(batchUninstallFragment, batchDetail)
            binding?.adsbanner?.addView(
                AHandler.getInstance().getBannerView(this, "BATCH_ACT_")
            )
            if (showAds) {
                AHandler.getInstance().showFullAds(this, "Dashboard", "batchuninstall")
            }
        } else if (position == 0) {

            // Position 0 requires an ArrayList<AppDetail> extra under "_data" (start() puts it).
            val appDetailList =
                intent?.getSerializableExtra("_data") as ArrayList<AppDetail>

            // Placed with its own transaction rather than showFragment, using the same steps:
            // record currentFragment, replace with the title as tag, commit, set the title.
            val topAppFragment = TopAppsFragment()
            val topApps = resources.getString(R.string.top_apps)
            currentFragment = topAppFragment

            val bundle = Bundle()
            bundle.putSerializable("_data", appDetailList)
            topAppFragment.arguments = bundle
           val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, topAppFragment, topApps)
            fragmentTransaction.commit()
            setTitle(topApps)
            binding?.adsbanner?.addView(
                AHandler.getInstance().getBannerView(this, "TOPAPPS_ACTI_")
            )
            if (showAds) {
                AHandler.getInstance().showFullAds(this, "Dashboard", "topviewall")
            }
        }
    }

    /**
     * currentFragment is updated before the commit; commit only schedules the replacement, so the
     * fragment attaches afterwards.
     */
    fun showFragment(baseFragment: BaseFragment, title: String) {
        currentFragment = baseFragment
        var mFragmentManager = supportFragmentManager
        var mFragmentTransaction = mFragmentManager.beginTransaction()
        mFragmentTransaction.replace(R.id.container, baseFragment, title)
        mFragmentTransaction.commit()
        setTitle(title)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 74 with RESULT_OK and data are handled; either extra leads
        // to the same refreshData call, and only when a SoftwareUpdateFragment is current.
        if (requestCode == 74 && resultCode == RESULT_OK && data != null) {
            try {
                if (data.getBooleanExtra("isUninstalled", false)) {
                    if (currentFragment is SoftwareUpdateFragment) {
                        (currentFragment as SoftwareUpdateFragment).refreshData()
                    }
                } else if (data.getBooleanExtra("isFromUpdate", false)) {
                    if (currentFragment is SoftwareUpdateFragment) {
                        (currentFragment as SoftwareUpdateFragment).refreshData()
                    }
                }
            } catch (e: Exception) {
                // Any failure during the refresh is printed and the result is otherwise ignored.
                e.printStackTrace()
            }
        }
    }

     /**
      * On the batch uninstaller with a selection, back clears the selection and stays on the
      * screen; with two items selected, the first press clears them and the second leaves.
      */
     override fun onBackPressed() {
        if (currentFragment is BatchUninstallFragment) {
            val batchUninstallFragment: BatchUninstallFragment =
                currentFragment as BatchUninstallFragment
            val adapter: BatchUninstallAdapter? = batchUninstallFragment.adapter
            // A missing adapter, a null selection list or an empty one all mean back leaves the
            // screen as usual.
            if (adapter == null || adapter.selectedItems == null || adapter.selectedItems!!.size <= 0) {
                super.onBackPressed()
                return
            }
            // Back clears the current selection instead of leaving the screen
            if (adapter != null) {
                val batchDataList = batchUninstallFragment.batchDataList
                if (batchDataList != null) {
                    // Items are reset to a fresh copy of batchDataList and every checked state
                    // becomes false, sized to that list; if batchDataList is null, only the
                    // refresh and button change below happen.
                    adapter.items = ArrayList(batchDataList)
                    adapter.checkedStates = BooleanArray(batchDataList.size)
                    adapter.selectedItems!!.clear()
                }
                adapter.notifyDataSetChanged()
            }
            batchUninstallFragment.disableUninstallButton()
            return
        }else{
            super.onBackPressed()
        }
    }

     override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The toolbar up arrow goes through onBackPressed, so it clears a batch selection exactly
        // as the back key does.
        return if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(menuItem)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        // Results are first passed to the current fragment, when it is an AppUseFragment or
        // BatchUninstallFragment, and then to the superclass.
        if (currentFragment is AppUseFragment) {
            (currentFragment as AppUseFragment).onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
        if (currentFragment is BatchUninstallFragment) {
            (currentFragment as BatchUninstallFragment).onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }
    companion object {
        /**
         * Position used by loadData when KEY_POSITION is absent.
         */
        const val defaultPosition = 0
        /**
         * Sets the position and ad flag; position 0 also takes the top-apps list as "_data".
         */
        fun start(context: Context, position: Int, showAds: Boolean, data: ArrayList<AppDetail>? = null) {
            val intent = Intent(context, ShowToolsActivity::class.java)
            intent.putExtra("KEY_POSITION", position)
            intent.putExtra("KEY_SHOW_ADS", showAds)
            // ArrayList is Serializable, so loadData reads this list back with
            // getSerializableExtra.
            if (data != null) intent.putExtra("_data", data)
            context.startActivity(intent)
        }
    }
}
