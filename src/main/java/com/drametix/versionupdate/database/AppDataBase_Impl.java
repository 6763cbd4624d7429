/*
 * Builds Room's open helper for a version-1 database with one appdata table keyed by package name,
 * and supplies the change tracker, table clearing and a lazily created DAO. The delegate's
 * callbacks run during Room's open sequence: tables are created on first open, the stored identity
 * hash is compared with HASH on later opens, and onValidateSchema checks the real table against
 * the expected columns before any query runs.
 */
package com.drametix.versionupdate.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** What room-compiler would generate for AppDataBase: the appdata table and the given VersionDao_Impl. */
public final class AppDataBase_Impl extends AppDataBase {
    private static final String HASH = "5c0b3d9e1f7a4e2b8d6c4a2f0e9b7d31";
    /**
     * volatile, so the double-checked creation in versionDao publishes a fully built DAO to other
     * threads.
     */
    private volatile VersionDao _versionDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Delegate(1) is the schema version; a stored database at a different version goes through
        // Room's migration path.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // package_name is the primary key, so each package has at most one row;
                // last_sync_time and web_loading are NOT NULL and need a value in every row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `appdata` (`package_name` TEXT NOT NULL, `current_version` TEXT, `available_version` TEXT, `version_code` TEXT, `last_sync_time` INTEGER NOT NULL, `web_loading` INTEGER NOT NULL, `varies_device_count` INTEGER, PRIMARY KEY(`package_name`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single hash row at id 42, so creating the tables again
                // never leaves two hashes.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Only appdata is dropped; room_master_table stays and its row is replaced when
                // the tables are created again.
                db.execSQL("DROP TABLE IF EXISTS `appdata`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // The opened database is stored on the base class before the tracker is set up,
                // because the tracker works through it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                // Room's fixed step before migrating: it removes full-text-search sync triggers so
                // a migration can change the tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columns = new HashMap<>(7);
                // The arguments are name, type, NOT NULL flag, primary-key position (1 only for
                // package_name), default value and origin. They must match the CREATE statement
                // exactly, or validation fails.
                _columns.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("current_version", new TableInfo.Column("current_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("available_version", new TableInfo.Column("available_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("version_code", new TableInfo.Column("version_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("last_sync_time", new TableInfo.Column("last_sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("web_loading", new TableInfo.Column("web_loading", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("varies_device_count", new TableInfo.Column("varies_device_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are expected, and the empty sets must equal those of
                // the real table.
                final TableInfo _info = new TableInfo("appdata", _columns, new HashSet<>(0), new HashSet<>(0));
                final TableInfo _existing = TableInfo.read(db, "appdata");
                // A mismatch fails the open with the expected and found table shapes, instead of
                // letting queries run against a different schema.
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "appdata(AppData).\n Expected:\n" + _info + "\n Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, HASH, "1e8f2a6c9b3d4f0a7c5e2b8d6a4f1c09");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        // The configured factory builds the helper from config's file name; with a null name
        // SQLite keeps the database in memory.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // appdata is the only table watched for changes, with no shadow tables or views.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "appdata");
    }

    @Override
    public void clearAllTables() {
        // Refused on the main thread, because clearing blocks on disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deletes every row but keeps the table and the identity hash.
            _db.execSQL("DELETE FROM `appdata`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the deletions into the main
            // file, and VACUUM, which cannot run inside a transaction, then shrinks it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // VersionDao needs no type converters.
        _typeConvertersMap.put(VersionDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required.
        return new HashSet<>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations exist, so any version change relies on migrations given in the
        // configuration.
        return new ArrayList<>();
    }

    @Override
    public VersionDao versionDao() {
        // Once the DAO exists it is returned without taking the lock.
        if (_versionDao != null) {
            return _versionDao;
        }
        synchronized (this) {
            // Checked again under the lock, so two threads that both passed the first check still
            // build only one VersionDao_Impl.
            if (_versionDao == null) {
                _versionDao = new VersionDao_Impl(this);
            }
            return _versionDao;
        }
    }
}
