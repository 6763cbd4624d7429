package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths

/**
 * The README's start command (not a test: its name keeps it out of `mvn test`):
 *   mvn test -Dtest=AppStart [-Dtaps=layoutStart,nextButton,...]
 * Starts the version-server stand-in on 127.0.0.1, launches the manifest's launcher activity and
 * follows the app as time passes, printing each new screen's visible texts with their view id names
 * and saving it as target/screens/NN-Activity.png; then taps each name of -Dtaps (a view id name,
 * a visible text, or "back") in order, printing the screen after each tap.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = startVersionServer()
        try {
            val app = RuntimeEnvironment.getApplication()
            val dir = File(System.getProperty("screens.dir") ?: "target/screens")
            val driver = AppDriver { println(it) }
            var screens = 0
            fun follow() {
                var quiet = 0
                var shown = driver.top
                var texts = driver.texts()
                driver.report(dir, ++screens)
                while (quiet++ < 12) {
                    driver.runFor(1)
                    if (driver.top !== shown) { shown = driver.top; texts = driver.texts(); driver.report(dir, ++screens); quiet = 0 }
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
