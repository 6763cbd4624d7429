/*
 * Handles the third tutorial page's buttons. Selector 0 logs the page event and calls
 * finishTutorial, and any other selector logs the back event, reopens the second page with the
 * reverse slide animation and finishes this page.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import com.application.tutorial.R
import com.application.tutorial.activity.TutorialActivity2
import com.application.tutorial.activity.TutorialActivity3
import engine.app.analytics.AppAnalyticsKt

class TutorialPage3ClickListener(
  val activity: TutorialActivity3, val selector: Int
) : View.OnClickListener {
  override fun onClick(view: View?) {
    when (selector) {
      0 -> {
        AppAnalyticsKt.logEvent(activity, "TUTORIAL_PAGE3")
        activity.finishTutorial()
      }

      else -> {
        AppAnalyticsKt.logEvent(activity, "TUTORIAL_PAGE3_PREV")
        val intent = Intent(activity, TutorialActivity2::class.java)
        activity.startActivity(intent)
        activity.overridePendingTransition(
          R.anim.animate_slide_in_left, R.anim.animate_slide_out_right
        )
        activity.finish()
      }
    }
  }
}
