/*
 * Handles a video playback error by hiding the video view and showing the fallback image on the
 * billing screen. It picks the activity type from mType, the same way the prepared listener does.
 */
package engine.app.inapp

import android.app.Activity
import android.media.MediaPlayer
import android.view.View

class InAppVideoErrorListener(val activity: Activity, val mType: Int) :
    MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        when (mType) {
            0 -> {
                val activityTheme1 = activity as BillingListActivitytheme1
                activityTheme1.videoView!!.visibility = View.GONE
                activityTheme1.fallbackImage!!.visibility = View.VISIBLE
            }

            else -> {
                val activityTheme2 = activity as BillingListActivitytheme2
                activityTheme2.videoView!!.visibility = View.GONE
                activityTheme2.fallbackImage!!.visibility = View.VISIBLE
            }
        }
        // Returning false tells MediaPlayer the error was not handled, so MediaPlayer goes on to
        // call any OnCompletionListener.
        return false
    }
}
