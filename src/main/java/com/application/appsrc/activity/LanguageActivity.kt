/*
 * Shows a selectable list of languages with a banner ad, marking the index stored in
 * GCMPreferences as already chosen. Row clicks go to LanguageItemClickListener, which moves the
 * mark by changing selectedIndex and the adapter's list, both shared with this activity. The
 * confirm button and the toolbar arrow go to LanguageClickListener, which reads selectedIndex,
 * languageList and cameFromExtra only when clicked. onCreate must run first, since it builds the
 * list and adapter those listeners rely on. Back and the home item both finish with RESULT_OK and
 * the launching intent.
 */
package com.application.appsrc.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.viewbinding.ViewBinding
import com.application.appsrc.LanguageBaseActivity
import com.application.appsrc.adapter.BaseAdapter
import com.application.appsrc.databinding.ActivityLanguageBinding
import com.application.appsrc.databinding.LanguageItemLayoutBinding
import com.application.appsrc.model.LanguageModel
import com.application.appsrc.utils.getLanguageList
import engine.app.adshandler.AHandler
import engine.app.fcm.GCMPreferences
import engine.app.listener.OnBannerAdsIdLoaded

class LanguageActivity : LanguageBaseActivity(), OnBannerAdsIdLoaded {

    companion object {
        /**
         * The "close screen" mode value that LanguageClickListener compares against.
         */
        const val CLOSE_MODE = 0
    }

    /**
     * Inflated only when still null, so a second onCreate on the same instance reuses the existing
     * view tree.
     */
    var binding: ActivityLanguageBinding? = null
    override fun onBannerFailToLoad() {}

    override fun onBannerAdLoaded() {}
    var preferences: GCMPreferences? = null
    /**
     * Read from the "come_from" extra; LanguageClickListener uses it to choose between closing
     * with a toast and the applyLanguage path with skipToast false.
     */
    var cameFromExtra: Boolean = false

    var languageList: ArrayList<LanguageModel>? = null
    var adapter: BaseAdapter<LanguageModel>? = null
    /**
     * -1 means no selection; onCreate replaces it with the stored index, and LanguageClickListener
     * ignores confirms while it is still -1.
     */
    var selectedIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (binding == null) {
            binding = ActivityLanguageBinding.inflate(layoutInflater)
        }
        setContentView(binding?.root)

        setSupportActionBar(binding?.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        cameFromExtra = intent.getBooleanExtra("come_from", false)

        if (preferences == null) {
            preferences = GCMPreferences(this)
        }
        // Both flags are written on every open, before the list is built.
        preferences?.languagePageShown(true)
        preferences?.setLanguage(true)

        if (adapter == null) {
            adapter = BaseAdapter()
        }

        binding?.run {

            // The stored language is only read, and the list only built, when preferences exist
            languageList = preferences?.let { prefs ->
                selectedIndex = prefs.getLanguage()
                // The stored index must lie inside the list from getLanguageList, or the lookup
                // throws; for example, a stored 2 marks the third language.
                this@LanguageActivity.getLanguageList().also { it[selectedIndex].isSelected = true }
            }

            adapter?.run {

                // The adapter holds the same list object as languageList, so isSelected changes
                // made through either one are seen by both.
                list = languageList

                viewBindingFactory = { parent, _ ->
                    LanguageItemLayoutBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                }

                bindAction =
                    { item: LanguageModel, position: Int, viewBinding: ViewBinding ->
                        (viewBinding as LanguageItemLayoutBinding).run {
                            iv.setImageDrawable(item.icon)
                            countyName.text = item.name
                            // The check mark and the background tint both follow item.isSelected,
                            // so notifyItemChanged on a position redraws both together.
                            isLanguageSelected.visibility = if (item.isSelected) View.VISIBLE else View.GONE
                            if (item.isSelected) {
                                background.setBackgroundColor(Color.parseColor("#0F00B587"))
                            } else {
                                background.setBackgroundColor(Color.parseColor("#00000000"))
                            }
                            // A new listener is made on each bind and holds the bound position;
                            // mode 0 sends its click to the language selection handler.
                            root.setOnClickListener(
                                LanguageItemClickListener(
                                    mode = 0,
                                    position = position,
                                    owner = this@LanguageActivity
                                )
                            )
                        }
                    }
            }


            languageRecyclerView.adapter = adapter


            // Any mode other than CLOSE_MODE makes the listener apply the selected language.
            selectLanguage.setOnClickListener(
                LanguageClickListener(
                    activity = this@LanguageActivity,
                    mode = 1
                )
            )

            toolbar.setNavigationOnClickListener(
                LanguageClickListener(
                    activity = this@LanguageActivity,
                    mode = CLOSE_MODE
                )
            )

            // Adds the banner view from AHandler to addHolder each time onCreate runs.
            addHolder.addView(
                AHandler.getInstance().getBannerView(
                    this@LanguageActivity,
                    "LANGUAGE_PAGE_"
                )
            )
        }
    }

    override fun onBackPressed() {
        // Returns RESULT_OK with the launching intent, the same result the toolbar close path
        // sets.
        setResult(RESULT_OK, intent)
        finish()
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the action bar up button enabled in onCreate; all other items go to
        // the default handling.
        if (item.itemId == android.R.id.home) {
            setResult(RESULT_OK, intent)
            finish()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
