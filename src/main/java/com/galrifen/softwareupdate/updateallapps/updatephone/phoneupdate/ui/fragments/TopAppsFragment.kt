/*
 * Shows the apps passed in the "_data" argument as a list sorted by PriorityUpdateSorter. A
 * LoadCheckedApplications task copies that list and looks up each app's icon in the background. It
 * then refills the fragment's apps list with the apps whose info could be read, and onPostExecute
 * builds a new SoftwareListAdapter or shows the no-data text. Swipe-to-refresh runs the same task
 * again. A list click opens AppDetailsActivity for that package and then requests a full-screen
 * ad.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments

import android.content.Context
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseFragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding.FragmentTopAppsBinding
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.listener.RecyclerViewClickListener
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.AppDetailsActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter.SoftwareListAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.AppDetail
import engine.app.adshandler.AHandler
import java.lang.ref.WeakReference
import java.util.Collections

class TopAppsFragment : BaseFragment(R.layout.fragment_top_apps), RecyclerViewClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Stays null until onViewCreated binds the layout.
     */
    private var binding: FragmentTopAppsBinding? = null
    /**
     * Passed to AppDetailsActivity.start on each item click.
     */
    private val tag: String = "Top_Apps"
    /**
     * Set by the first onAttach only, so a later attach keeps the earlier context.
     */
    private var context: Context? = null
    private var packageManager: PackageManager? = null
    private var selectedApps: ArrayList<AppDetail>? = null
    /**
     * Filled by the background task with the apps whose info could be read, and read by
     * onPostExecute; it is the list the adapter shows.
     */
    private var apps: ArrayList<AppDetail>? = null
    /**
     * Stays null until a load finishes with at least one app; onItemClick reads its items.
     */
    private var adapter: SoftwareListAdapter? = null
    override fun onAttach(context: Context) {
        if (this.context == null) this.context = context
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentTopAppsBinding.bind(view)
        packageManager = context?.packageManager
        apps = ArrayList()
        binding?.refresh?.setOnRefreshListener(this)
        selectedApps = ArrayList()
        // The argument is required: if it is missing, the cast of null to a non-null list throws.
        selectedApps = arguments?.getSerializable("_data") as ArrayList<AppDetail>
        // Loading starts as soon as the view exists.
        LoadCheckedApplications(this, selectedApps!!).execute()
    }

    /**
     * i indexes adapter.items, and the chained !! throws if the adapter, its items or that package
     * name is null.
     */
    override fun onItemClick(i: Int, view: View?) {
        AppDetailsActivity.start(
            requireActivity(),
            adapter?.items?.get(i)?.packageName!!,
            tag
        )
        AHandler.getInstance().showFullAds(requireActivity(), "App Detail", "overallappdetai")
    }

    override fun onRefresh() {
        // The task's onPreExecute sets isRefreshing back to false as soon as this new run starts.
        if (binding?.refresh != null) binding?.refresh?.isRefreshing = true
        LoadCheckedApplications(this, selectedApps!!).execute()
    }

    /**
     * Holds only a weak reference to the fragment, so a running task does not keep a closed
     * fragment in memory. It iterates its own copy of the app list.
     */
    private class LoadCheckedApplications(
        fragment: TopAppsFragment,
        apps: ArrayList<AppDetail>
    ) : AsyncTask<Void?, Void?, Void?>() {
        private val fragmentRef: WeakReference<TopAppsFragment>
        private val apps: ArrayList<AppDetail>

        init {
            fragmentRef = WeakReference(fragment)
            this.apps = ArrayList(apps)
        }

        /**
         * Changes the views only while the fragment is still referenced, attached to an activity
         * and added. With at least one app and a non-null context, it sets a vertical layout,
         * sorts the list, binds a fresh adapter and shows the list. With no apps, it shows the
         * no-data text instead.
         */
        override fun onPostExecute(aVoid: Void?) {
            val fragment = fragmentRef.get()
            if (fragmentRef.get() != null) {
                if (fragmentRef.get()?.activity != null) {
                    if (fragmentRef.get() != null && fragmentRef.get()!!.isAdded) {
                        if (fragment != null) {
                            if (fragment.apps!!.size > 0) {
                                if (fragment.context != null) {
                                    fragment.binding?.mRecyclerView?.layoutManager = LinearLayoutManager(
                                        fragment.context!!, RecyclerView.VERTICAL, false
                                    )
                                    // If the sort fails, the error is printed and the list is
                                    // shown in load order.
                                    try {
                                        fragment.apps?.let { Collections.sort(it, PriorityUpdateSorter) }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    // A new adapter replaces the old one on every completed load,
                                    // and onItemClick reads this one.
                                    fragment.adapter = SoftwareListAdapter(
                                        fragment, fragment.apps!!, fragment
                                    )
                                    fragment.binding?.mRecyclerView?.adapter = fragment.adapter
                                    fragment.binding?.mRecyclerView?.visibility = View.VISIBLE
                                    fragment.binding?.tvNoData?.visibility = View.GONE
                                }
                            } else {
                                fragment.binding?.tvNoData?.visibility = View.VISIBLE
                                fragment.binding?.mRecyclerView?.visibility = View.GONE
                            }
                        }
                    }
                }
                super.onPostExecute(aVoid)
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            val fragment = fragmentRef.get()
            fragment?.binding?.refresh?.isRefreshing = false
        }

        /**
         * Runs off the main thread. Each copied AppDetail gets its icon set in place. Because the
         * copy holds the same objects, the argument list's entries carry the icon too. For
         * example, three selected apps with one not installed leave two in apps.
         */
        override fun doInBackground(vararg voids: Void?): Void? {
            if (fragmentRef.get() != null) {
                // Cleared first so that a refresh refills the list instead of adding the same apps
                // again.
                fragmentRef.get()?.apps?.clear()
                try {
                    for (detail in apps
                    ) {
                        // getApplicationInfo throws NameNotFoundException for a package that is
                        // not installed. Only that app is left out.
                        try {
                            detail.icon = fragmentRef.get()?.packageManager?.getApplicationIcon(
                                fragmentRef.get()?.packageManager?.getApplicationInfo(
                                    detail.packageName!!, PackageManager.GET_META_DATA
                                )!!
                            )
                            // Apps are added in the argument list's order, and onPostExecute sorts
                            // them later.
                            fragmentRef.get()?.apps?.add(detail)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }
    }
}
