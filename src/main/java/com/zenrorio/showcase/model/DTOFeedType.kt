/*
 * Serializable feed-type record that overrides SerialData's id and type and carries
 * AttrDTOFeedType attributes.
 */
package com.zenrorio.showcase.model

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.Serializable

@Serializable
data class DTOFeedType(
    override val id: String,
    override val type: String,
    val attributes: AttrDTOFeedType
) : SerialData()
