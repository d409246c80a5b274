package com.zenrorio.database.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class EntityProfile(
    @PrimaryKey val dreId: String,
    val profilePin: String? = null,
)
