/*
 * Drives app screens under Robolectric as a device would. The constructor creates each content
 * provider the package declares, and launch starts an activity. pump then loops: it runs the main
 * looper, starts activities the top one asked for, closes finishing ones, hands their results
 * back, and resumes the new top. Each stack Entry keeps its controller, intent, request code and
 * parent. texts, report and tap act on the top screen and its shown dialogs, and every message
 * goes to out.
 */
package com.galrifen.softwareupdate.updateallapps.updatephone.phoneupdate

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Plays the device's part under Robolectric: creates the package's content providers as the app's
 * process start does, starts the activities the app asks for (one task, results delivered back),
 * lets the main looper run as time passes, taps views, and reports screens.
 */
class AppDriver(private val out: (String) -> Unit = {}) {
    // parent is the entry that was on top when this one started. requestCode is -1 for a plain
    // launch, which gets no result back.
    class Entry(val controller: ActivityController<out Activity>, val intent: Intent, val requestCode: Int, val parent: Entry?) {
        val activity: Activity get() = controller.get()
        var resumed = true
    }

    val stack = ArrayList<Entry>()
    val top: Activity? get() = stack.lastOrNull()?.activity
    // The number of toasts already printed, so report prints a toast only if it was shown since
    // the last report.
    private var toasts = 0

    init {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java))
        }
    }

    fun launch(intent: Intent) {
        start(intent, -1)
        pump()
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent, requestCode: Int) {
        val name = intent.component?.className
        val cls = try {
            // An intent with no component class, or with a class not found in this process, counts
            // as leaving the app and starts nothing.
            Class.forName(name ?: "") as Class<out Activity>
        } catch (e: ClassNotFoundException) {
            out("-- leaves the app: ${name ?: intent.action}"); return
        }
        // FLAG_ACTIVITY_CLEAR_TASK closes every entry first; a copy is iterated because close
        // removes entries from stack.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.toList().forEach { close(it) }
        // The parent is the newest activity that is not finishing, falling back to the newest of
        // all.
        val parent = stack.lastOrNull { !it.activity.isFinishing } ?: stack.lastOrNull()
        parent?.takeIf { it.resumed }?.let { it.controller.pause(); it.resumed = false }
        val entry = Entry(Robolectric.buildActivity(cls, intent), intent, requestCode, parent)
        stack.add(entry)
        try {
            entry.controller.setup()
        } catch (e: Throwable) {
            out("!! ${cls.simpleName} failed to start: $e")
            stack.remove(entry)
        }
    }

    private fun close(e: Entry) {
        stack.remove(e)
        try {
            if (e.resumed) e.controller.pause()
            e.controller.stop().destroy()
        } catch (t: Throwable) {
            out("!! ${e.activity.javaClass.simpleName} failed to close: $t")
        }
    }

    /** Follows started and finished activities until nothing changes. */
    fun pump() {
        var changed = true
        while (changed) {
            changed = false
            idle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }  // a frame: layout and draw
            while (true) {
                // Drains every start the top activity asked for; each start can change the top, so
                // top is read again on each turn.
                val started = shadowOf(top ?: break).nextStartedActivityForResult ?: break
                start(started.intent, started.requestCode); changed = true
            }
            // Newest first, so a finishing child closes and hands back its result before its
            // parent is looked at in the same pass.
            for (e in stack.reversed().filter { it.activity.isFinishing }) {
                close(e); changed = true
                val parent = e.parent
                // A result goes back only for a start made with a request code, and only while the
                // parent is still on the stack.
                if (e.requestCode >= 0 && parent != null && parent in stack) {
                    val s = shadowOf(e.activity)
                    shadowOf(parent.activity).receiveResult(e.intent, s.resultCode, s.resultIntent)
                }
            }
            // A change here forces another pass, so the loop ends only after a pass in which
            // nothing started, finished or resumed.
            stack.lastOrNull()?.takeIf { !it.resumed }?.let { it.controller.resume(); it.resumed = true; changed = true }
        }
    }

    private fun idle(block: () -> Unit) = try {
        block()
    } catch (e: Throwable) {
        out("!! ${e.javaClass.simpleName}: ${e.message}")
    }

    /** Lets [seconds] of time pass, a second at a time, following the activities. */
    fun runFor(seconds: Int) {
        repeat(seconds) {
            Thread.sleep(20)  // background threads (AsyncTask) get real time
            idle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
            pump()
        }
    }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    // Dialogs come first, newest first, ahead of the activity window, so a lookup finds what is on
    // top first.
    private fun roots(): List<View> = dialogs().reversed().mapNotNull { it.window?.decorView } +
        listOfNotNull(top?.window?.decorView)

    private fun idName(v: View): String =
        if (v.id == View.NO_ID) "-" else try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "#${v.id}" }

    private fun walk(v: View, each: (View) -> Unit) {
        if (!v.isShown) return
        each(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), each)
    }

    /** The visible texts, each with its view id name, and the tappable views that have an id. */
    fun texts(): List<String> {
        val lines = ArrayList<String>()
        for (root in roots()) walk(root) { v ->
            if (v is TextView && v.text.isNotBlank()) lines.add("${idName(v)}: \"${v.text}\"")
            else if (v.hasOnClickListeners() && v.id != View.NO_ID) lines.add("${idName(v)} (tap)")
        }
        return lines
    }

    /** Prints the screen and saves it as a PNG under [dir]. */
    fun report(dir: File, index: Int) {
        val a = top ?: return out("== no activity")
        val file = File(dir, "%02d-%s.png".format(index, a.javaClass.simpleName))
        out("== ${a.javaClass.simpleName}  ($file)")
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount(); out("  toast: \"${ShadowToast.getTextOfLatestToast()}\"")
        }
        texts().forEach { out("  $it") }
        try {
            val v = a.window.decorView
            // A window that was never laid out is measured and laid out at the display size, so
            // the picture is not empty.
            if (v.width == 0) a.resources.displayMetrics.let {
                v.measure(View.MeasureSpec.makeMeasureSpec(it.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(it.heightPixels, View.MeasureSpec.EXACTLY))
                v.layout(0, 0, it.widthPixels, it.heightPixels)
            }
            val bitmap = Bitmap.createBitmap(maxOf(v.width, 1), maxOf(v.height, 1), Bitmap.Config.ARGB_8888)
            v.draw(Canvas(bitmap))
            // Each shown dialog is drawn over the screen, centred; for example, a 1080-wide window
            // and a 900-wide dialog shift the dialog right by 90 pixels.
            dialogs().forEach { d -> d.window?.decorView?.let { dv -> Canvas(bitmap).also { it.translate(((v.width - dv.width) / 2).toFloat(), ((v.height - dv.height) / 2).toFloat()); dv.draw(it) } } }
            dir.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Throwable) {
            out("  (no picture: $e)")
        }
    }

    /** Taps the view with this id name or visible text ("back" presses Back); false if none is shown. */
    fun tap(name: String): Boolean {
        val a = top ?: return false
        if (name == "back") {
            val d = dialogs().lastOrNull()
            if (d != null) d.onBackPressed() else a.onBackPressed()
            pump(); return true
        }
        var found: View? = null
        for (root in roots()) {
            walk(root) { v -> if (found == null && (idName(v) == name || (v is TextView && v.text.toString().equals(name, true)))) found = v }
            if (found != null) break
        }
        var v: View = found ?: return false
        // Climbs from the matched view, often a label, to the nearest ancestor that handles
        // clicks. If there is none, the topmost view is clicked.
        while (!v.hasOnClickListeners() && !v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        pump()
        return true
    }
}
