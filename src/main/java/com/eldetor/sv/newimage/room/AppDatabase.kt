package com.eldetor.sv.newimage.room

import analytics.event.EventDao
import android.content.Context
import f5.n_2
import f5.u_2
import wallet.WalletDao

abstract class AppDatabase : u_2() {

    abstract fun eventDao(): EventDao

    abstract fun walletDao(): WalletDao

    companion object {
        /**
         * Volatile, so a thread taking the unlocked fast path below sees the instance written
         * inside the lock.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            val existingInstance = INSTANCE
            if (existingInstance != null) {
                return existingInstance
            }

            return synchronized(this) {
                // The application context keeps the cached database from holding an activity
                // alive.
                val instance = n_2.a(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "event_database"
                )
                    .d()

                INSTANCE = instance
                instance
            }
        }
    }
}
