/*
 * Looks packages up one at a time with VersionManager.lookUp on a single worker thread and
 * broadcasts each result to this app only. Start intents append APP_LIST and may replace the
 * threshold, and the receiver registered in onCreate puts a package at the head of the queue. Each
 * add schedules one worker task, which takes whatever name is first when it runs, so queue order
 * rather than call order decides what is looked up next.
 */
package com.drametix.versionupdate.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import com.drametix.versionupdate.VersionManager
import com.drametix.versionupdate.network.APIClient
import com.drametix.versionupdate.network.ApiService
import java.util.concurrent.Executors

/**
 * The lookup as a service (used when the app may draw overlays): looks up APP_LIST one package at
 * a time, a "send-package-name-event" package first, and answers each with a
 * "custom-version-event-name" broadcast. Runs until stopped.
 */
class GetVersionService : Service() {
    private val pending = mutableListOf<String>()
    private val worker = Executors.newSingleThreadExecutor()
    /**
     * One day in milliseconds (1440 × 60 × 1000 = 86,400,000) until a start intent carries
     * REQUEST_THRESHOLD_TIME.
     */
    private var threshold = 1440L * 60 * 1000
    private lateinit var api: ApiService

    private val priorityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.getStringExtra("package_name")?.let { add(it, true) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        api = APIClient.createApiService()
        val filter = IntentFilter("send-package-name-event")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(priorityReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(priorityReceiver, filter)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        threshold = intent?.getLongExtra("REQUEST_THRESHOLD_TIME", threshold) ?: threshold
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (intent?.getSerializableExtra("APP_LIST") as? List<String>)?.forEach { add(it, false) }
        return START_NOT_STICKY
    }

    private fun add(app: String, first: Boolean) {
        synchronized(pending) {
            // Removing first keeps a package queued only once: a priority add of b turns [a, b, c]
            // into [b, a, c].
            pending.remove(app)
            if (first) pending.add(0, app) else pending.add(app)
        }
        worker.execute {
            // A re-added package leaves more tasks than entries, so a late task may find the list
            // empty and broadcast nothing.
            val next = synchronized(pending) { pending.removeFirstOrNull() } ?: return@execute
            val (row, requestType) = VersionManager.lookUp(this, api, next, threshold)
            sendBroadcast(Intent("custom-version-event-name").setPackage(packageName)
                .putExtra("package_name", next)
                .putExtra("version_name", row.availableVersion)
                .putExtra("LAST_SYNC_TIME", row.lastSyncTime)
                .putExtra("request_type", requestType)
                .putExtra("webview_loading", row.webLoading))
        }
    }

    override fun onDestroy() {
        // Unregistering before shutdownNow stops the receiver from calling add on an executor that
        // would reject the task.
        unregisterReceiver(priorityReceiver)
        worker.shutdownNow()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
