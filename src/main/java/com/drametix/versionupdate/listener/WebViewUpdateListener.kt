/*
 * A single callback taking nullable HTML and package-name strings plus a CustomWebView.
 */
package com.drametix.versionupdate.listener

import com.drametix.versionupdate.customviews.CustomWebView

interface WebViewUpdateListener {
    fun onHtmlReceived(html: String?, packageName: String?, webView: CustomWebView)
}
