/*
 * Reacts to a MediaPlayer finishing preparation by looping the video and replacing the billing
 * screen's fallback image and loading view with the video view. An mType of 0 expects a
 * BillingListActivitytheme1, and any other value expects a BillingListActivitytheme2. If the
 * activity is the wrong type, the cast throws ClassCastException.
 */
package engine.app.inapp

import android.app.Activity
import android.media.MediaPlayer
import android.util.Log
import android.view.View

class InAppVideoPreparedListener(val activity: Activity, val mType: Int) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        when (mType) {
            0 -> {
                val activityTheme1 = activity as BillingListActivitytheme1
                mp.isLooping = true
                // The views are non-null asserted, so the activity must have bound them before
                // preparation completes.
                activityTheme1.videoView!!.visibility = View.VISIBLE
                activityTheme1.fallbackImage!!.visibility = View.GONE
                activityTheme1.loadingView!!.visibility = View.GONE
            }

            else -> {
                val activityTheme2 = activity as BillingListActivitytheme2
                Log.d("BillingListActivitytheme2", "startVideo A15 : ")
                mp.isLooping = true
                activityTheme2.videoView!!.visibility = View.VISIBLE
                activityTheme2.fallbackImage!!.visibility = View.GONE
                activityTheme2.loadingView!!.visibility = View.GONE
            }
        }
    }

}
