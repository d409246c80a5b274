/*
 * Profile table row keyed by the dreid column; pin is nullable, null unless given.
 */
package com.zenrorio.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "profile")
data class EntityProfile(
    @PrimaryKey @ColumnInfo(name = "dreid") val dreId: String,
    @ColumnInfo(name = "pin") val profilePin: String? = null,
)
