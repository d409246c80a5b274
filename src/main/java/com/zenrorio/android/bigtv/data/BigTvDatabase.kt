package com.zenrorio.android.bigtv.data

import androidx.room.Database
import androidx.room.RoomDatabase
import com.zenrorio.android.bigtv.api.model.ui.BigTvDataItem

/**
 * Stores the TNS configuration per channel; BigTvDatabase_Impl is its Room implementation.
 */
@Database(entities = [BigTvDataItem::class], version = 1, exportSchema = false)
abstract class BigTvDatabase : RoomDatabase() {
    abstract fun tnsConfigDao(): TnsConfigDao
}
