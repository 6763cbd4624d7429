/*
 * Builds and drives a settings screen: setupViews inflates the layout and assembles the binding by
 * hand, failing fast if any expected view is missing, and loadData then fills those views from
 * saved preferences and attaches listeners. Switch states, the chosen update interval, the
 * usage-hours seek bar and the language label are read from Preference and GCMPreferences. The
 * usage-access state and the seek bar value are written back through the Preference editor. The
 * seek bar thumb is a bitmap rendered from a separately inflated layout on every value change,
 * onClick routes taps to collapsible sections, other screens and share, rate and feedback helpers,
 * and onStop calls UpdateUtils.scheduleDailyAlarm.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import com.application.appsrc.activity.LanguageActivity
import com.application.appsrc.model.LanguageModel
import com.application.appsrc.utils.getLanguageList
import com.google.android.material.appbar.MaterialToolbar
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.R
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.base.BaseActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.databinding.ActivitySettingBinding
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.PermissionUtils
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.Preference
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.utils.UpdateUtils
import engine.app.adshandler.AHandler
import engine.app.adshandler.PromptHander
import engine.app.analytics.logEvent
import engine.app.fcm.GCMPreferences
import engine.app.server.v2.DataHubConstant
import engine.app.serviceprovider.Utils

class SettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Stays null until setupViews runs, so createContentView returns null and every binding?. call
     * here does nothing before then.
     */
    var binding: ActivitySettingBinding? = null

    /**
     * Created in loadData; the many preference!! uses, including the one in onStop, throw if they
     * run before loadData.
     */
    var preference: Preference? = null
    /**
     * A single view inflated once in loadData and reused by createThumbDrawable as the template
     * for every thumb bitmap.
     */
    var thumbView: View? = null
    override fun setupViews() {
        val view = layoutInflater.inflate(R.layout.activity_setting, null, false)

        // Every view of the layout must be present, otherwise the binding fails
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val adsbanner = requireChild<LinearLayout>(R.id.adsbanner)
        val cvCDO = requireChild<CardView>(R.id.cvCDO)
        // Views looked up without keeping the result are only checked for presence; an absent one
        // still aborts setup.
        requireChild<AppCompatImageView>(R.id.iv)
        val ivAlert = requireChild<ImageView>(R.id.ivAlert)
        val ivNoti = requireChild<ImageView>(R.id.ivNoti)
        val llAlert = requireChild<LinearLayout>(R.id.llAlert)
        val llNoti = requireChild<LinearLayout>(R.id.llNoti)
        requireChild<AppCompatTextView>(R.id.moreOption)
        requireChild<AppCompatTextView>(R.id.progress_text)
        val rlAlert = requireChild<RelativeLayout>(R.id.rlAlert)
        val rlFilter = requireChild<LinearLayout>(R.id.rlFilter)
        val rlLanuage = requireChild<RelativeLayout>(R.id.rlLanuage)
        val rlNoti = requireChild<RelativeLayout>(R.id.rlNoti)
        val scApp = requireChild<SwitchCompat>(R.id.scApp)
        val scUpdate = requireChild<SwitchCompat>(R.id.scUpdate)
        requireChild<SwitchCompat>(R.id.scUses)
        requireChild<AppCompatSeekBar>(R.id.seekbar)
        requireChild<RelativeLayout>(R.id.setphoneRL)
        val toolbar = requireChild<MaterialToolbar>(R.id.toolbar)
        val tv2 = requireChild<AppCompatTextView>(R.id.tv2)
        val tv3 = requireChild<AppCompatTextView>(R.id.tv3)
        val tv4 = requireChild<AppCompatTextView>(R.id.tv4)
        val tv5 = requireChild<AppCompatTextView>(R.id.tv5)
        val tv6 = requireChild<AppCompatTextView>(R.id.tv6)
        val tvAbout = requireChild<AppCompatTextView>(R.id.tvAbout)
        val tvFeedback = requireChild<AppCompatTextView>(R.id.tvFeedback)
        val tvFreeApp = requireChild<LinearLayout>(R.id.tvFreeApp)
        requireChild<AppCompatTextView>(R.id.tvLang)
        val tvLangText = requireChild<AppCompatTextView>(R.id.tvLangText)
        requireChild<AppCompatTextView>(R.id.tvManage)
        requireChild<AppCompatTextView>(R.id.tvNoti)
        val tvRate = requireChild<AppCompatTextView>(R.id.tvRate)
        val tvShare = requireChild<AppCompatTextView>(R.id.tvShare)

        // The arguments are positional and must follow the order of the ActivitySettingBinding
        // constructor; the root is cast to RelativeLayout, so a different root type throws
        // ClassCastException.
        binding = ActivitySettingBinding(
            view as RelativeLayout,
            adsbanner, cvCDO, ivAlert, ivNoti, llAlert,
            llNoti, rlAlert, rlFilter, rlLanuage,
            rlNoti, scApp, scUpdate, toolbar,
            tv2, tv3, tv4, tv5, tv6,
            tvAbout, tvFeedback, tvFreeApp, tvLangText, tvRate,
            tvShare
        )
    }


    override fun createContentView(): View? {
        return binding?.root
    }

    override fun loadData() {
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding?.adsbanner?.addView(AHandler.getInstance().getBannerView(this, "SETT_ACTI_"))
        preference = Preference(this)
        // Get the language list from the utils and set the language accordingly
        val model: LanguageModel
        val gcmPreferences = GCMPreferences(this)
        // The stored language value is used as a list index, so it must lie within the bounds of
        // getLanguageList() or this throws.
        model = getLanguageList()[gcmPreferences.language]
        // The language name is wrapped in <u> tags so Html.fromHtml renders it underlined.
        binding?.tvLangText?.text = Html.fromHtml("<u>" + model.name + "</u>")
        binding?.let {
            it.rlLanuage.setOnClickListener(this)
            it.tvFeedback.setOnClickListener(this)
            it.tvFreeApp.setOnClickListener(this)
            it.tvShare.setOnClickListener(this)
            it.tvRate.setOnClickListener(this)
            it.tvAbout.setOnClickListener(this)
        }

        binding?.scApp?.isChecked = preference!!.prefs.getBoolean("new_app_alert", true)
        // The filter section is shown only while the update switch is on; a missing key counts as
        // on.
        if (preference!!.prefs.getBoolean("key_checked", true)) {
            binding?.scUpdate?.isChecked = true
            binding?.rlFilter?.visibility = View.VISIBLE
        } else {
            binding?.scUpdate?.isChecked = false
            binding?.rlFilter?.visibility = View.GONE
        }
        // A missing key_selected falls back to 0, which selectUpdateInterval maps to the daily
        // interval.
        selectUpdateInterval(preference!!.prefs.getInt("key_selected", 0))
        binding?.tv2?.setOnClickListener(SettingOptionClickListener(this, 1))
        binding?.tv3?.setOnClickListener(SettingOptionClickListener(this, 2))
        binding?.tv4?.setOnClickListener(SettingOptionClickListener(this, 3))
        binding?.tv5?.setOnClickListener(SettingOptionClickListener(this, 4))
        binding?.tv6?.setOnClickListener(SettingOptionClickListener(this, 5))
        binding?.cvCDO?.setOnClickListener(this)
        binding?.ivAlert?.setOnClickListener(this)
        binding?.ivNoti?.setOnClickListener(this)
        binding?.rlAlert?.setOnClickListener(this)
        binding?.rlNoti?.setOnClickListener(this)
        binding?.scApp?.setOnCheckedChangeListener(SettingSwitchListener(this, 0))
        binding?.scApp?.setOnClickListener(SettingOptionClickListener(this, 0))
        binding?.scUpdate?.setOnCheckedChangeListener(SettingSwitchListener(this, 1))

        // These three views are fetched by id rather than through the binding; the local named
        // scApp holds the scUses switch, not binding.scApp.
        val tvProgress = findViewById<TextView>(R.id.progress_text)!!
        val scApp = findViewById<SwitchCompat>(R.id.scUses)!!
        val seek = findViewById<SeekBar>(R.id.seekbar)!!

        thumbView = LayoutInflater.from(this).inflate(R.layout.layout_seekbar_thumb, null, false)
        // The usage-stats permission overrides whatever was saved: the switch and
        // key_phone_use_checked are forced to match it, and the hours text and seek bar are shown
        // only when the permission is granted.
        if (!PermissionUtils.hasUsageStatsPermission(this)) {
            scApp.isChecked = false
            val editor = preference!!.editor
            editor.putBoolean("key_phone_use_checked", false)
            editor.commit()
            tvProgress.visibility = View.GONE
            seek.visibility = View.GONE
        } else {
            scApp.isChecked = true
            val editor = preference!!.editor
            editor.putBoolean("key_phone_use_checked", true)
            editor.commit()
            tvProgress.visibility = View.VISIBLE
            seek.visibility = View.VISIBLE
        }

        if (!preference!!.prefs.getBoolean("key_phone_use_checked", true))
        {
            tvProgress.visibility = View.GONE
            seek.visibility = View.GONE
        }
        // Attached after the switch state is set above, so that initial setChecked call does not
        // reach this listener.
        scApp.setOnCheckedChangeListener(UsageAccessSwitchListener(this,tvProgress,seek))
        // SeekBar.setMin exists only from API 26, so older versions keep the default minimum.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seek.min = 0
        }
        // Progress is restored before max is set to 24, with 2 hours as the default; for example,
        // a saved 5 gives a thumb reading 5 and text "<subtitle> 5<hrs_of_use>".
        seek.progress = preference!!.prefs.getInt("phone_usage_timer", 2)
        seek.thumb = createThumbDrawable(seek.progress)
        tvProgress.text = getString(R.string.phoneuse_subtitle) + " " + seek.progress + getString(R.string.hrs_of_use)
        seek.max = 24
        // The listener is attached after the initial progress and max are set, so restoring the
        // saved value does not write it back.
        seek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Every change, including programmatic ones, redraws the thumb, updates the text
                // and commits the value synchronously.
                seekBar.thumb = createThumbDrawable(seekBar.progress)
                val text = getString(R.string.phoneuse_subtitle) + " " + seekBar.progress + getString(R.string.hrs_of_use)
                tvProgress.text = text
                val editor = preference!!.editor
                editor.putInt("phone_usage_timer", seekBar.progress)
                editor.commit()
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cvCDO -> {
                logEvent(this, "SETTING_APP_STATICS")
                ShowToolsActivity.start(this, 1, true)
            }
            R.id.ivAlert, R.id.rlAlert -> {
                // check is true when the section is currently hidden, so one tap expands it and
                // marks the icon selected, and the next tap reverses both.
                val check = (binding?.llAlert?.visibility == View.GONE)
                binding?.ivAlert?.isSelected=check
                binding?.llAlert?.visibility = if (check) View.VISIBLE else View.GONE
            }
            R.id.ivNoti, R.id.rlNoti -> {

                val check = (binding?.llNoti?.visibility == View.GONE)
                binding?.ivNoti?.isSelected=check
                binding?.llNoti?.visibility = if (check) View.VISIBLE else View.GONE
            }
            R.id.rlLanuage -> {
                val intent = Intent(this, LanguageActivity::class.java)
                startActivity(intent)
                logEvent(this, "MORE_LANGUAGE")
            }
            R.id.tvFeedback -> {
                logEvent(this, "MORE_FEEDBACK")
                Utils.sendFeedback(this)
            }
            R.id.tvFreeApp -> {
                logEvent(this, "MORE_FREE_PP")
                Utils.moreApps(this)
            }
            R.id.tvShare -> {
                logEvent(this, "MORE_SHARE")
                Utils().shareApp(this)
            }
            R.id.tvRate -> {
                logEvent(this, "MORE_RATE")
                PromptHander.showRateAppDialog(true, this)
            }
            R.id.tvAbout -> {
                logEvent(this, "MORE_ABOUT")
                AHandler.getInstance()
                // DataHubConstant.showAboutUsPage() supplies the activity class that the intent
                // targets.
                startActivity(Intent(this, DataHubConstant(this).showAboutUsPage()))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow, enabled in loadData, arrives as android.R.id.home and closes
        // this screen.
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        val currentLong = preference!!.prefs.getLong("time_key", 86400000L)
        // Runs every time the screen stops being visible, not only when a setting changes.
        UpdateUtils.scheduleDailyAlarm(this)
    }

    companion object {
        /**
         * Equals the fallback index used for key_selected in loadData.
         */
        const val DEFAULT_SELECTION = 0
    }

    /**
     * Requires thumbView from loadData. The thumb layout is measured with no constraints, laid out
     * at that size and drawn into an ARGB_8888 bitmap of the same size; a zero measured width or
     * height makes Bitmap.createBitmap throw.
     */
    fun createThumbDrawable(progress: Int): BitmapDrawable {
        val tv = thumbView!!.findViewById<TextView>(R.id.tvProgress)!!
        tv.text = progress.toString()
        thumbView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val w = thumbView!!.measuredWidth
        val h = thumbView!!.measuredHeight
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        thumbView!!.layout(0, 0, thumbView!!.measuredWidth, thumbView!!.measuredHeight)
        thumbView!!.draw(canvas)
        // Passing resources lets the drawable use the display density when sizing the bitmap.
        return BitmapDrawable(resources, bmp)
    }


    /**
     * Maps an option index of 0 to 4 to an interval in milliseconds and an analytics event name;
     * any other key returns before anything is saved or selected. Only the millisecond value is
     * stored here, through setTimeKey, not the index itself.
     */
    fun selectUpdateInterval(key: Int) {
        // Interval in milliseconds and analytics event for each option
        val timeStamp: Long
        val select: String
        when (key) {
            0 -> {
                // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; the other options are 2, 5, 15 and
                // 30 times this.
                timeStamp = 86400000L
                select = "RADIO_DAILY"
            }
            1 -> {
                timeStamp = 172800000L
                select = "RADIO_2_DAYS"
            }
            2 -> {
                timeStamp = 432000000L
                select = "RADIO_5_DAYS"
            }
            3 -> {
                timeStamp = 1296000000L
                select = "RADIO_15_DAYS"
            }
            4 -> {
                // 30 days is 2,592,000,000 ms, which exceeds Int's maximum of 2,147,483,647, so
                // the Long suffix is required.
                timeStamp = 2592000000L
                select = "RADIO_MONTHLY"
            }
            else -> return
        }

        preference!!.setTimeKey(timeStamp)

        // Exactly one of the five option views ends up selected, matching the key.
        binding?.tv2?.isSelected = key == 0
        binding?.tv3?.isSelected = key == 1
        binding?.tv4?.isSelected = key == 2
        binding?.tv5?.isSelected = key == 3
        binding?.tv6?.isSelected = key == 4
        logEvent(this, select)
    }
}
