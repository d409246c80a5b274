/*
 * Serializable channel record whose id and type override SerialData's; relationships default to
 * null when absent.
 */
package com.zenrorio.tv.channels

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.Serializable

@Serializable
data class DTOChannel(
    override val id: String,
    override var type: String,
    val attributes: AttrChannel,
    var relationships: RelationChannel? = null,
) : SerialData()
