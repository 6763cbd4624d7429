/*
 * Opens engine activities directly from intents under Robolectric and checks what each one shows
 * or starts: the ad prompt, the campaign page and the web page. The web page hands its URL to a
 * viewer with extra query parameters and finishes, or finishes with a toast and starts nothing
 * when offline. The view and text helpers assert a non-null view, so a missing id fails the test
 * at once.
 */
package engine.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.pnd.adshandler.R
import engine.app.campaign.utils.AdPromptActivity
import engine.app.campaign.utils.CampaignAllActivity
import engine.app.utils.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

/** The engine's screens opened from an intent with their extras. */
@RunWith(RobolectricTestRunner::class)
class EngineScreensTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun Activity.view(id: Int) = findViewById<View>(id)!!
    private fun Activity.text(id: Int) = (view(id) as TextView).text.toString()

    @Test
    fun adPromptShowsHeaderIconAndAdSlotAndHidesANaFooter() {
        val intent = Intent(context, AdPromptActivity::class.java)
            .putExtra("_header", "Try this").putExtra("_footer", "NA").putExtra("_is_icon", true)
        val activity = Robolectric.buildActivity(AdPromptActivity::class.java, intent).setup().get()
        assertEquals("Try this", activity.text(R.id.tv_title))
        assertEquals(View.GONE, activity.view(R.id.tv_subTitle).visibility)
        assertEquals(View.VISIBLE, activity.view(R.id.iv_icon).visibility)
        // The bottom layout holds exactly one child, the ad slot.
        assertEquals(1, (activity.view(R.id.layoutBottom) as ViewGroup).childCount)
    }

    @Test
    fun adPromptOpensWithoutHeaderOrFooter() {
        // With no header extra the title is gone. With _is_icon false the icon becomes INVISIBLE,
        // not GONE, so it keeps its space.
        val intent = Intent(context, AdPromptActivity::class.java).putExtra("_is_icon", false)
        val activity = Robolectric.buildActivity(AdPromptActivity::class.java, intent).setup().get()
        assertEquals(View.GONE, activity.view(R.id.tv_title).visibility)
        assertEquals(View.INVISIBLE, activity.view(R.id.iv_icon).visibility)
    }

    @Test
    fun campaignPageShowsItsTextsAndUpClosesIt() {
        val intent = Intent(context, CampaignAllActivity::class.java)
            .putExtra("_header", "Title").putExtra("_footer", "na").putExtra("_is_icon", true)
        val activity = Robolectric.buildActivity(CampaignAllActivity::class.java, intent).setup().get()
        assertEquals("Title", activity.text(R.id.tv_title))
        assertEquals("na", activity.text(R.id.tv_subTitle))
        // The Up (home) item finishes the page.
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun webPageOpensTheUrlWithTheAppsParametersAndCloses() {
        val intent = Intent(context, WebViewActivity::class.java).putExtra("URL", "https://example.com/offer?x=1")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Only the part before '?' is compared, because parameters are added to the query. The
        // original x=1 must survive next to the added app_id, version and country parameters.
        assertEquals("https://example.com/offer", opened.data.toString().substringBefore('?'))
        assertEquals("1", opened.data!!.getQueryParameter("x"))
        assertEquals("YOUR_APP_ID", opened.data!!.getQueryParameter("app_id"))
        assertTrue(opened.data!!.queryParameterNames.containsAll(listOf("version", "country")))
        // The activity finishes right after handing the URL to the viewer.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun webPageOfflineClosesWithAMessage() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device offline, so the page finishes with a toast
        // instead of opening anything.
        shadowOf(cm).setActiveNetworkInfo(null)
        val intent = Intent(context, WebViewActivity::class.java).putExtra("URL", "https://example.com")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals("Required Internet Connection...", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
