/*
 * Routes a view click to one action on target, chosen by selector: moving on from the first
 * tutorial page, dismissing a bottom sheet, starting the app from the splash screen, toggling a
 * list row's checkbox or closing a progress dialog. Nothing is kept between clicks; each click
 * casts target again.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import com.application.tutorial.R
import com.application.tutorial.activity.TutorialActivity
import com.application.tutorial.activity.TutorialActivity2
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.activities.SplashActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter.BatchUninstallAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.dialogfragments.ProgressDialogFragment
import engine.app.analytics.AppAnalyticsKt

// Shared click listener; [selector] picks the action for [target].
class MultiActionClickListener(val target: Any, val selector: Int) :
  View.OnClickListener {
  /**
   * Selectors 0, 1, 3, 4 and 5 each expect a specific target type. Any other value is treated as a
   * ProgressDialogFragment, and a mismatch throws ClassCastException on click.
   */
  override fun onClick(view: View?) {
    when (selector) {
      // startActivity comes before finish so the next page opens before this one leaves the back
      // stack.
      0 -> {
        (target as TutorialActivity).run {
          AppAnalyticsKt.logEvent(this, "TUTORIAL_NEXT")
          val intent = Intent(this, TutorialActivity2::class.java)
          startActivity(intent)
          overridePendingTransition(
            R.anim.animate_slide_left_enter, R.anim.animate_slide_left_exit
          )
          finish()
        }
      }

      1 -> MaxNativeAdView.b(target as MaxNativeAd?, view)

      3 -> {
        (target as BottomSheetDialog).dismiss()
      }

      // Both first-run flags are cleared before launchApp, and the analytics event is logged once
      // launchApp returns.
      4 -> {
        (target as SplashActivity).run {
          gcmPreferences?.setFirstTime(false)
          gcmPreferences?.setFirsttimeString("false")

          launchApp()
          AppAnalyticsKt.logEvent(this, "Splash_Start")
        }
      }

      // performClick makes the checkbox run its own click handling, as if it had been tapped.
      5 -> (target as BatchUninstallAdapter.CustomViewHolder).checkBox.performClick()

      else -> {
        (target as ProgressDialogFragment).run {
          // adsShown is set even when dialog is null and the dismiss is skipped.
          adsShown = true
          dialog?.dismiss()
        }
      }
    }
  }
}
