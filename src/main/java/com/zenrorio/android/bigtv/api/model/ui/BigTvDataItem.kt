/*
 * Room entity that maps each item to one row of TnsConfigTable.
 */
package com.zenrorio.android.bigtv.api.model.ui

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows are unique by id, which is the primary key.
 */
@Entity(tableName = "TnsConfigTable")
data class BigTvDataItem(
    @PrimaryKey val id: String,
    val catId: Int,
    val vcId: Int,
    val vcVersion: Int,
    val accountName: String,
    val tmSec: String,
    val channelId: Long
)
