/*
 * Models a feed item's relationships block, binding the serialized key "service-package" to one
 * RelationShipData link.
 */
package com.zenrorio.service.model.feed.dto

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RelationshipsServicePackageFeedsImpl(
    @SerialName("service-package")
    val servicePackage: RelationShipData
)
