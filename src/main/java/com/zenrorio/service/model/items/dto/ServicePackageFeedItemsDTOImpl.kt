/*
 * Holds one service package feed item for kotlinx serialization, overriding the id and type that
 * SerialData declares.
 */
package com.zenrorio.service.model.items.dto

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.Serializable

/**
 * Attributes go through a custom serializer and may be null, while relationships are required.
 */
@Serializable
data class ServicePackageFeedItemsDTOImpl(
        override val id: String,
        override val type: String,
        @Serializable(with = AttributesServicePackageFeedItemsSerializer::class)
        val attributes: AttributesServicePackageFeedItemsImpl?,
        val relationships: RelationsServicePackageFeedItemsImpl,
): SerialData()
