package com.drametix.versionupdate.customviews

import android.content.Context
import android.webkit.WebView

/** The off-screen WebView VersionManager loads store pages in. */
class CustomWebView(context: Context) : WebView(context)
