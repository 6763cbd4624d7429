/*
 * Acts as a short-lived activity that opens the "URL" extra in a Custom Tab after tagging it with
 * app id, version and country query parameters. With no connected network it closes at once with a
 * toast. Otherwise openCustomTab launches the tab, or a plain ACTION_VIEW if that fails, and each
 * launch path ends with finish.
 */
package engine.app.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import app.pnd.adshandler.R

import engine.app.rest.rest_utils.RestUtils

class WebViewActivity : AppCompatActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null result means there is no active network, and it is treated like a disconnected
        // one.
        val netInfo = cm.getActiveNetworkInfo()
        if (netInfo != null && netInfo.isConnected()) {
            val u = getIntent().getStringExtra("URL")
            try {
                openCustomTab(this, u!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            finish()
            Toast.makeText(this, "Required Internet Connection...", Toast.LENGTH_SHORT).show()
        }
    }

    fun openCustomTab(activity: Context, customTabUrl: String) {
        var customTabUrl: String? = customTabUrl
        customTabUrl = Uri.parse(customTabUrl).buildUpon().appendQueryParameter("app_id",
                "YOUR_APP_ID").appendQueryParameter("version",
                RestUtils.getVersion(activity)).appendQueryParameter("country",
                RestUtils.getCountryCode(activity)).build().toString()
        val builder = CustomTabsIntent.Builder()
        val colorInt = ContextCompat.getColor(activity, R.color.colorPrimary)
        // OR-ing in 255 shl 24 forces the alpha byte to 0xFF, so the toolbar colour is opaque
        // whatever alpha colorPrimary has.
        builder.setToolbarColor(255 shl 24 or colorInt)
        val customTabsIntent = builder.build()
        val uri = Uri.parse(customTabUrl)
        try {
            try {
                // Pinning the package limits the tab to that browser. If it cannot launch, the
                // catch falls back to any app handling ACTION_VIEW, and the outer catch just
                // finishes if that also throws.
                customTabsIntent.intent.setPackage("com.android.chrome")
                customTabsIntent.launchUrl(this, uri)
                finish()
            } catch (e: Exception) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
                finish()
            }
        } catch (e: Exception) {
            finish()
        }
    }

    public override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }
}
