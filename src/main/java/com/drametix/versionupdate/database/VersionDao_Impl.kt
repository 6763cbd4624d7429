/*
 * Implements VersionDao with hand-bound SQL over the given Room database. The constructor builds
 * an insertion adapter and three shared write statements once. Each write method acquires its
 * statement, binds arguments by position, runs it in a transaction and releases it in finally.
 * getAppData uses a pooled query and copies the matched cursor row into a new AppData. Every
 * method first checks it is not inside a suspending transaction, so all calls block.
 */
package com.drametix.versionupdate.database

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class VersionDao_Impl(
  __db: RoomDatabase,
) : VersionDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfAppData: EntityInsertionAdapter<AppData>

  private val __preparedStmtOfUpdateSyncStatus: SharedSQLiteStatement

  private val __preparedStmtOfSetWebLoading: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement
  init {
    this.__db = __db
    this.__insertionAdapterOfAppData = object : EntityInsertionAdapter<AppData>(__db) {
      // The column order here differs from AppData's field order. bind must follow this list, so
      // varies_device_count is slot 6 and web_loading is slot 7.
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `appdata` (`package_name`,`current_version`,`available_version`,`version_code`,`last_sync_time`,`varies_device_count`,`web_loading`) VALUES (?,?,?,?,?,?,?)"

      // Nullable fields are bound as SQL NULL when null, because bindString and bindLong take only
      // non-null values.
      override fun bind(statement: SupportSQLiteStatement, entity: AppData) {
        statement.bindString(1, entity.packageName)
        val _tmpCurrentVersion: String? = entity.currentVersion
        if (_tmpCurrentVersion == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpCurrentVersion)
        }
        val _tmpAvailableVersion: String? = entity.availableVersion
        if (_tmpAvailableVersion == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpAvailableVersion)
        }
        val _tmpVersionCode: String? = entity.versionCode
        if (_tmpVersionCode == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpVersionCode)
        }
        statement.bindLong(5, entity.lastSyncTime)
        val _tmpVariesDeviceCount: Int? = entity.variesDeviceCount
        if (_tmpVariesDeviceCount == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpVariesDeviceCount.toLong())
        }
        val _tmp: Int
        // SQLite has no boolean type, so the flag is stored as 1 or 0. getAppData reads any
        // non-zero value back as true.
        _tmp = if (entity.webLoading) 1 else 0
        statement.bindLong(7, _tmp.toLong())
      }
    }
    // Placeholders are filled as availableVersion, lastSyncTime, webLoading, packageName. This
    // order differs from the Kotlin parameter order of updateSyncStatus.
    this.__preparedStmtOfUpdateSyncStatus = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          "UPDATE appdata SET available_version = ?, last_sync_time = ?, web_loading = ? WHERE package_name == ?"
    }
    // web_loading is a parameter here, but setWebLoading always binds 1.
    this.__preparedStmtOfSetWebLoading = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String =
          "UPDATE appdata SET web_loading = ? WHERE package_name == ?"
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "Delete from appdata"
    }
  }

  public override fun insert(appData: AppData) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // INSERT OR REPLACE deletes any row with the same package_name before writing. Every column
      // then takes the passed object's value, nulls included.
      __insertionAdapterOfAppData.insert(appData)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun updateSyncStatus(
    availableVersion: String,
    packageName: String,
    lastSyncTime: Long,
    webLoading: Boolean,
  ) {
    __db.assertNotSuspendingTransaction()
    // The statement is shared, so release in finally must run even when the update throws; that
    // returns it for the next caller.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateSyncStatus.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, availableVersion)
    _argIndex = 2
    _stmt.bindLong(_argIndex, lastSyncTime)
    _argIndex = 3
    val _tmp: Int
    _tmp = if (webLoading) 1 else 0
    _stmt.bindLong(_argIndex, _tmp.toLong())
    _argIndex = 4
    _stmt.bindString(_argIndex, packageName)
    __db.beginTransaction()
    try {
      // If no row has this package name, zero rows change and nothing is inserted. The row must
      // already exist for the sync status to be stored.
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateSyncStatus.release(_stmt)
    }
  }

  public override fun setWebLoading(packageName: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfSetWebLoading.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, 1)
    _argIndex = 2
    _stmt.bindString(_argIndex, packageName)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfSetWebLoading.release(_stmt)
    }
  }

  public override fun deleteAll() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteAll.release(_stmt)
    }
  }

  public override fun getAppData(packageName: String?): AppData? {
    val _sql: String = "Select * from appdata where package_name = ?"
    // Takes a pooled query object sized for one argument. The release in finally returns it to the
    // pool.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // A null name binds SQL NULL. Because "= NULL" matches no row in SQL, the method then returns
    // null.
    if (packageName == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, packageName)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Indexes are looked up by name, so a missing column throws instead of silently reading the
      // wrong one.
      val _cursorIndexOfPackageName: Int = getColumnIndexOrThrow(_cursor, "package_name")
      val _cursorIndexOfCurrentVersion: Int = getColumnIndexOrThrow(_cursor, "current_version")
      val _cursorIndexOfAvailableVersion: Int = getColumnIndexOrThrow(_cursor, "available_version")
      val _cursorIndexOfVersionCode: Int = getColumnIndexOrThrow(_cursor, "version_code")
      val _cursorIndexOfLastSyncTime: Int = getColumnIndexOrThrow(_cursor, "last_sync_time")
      val _cursorIndexOfVariesDeviceCount: Int = getColumnIndexOrThrow(_cursor, "varies_device_count")
      val _cursorIndexOfWebLoading: Int = getColumnIndexOrThrow(_cursor, "web_loading")
      // Only the first row is read. Since package_name is the primary key, at most one row
      // matches.
      val _result: AppData?
      if(_cursor.moveToFirst()) {
        val _tmpPackageName: String
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName)
        val _tmpCurrentVersion: String?
        if (_cursor.isNull(_cursorIndexOfCurrentVersion)) {
          _tmpCurrentVersion = null
        } else {
          _tmpCurrentVersion = _cursor.getString(_cursorIndexOfCurrentVersion)
        }
        val _tmpAvailableVersion: String?
        if (_cursor.isNull(_cursorIndexOfAvailableVersion)) {
          _tmpAvailableVersion = null
        } else {
          _tmpAvailableVersion = _cursor.getString(_cursorIndexOfAvailableVersion)
        }
        val _tmpVersionCode: String?
        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
          _tmpVersionCode = null
        } else {
          _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode)
        }
        val _tmpLastSyncTime: Long
        _tmpLastSyncTime = _cursor.getLong(_cursorIndexOfLastSyncTime)
        // isNull is checked first because getInt returns 0 for a NULL column. Without the check,
        // NULL and a stored 0 would look the same.
        val _tmpVariesDeviceCount: Int?
        if (_cursor.isNull(_cursorIndexOfVariesDeviceCount)) {
          _tmpVariesDeviceCount = null
        } else {
          _tmpVariesDeviceCount = _cursor.getInt(_cursorIndexOfVariesDeviceCount)
        }
        val _tmpWebLoading: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfWebLoading)
        _tmpWebLoading = _tmp != 0
        _result = AppData()
        _result.packageName = _tmpPackageName
        _result.currentVersion = _tmpCurrentVersion
        _result.availableVersion = _tmpAvailableVersion
        _result.versionCode = _tmpVersionCode
        _result.lastSyncTime = _tmpLastSyncTime
        _result.variesDeviceCount = _tmpVariesDeviceCount
        _result.webLoading = _tmpWebLoading
      } else {
        _result = null
      }
      return _result
    } finally {
      // Both the cursor close and the query release run even if mapping throws.
      _cursor.close()
      _statement.release()
    }
  }
}
