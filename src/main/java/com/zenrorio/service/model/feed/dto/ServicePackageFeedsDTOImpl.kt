/*
 * Describes one service-package feed entry for kotlinx serialization, overriding SerialData's id
 * and type. The attributes key must be present, and a missing relationships key decodes to null.
 */
package com.zenrorio.service.model.feed.dto

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.Serializable

@Serializable
internal data class ServicePackageFeedsDTOImpl(
    override val id: String,
    override var type: String,
    val attributes: AttributesServicePackageFeedsImpl,
    val relationships: RelationshipsServicePackageFeedsImpl? = null
) : SerialData()
