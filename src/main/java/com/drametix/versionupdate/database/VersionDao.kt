/*
 * Declares the queries on the appdata table. They cover lookup and whole-row replace by package
 * name, two partial updates of the sync fields, and clearing the table.
 */
package com.drametix.versionupdate.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface VersionDao {

    /**
     * Returns null when no row matches. Since package_name is the key, at most one row can match.
     */
    @Query("Select * from appdata where package_name = :packageName")
    public fun getAppData(packageName: String?): AppData?

    @Query("UPDATE appdata SET available_version = :availableVersion, last_sync_time = :lastSyncTime, web_loading = :webLoading WHERE package_name == :packageName")
    public fun updateSyncStatus(availableVersion: String, packageName:String, lastSyncTime: Long, webLoading: Boolean)

    /**
     * This can only turn the flag on. Turning it off goes through updateSyncStatus or insert.
     */
    @Query("UPDATE appdata SET web_loading = 1 WHERE package_name == :packageName")
    public fun setWebLoading(packageName: String)

    @Query("Delete from appdata")
    fun deleteAll()

    /**
     * REPLACE overwrites the whole row for an existing package name, not just the changed columns.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public fun insert(appData: AppData)


}
