package com.zenrorio.database

import android.content.Context
import androidx.room.Room

/**
 * Builds the application's Room database.
 */
class DatabaseConfigurator(private val context: Context) {

    /**
     * The schema has no migrations, so a version change recreates the tables.
     */
    fun createAndConfigDataBase(): AppDatabase =
        Room.databaseBuilder(context.applicationContext, AppDatabaseImpl::class.java, DATABASE_NAME)
            .fallbackToDestructiveMigration()
            .build()

    companion object {
        private const val DATABASE_NAME = "app_database"
    }
}
