/*
 * Room database holding event and report-position tables, built on first request and then shared
 * process-wide. Callers get DAOs through the single instance that getDatabase returns.
 */
package com.eldetor.sv.newimage.room

import analytics.event.EventDao
import analytics.event.EventEntity
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import position.ReportPosition
import wallet.WalletDao

@Database(entities = [EventEntity::class, ReportPosition::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun eventDao(): EventDao

    abstract fun walletDao(): WalletDao

    companion object {
        /**
         * Volatile makes a write from one thread visible to the unlocked read in getDatabase.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            val existingInstance = INSTANCE
            if (existingInstance != null) {
                return existingInstance
            }

            return synchronized(this) {
                // Checked again under the lock, so two threads that both saw null build only one
                // database.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "event_database"
                )
                    .build()

                INSTANCE = instance
                instance
            }
        }
    }
}
