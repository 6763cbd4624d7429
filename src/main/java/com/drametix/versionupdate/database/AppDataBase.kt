/*
 * Keeps a single shared Room database, built on first use, with AppData as its only table, and
 * hands out its VersionDao.
 */
package com.drametix.versionupdate.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [AppData::class], version = 1, exportSchema = false)
internal abstract class AppDataBase : RoomDatabase() {

    abstract fun versionDao() : VersionDao

    companion object {
        @Volatile
        private var instance: AppDataBase? = null

        fun getDatabase(context: Context): AppDataBase {
            // The volatile read skips the lock once the database exists. The second check inside
            // synchronized stops two threads that both saw null from building two databases.
            return instance ?: synchronized(this) {
                instance?.let { return it }
                // Database and table are created
                val RoomInstance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDataBase::class.java,
                    "verson_update_db"
                ).build()
                instance = RoomInstance
                RoomInstance
            }
        }
    }
}
