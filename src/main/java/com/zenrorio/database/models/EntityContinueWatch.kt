/*
 * Room table row, also kotlinx-serializable, that stores one ContinueWatch progress record per
 * domainCode, keyed by that code.
 */
package com.zenrorio.database.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zenrorio.watch.proceed.ContinueWatch
import kotlinx.serialization.Serializable

@Entity
@Serializable
data class EntityContinueWatch(
    @PrimaryKey
    override val domainCode: String,
    override val filmId: String,
    override val progressInSeconds: Int
) : ContinueWatch
