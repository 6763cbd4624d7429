/*
 * Handles the two buttons of the second tutorial page. Selector 0 logs the next event and opens
 * the ad loading screen, and any other selector logs the previous event and returns to the first
 * page. Each path finishes this activity after starting the next one, so this page does not stay
 * on the back stack.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import com.application.tutorial.R
import com.application.tutorial.activity.TransAdsLoading
import com.application.tutorial.activity.TutorialActivity
import com.application.tutorial.activity.TutorialActivity2
import engine.app.analytics.AppAnalyticsKt

class TutorialPage2ClickListener(
  val activity: TutorialActivity2, val selector: Int
) : View.OnClickListener {
  override fun onClick(view: View?) {
    when (selector) {
      0 -> {
        AppAnalyticsKt.logEvent(activity, "TUTORIAL_PAGE2_NEXT")
        val intent = Intent(
          activity, TransAdsLoading::class.java
        )
        activity.startActivity(intent)
        activity.overridePendingTransition(
          R.anim.animate_slide_left_enter, R.anim.animate_slide_left_exit
        )
        activity.finish()
      }

      else -> {
        AppAnalyticsKt.logEvent(activity, "TUTORIAL_PAGE2_PREV")
        val intent = Intent(activity, TutorialActivity::class.java)
        activity.startActivity(intent)
        // The slide-in-left and slide-out-right pair is the reverse of the forward animation.
        activity.overridePendingTransition(
          R.anim.animate_slide_in_left, R.anim.animate_slide_out_right
        )
        activity.finish()
      }
    }
  }
}
