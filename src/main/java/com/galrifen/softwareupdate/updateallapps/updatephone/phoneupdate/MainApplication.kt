/*
 * At application start, registers one receiver for package installs and another for package
 * removals, both matched on the package: data scheme. The companion also holds a fixed list of
 * package names.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.receiver.AppBroadcastReceiver
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.receiver.AppRecoveryReceiver
import engine.app.EngineAppApplication

class MainApplication : EngineAppApplication() {

    override fun onCreate() {
        super.onCreate()
        // Package broadcasts reach only receivers registered at run time (Android 8+).
        registerPackageReceiver(AppRecoveryReceiver(), Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_INSTALL)
        registerPackageReceiver(AppBroadcastReceiver(), Intent.ACTION_PACKAGE_REMOVED)
    }

    private fun registerPackageReceiver(receiver: BroadcastReceiver, vararg actions: String) {
        val filter = IntentFilter()
        actions.forEach { filter.addAction(it) }
        // Package broadcasts carry a package: URI as data, and a filter with no data scheme
        // matches only intents without data, so without this line neither receiver would fire.
        filter.addDataScheme("package")
        // 33 is Android 13, the level that added RECEIVER_EXPORTED. The receivers are registered
        // exported from that level on, and through the plain overload below it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    companion object {
        /** Popular apps for the dashboard's top-apps card; the index is the card's order. */
        @JvmField
        val topAppPackages = arrayOf(
            "com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.google.android.youtube",
            "com.facebook.orca", "com.snapchat.android", "com.zhiliaoapp.musically", "com.twitter.android",
            "org.telegram.messenger", "com.spotify.music", "com.netflix.mediaclient", "com.amazon.mshop.android.shopping",
            "com.google.android.apps.maps", "com.google.android.gm", "com.google.android.apps.photos", "com.linkedin.android",
            "com.pinterest", "com.skype.raider", "us.zoom.videomeetings", "com.microsoft.teams"
        )
    }
}
