/*
 * Logs the string the WebView returns, then passes it to the listener with the page URL stripped
 * of the Play Store details prefix and the view cast to CustomWebView.
 */
package app.versionupdate

import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebView
import com.drametix.versionupdate.customviews.CustomWebView
import com.drametix.versionupdate.listener.WebViewUpdateListener

class WebViewHtmlCallback(val webView: WebView, val listener: WebViewUpdateListener) : ValueCallback<String?> {
    override fun onReceiveValue(s: String?) {
        Log.e("VersionService WebView html 1111", webView.url + " " + s)
        listener.onHtmlReceived(s, webView.url?.replace("https://play.google.com/store/apps/details?id=", ""), webView as CustomWebView)
    }

}
