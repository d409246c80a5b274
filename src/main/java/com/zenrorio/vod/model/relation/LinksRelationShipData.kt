/*
 * Serializable holder for a nullable self link string.
 */
package com.zenrorio.vod.model.relation

import kotlinx.serialization.Serializable

@Serializable
data class LinksRelationShipData(
  val self: String?,
)
