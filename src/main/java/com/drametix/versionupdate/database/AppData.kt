/*
 * Room entity for the appdata table: one row per package name, holding installed and available
 * versions, a version code, the last sync time, a loading flag and a device count.
 */
package com.drametix.versionupdate.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "appdata")
public class AppData {

    @ColumnInfo(name = "package_name")
    @PrimaryKey
    public var packageName: String = ""

    @ColumnInfo(name = "current_version")
    public var currentVersion: String? = null

    @ColumnInfo(name = "available_version")
    public var availableVersion: String? = null

    @ColumnInfo(name = "version_code")
    public var versionCode: String? = null

    @ColumnInfo(name = "last_sync_time")
    public var lastSyncTime: Long = 0

    @ColumnInfo(name = "web_loading")
    public var webLoading: Boolean = false

    /**
     * This field is nullable even though it defaults to 0, so a NULL read back from the table
     * stays null.
     */
    @ColumnInfo(name = "varies_device_count")
    public var variesDeviceCount: Int? = 0
}
