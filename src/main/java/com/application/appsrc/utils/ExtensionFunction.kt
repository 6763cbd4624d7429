/*
 * Helpers for the language screen, the language catalogue and local file output. applyLanguage
 * switches the app's resource locale, stores the chosen list index in GCMPreferences and can
 * restart the app from its splash activity. getLanguageList builds the fixed list of languages
 * offered to the user. writeFile saves a string to internal storage on the IO dispatcher.
 */
package com.application.appsrc.utils

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.Log
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.application.appsrc.R
import com.application.appsrc.activity.LanguageActivity
import com.application.appsrc.model.LanguageModel

import engine.app.fcm.GCMPreferences

import java.io.File
import java.io.FileWriter
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun applyLanguage(
    activity: LanguageActivity,
    languageCode: String?,
    index: Int?,
    skipToast: Boolean,
) {

    val preferences = GCMPreferences(activity)
    val resources: Resources = activity.resources
    val displayMetrics = resources.displayMetrics
    val configuration = resources.configuration

    // A null code falls back to English, so applyLanguage(activity, null, null, true) sets the
    // "en" locale and stores index 0.
    val locale = Locale(languageCode ?: "en")

    configuration.locale = locale
    resources.updateConfiguration(configuration, displayMetrics)
    // The stored value is the position in the language list, not the language code.
    preferences.language = index ?: 0
    val intent = Intent()
    // The target activity is read by class name from preferences rather than referenced as a
    // class.
    intent.setClassName(activity, preferences.splashName)
    // NEW_TASK together with CLEAR_TASK drops the existing back stack, so the splash starts a
    // fresh task that picks up the new locale.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    // With skipToast set, only the resources and the stored index change: no toast is shown and
    // the activity is not finished or restarted.
    if (!skipToast) {
        Toast.makeText(
            activity, activity.getString(R.string.language_changed_successfully),
            Toast.LENGTH_SHORT
        ).show()
        activity.finish()
        activity.startActivity(intent)
    }
}

fun Context.getLanguageList(): ArrayList<LanguageModel>{

    // The list order defines the indexes that applyLanguage stores, so reordering entries changes
    // which language a saved index selects.
    val languageList = arrayListOf(
        LanguageModel("English", "English",
            ContextCompat.getDrawable(this, R.drawable.ic_country_eng), "en"),
        LanguageModel("Arabic", "Arabic",
            ContextCompat.getDrawable(this, R.drawable.ic_country_arabic), "ar"),
        LanguageModel("Dutch", "Dutch",
            ContextCompat.getDrawable(this, R.drawable.ic_country_dutch), "nl"),
        LanguageModel("French", "French",
            ContextCompat.getDrawable(this, R.drawable.ic_country_french), "fr"),
        LanguageModel("German", "German",
            ContextCompat.getDrawable(this, R.drawable.ic_country_spanish), "de"),
        LanguageModel("Hindi", "Hindi",
            ContextCompat.getDrawable(this, R.drawable.ic_country_india), "hi"),
        LanguageModel("Filipino", "Filipino",
            ContextCompat.getDrawable(this, R.drawable.ic_country_filipn), "fil"),
        LanguageModel("Malay", "Malay",
            ContextCompat.getDrawable(this, R.drawable.ic_country_malay), "ms"),
        LanguageModel("Japanese", "Japanese",
            ContextCompat.getDrawable(this, R.drawable.ic_country_japan), "ja"),
        LanguageModel("Korean", "Korean",
            ContextCompat.getDrawable(this, R.drawable.ic_country_korean), "ko"),
        LanguageModel("Portuguese", "Portuguese",
            ContextCompat.getDrawable(this, R.drawable.ic_country_port), "pt"),
        LanguageModel("Spanish", "Spanish",
            ContextCompat.getDrawable(this, R.drawable.ic_country_spanish), "es"),
        LanguageModel("Turkish", "Turkish",
            ContextCompat.getDrawable(this, R.drawable.ic_country_turkish), "tr"),
    )

    return languageList
}

suspend fun Context.writeFile(data: String) {
    // The file work runs on the IO dispatcher, so callers can suspend from the main thread.
    withContext(Dispatchers.IO) {
        try {
            val filenamePath = this@writeFile.filesDir
            val directory: File = File(filenamePath, "RouterData")
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val myExternalFile = File(directory, "router.text")
            // FileWriter opened without the append flag truncates the file, so each call replaces
            // router.text with only the new data.
            val myWriter = FileWriter(myExternalFile)
            try {
                myWriter.append(data)
                myWriter.flush()
            } finally {
                myWriter.close()
            }
        } catch (e: Exception) {
            Log.e("TAG", "saveTextFile: >>" + e.message)
        }
    }
}
