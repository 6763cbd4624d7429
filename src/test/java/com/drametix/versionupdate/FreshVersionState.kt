package com.drametix.versionupdate

import android.content.Context
import androidx.lifecycle.LiveData
import com.drametix.versionupdate.database.AppDataBase

/**
 * Test helper: puts the version module's process-wide singletons back as a new process has them, so
 * that one test's scan (its database, a status left true, a post dropped with the looper a test
 * ended with) does not carry into the next.
 */
fun freshVersionState(context: Context) {
    AppPackageManager.stopVersionProcess(context)
    AppPackageManager.versionCount = 0
    AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
    for ((name, value) in listOf("mData" to notSet, "mPendingData" to notSet, "mVersion" to -1))
        LiveData::class.java.getDeclaredField(name).apply { isAccessible = true }.set(AppPackageManager.updateStatusObservable, value)
}
