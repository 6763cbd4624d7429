package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PermissionInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.FragmentActivity
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.AppUtils
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.addSession
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.appusages.setUsageAccess
import com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate.ui.dialogfragments.ProgressDialogFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths

/**
 * The README's start command (not a test: its name keeps it out of `mvn test`):
 *   mvn test -Dtest=AppStart [-Dtaps=layoutStart,nextButton,...]
 * Starts the version-server stand-in on 127.0.0.1, gives the phone the apps and usage of stubs/phone,
 * launches the manifest's launcher activity and follows the app as time passes, printing each new
 * screen's visible texts with their view id names and saving it as target/screens/NN-Activity.png;
 * then taps each name of -Dtaps (a view id name, a visible text, or "back") in order, printing the
 * screen after each tap.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = startVersionServer()
        try {
            val app = RuntimeEnvironment.getApplication()
            installPhone(app)
            val dir = File(System.getProperty("screens.dir") ?: "target/screens")
            val driver = AppDriver { println(it) }
            var screens = 0
            fun scanning() = (driver.top as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty().any { it is ProgressDialogFragment }
            fun follow() {
                var quiet = 0
                var passes = 0
                var shown = driver.top
                var texts = driver.texts()
                var last = texts
                driver.report(dir, ++screens)
                while (quiet++ < 12 && passes++ < 120) {
                    driver.runFor(1)
                    if (driver.top !== shown) { shown = driver.top; texts = driver.texts(); last = texts; driver.report(dir, ++screens); quiet = 0 }
                    // while the screen still changes or the scan's sheet is up, background work gets real time too
                    else driver.texts().let { if (it != last || scanning()) { last = it; Thread.sleep(200); quiet = 0 } }
                }
                if (driver.texts() != texts) driver.report(dir, ++screens)  // the screen changed in place
            }
            driver.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            follow()
            for (name in (System.getProperty("taps") ?: "").split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
                println(">> tap $name")
                if (!driver.tap(name)) println("!! nothing shown is called '$name'")
                follow()
            }
        } finally {
            server?.javaClass?.getMethod("stop")?.invoke(server)
        }
    }

    /** The phone stand-in (stubs/phone): its apps with icons and permissions, usage access and today's sessions. */
    private fun installPhone(app: Application) {
        fun rows(name: String) = File("stubs/phone/$name").readLines().filter { it.isNotBlank() && !it.startsWith("#") }.map { it.split(',') }
        val pm = shadowOf(app.packageManager)
        fun icon(pkg: String) = pm.setApplicationIcon(pkg, ColorDrawable(Color.HSVToColor(floatArrayOf((pkg.hashCode() and 0x7fffffff) % 360f, 0.6f, 0.85f))))
        icon(app.packageName)
        val now = System.currentTimeMillis()
        for ((pkg, version, label, kind, permissions) in rows("apps.txt")) {
            val asked = permissions.split(';').filter { it.isNotEmpty() }
            asked.forEach { pm.addPermissionInfo(PermissionInfo().apply { name = it; packageName = "android" }) }
            pm.installPackage(PackageInfo().apply {
                packageName = pkg; versionName = version; firstInstallTime = now; lastUpdateTime = now
                requestedPermissions = asked.toTypedArray()
                applicationInfo = ApplicationInfo().apply {
                    packageName = pkg; nonLocalizedLabel = label; sourceDir = "/data/app/$pkg/base.apk"; publicSourceDir = sourceDir
                    flags = when (kind) {
                        "system" -> ApplicationInfo.FLAG_SYSTEM
                        "updated" -> ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP
                        else -> 0
                    }
                }
            })
            icon(pkg)
        }
        setUsageAccess(app, true)
        for ((pkg, ago, minutes) in rows("usage.txt")) {
            val from = maxOf(AppUtils.getTodayRange()[0], now - ago.toLong() * 60_000)
            addSession(app, pkg, from, from + minutes.toLong() * 60_000)
        }
    }

    /** The version-server stand-in (stubs/versionserver), with the app's base URL pointed at it. */
    private fun startVersionServer(): Any? = try {
        val cls = Class.forName("versionserver.VersionServer")
        val server = cls.getMethod("start", Int::class.java, java.nio.file.Path::class.java)
            .invoke(null, 0, Paths.get("stubs/versionserver/catalogue.txt"))
        val port = cls.getMethod("port").invoke(server)
        System.setProperty("versionupdate.baseUrl", "http://127.0.0.1:$port/engine/")
        println("-- version server on 127.0.0.1:$port")
        server
    } catch (e: Exception) {
        println("-- no version server: $e")
        null
    }
}
