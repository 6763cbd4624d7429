/*
 * Handles a tap on a recommended card: selector 0 starts the app whose package name is in the
 * card's sub_title, and any other selector opens the card's click_link through an ACTION_VIEW
 * intent. Both paths clear AppOpenAdsHandler.canShowAppOpenAd first and print any exception
 * instead of throwing it.
 */
package app.lanvitec

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.adapter.RecommendedAdapter
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.fragments.DashboardFragment
import engine.app.openads.AppOpenAdsHandler
import engine.app.server.v2.CrossPromotionalBannerResponse

class LanviTecClickListener(val mAdapter: RecommendedAdapter, val recommendCards: CrossPromotionalBannerResponse, val selector: Int) : View.OnClickListener {


    override fun onClick(view: View?) {

        // 0 launches the promoted app, anything else opens its link
        when(selector)
        {
            // Both branches cast the adapter's fragment to DashboardFragment, so a click from any
            // other fragment type throws ClassCastException before either handler runs.
            0 -> onClickRecommendedButton(recommendCards, RecommendedAdapter.CustomViewHolder.defaultType, mAdapter.fragment as DashboardFragment)
            else -> onClickRecommendedList(recommendCards, RecommendedAdapter.CustomViewHolder.defaultType, mAdapter.fragment as DashboardFragment)
        }

    }


    private fun onClickRecommendedButton(recommendCards: CrossPromotionalBannerResponse,
                                         type: Int,
                                         fragment: Fragment) {
        val context = fragment.context
        val mPackageName = recommendCards.sub_title
        // The shared flag is cleared even when no launch intent is found, and nothing here sets it
        // back.
        AppOpenAdsHandler.canShowAppOpenAd = false
        try {
            val LaunchIntent: Intent? = context?.packageManager?.getLaunchIntentForPackage(
                    mPackageName)
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, and then the tap does nothing.
            if (LaunchIntent != null) {
                fragment.startActivity(LaunchIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onClickRecommendedList(recommendCards: CrossPromotionalBannerResponse,
                                       type: Int,
                                       fragment: Fragment) {
        val context = fragment.context
        val link = recommendCards.click_link
        AppOpenAdsHandler.canShowAppOpenAd = false
        val intent = Intent(Intent.ACTION_VIEW)
        try {
            intent.data = Uri.parse(link)
            // A null context starts nothing; a link no app can handle throws
            // ActivityNotFoundException, which is caught below.
            context?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
