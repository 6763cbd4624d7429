/*
 * Gives every activity built on this class the locale saved on the language page by wrapping its
 * base context before it attaches. If the saved index has no matching entry, the device locale is
 * kept.
 */
package com.application.appsrc

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import com.application.appsrc.utils.getLanguageList
import engine.app.fcm.GCMPreferences
import java.util.Locale

/**
 * Opens every screen in the language saved by the language page (GCMPreferences.language, an index
 * into getLanguageList).
 */
open class LanguageBaseActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        // getOrNull turns an out-of-range saved index, such as 7 on a five-entry list, into null
        // instead of throwing.
        val code = newBase.getLanguageList().getOrNull(GCMPreferences(newBase).language)?.code
        if (code == null) {
            super.attachBaseContext(newBase)
            return
        }
        // Only the locale of a copy of the current configuration changes, so the other resource
        // qualifiers stay as they were.
        val configuration = Configuration(newBase.resources.configuration)
        configuration.setLocale(Locale(code))
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }
}
