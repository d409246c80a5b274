/*
 * Serializable feed record extending SerialData, with AttrFeed attributes, relationships and
 * links.
 */
package com.zenrorio.showcase.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrFeed
import com.zenrorio.vod.model.relation.LinksRelationShipData
import com.zenrorio.vod.model.relation.RelationFeed
import kotlinx.serialization.Serializable

/**
 * Because links has a default, decoding accepts input without it; relationships is a var, so it
 * can still be replaced after construction.
 */
@Serializable
data class DTOFeeds(
    override val id: String,
    override val type: String,
    val attributes: AttrFeed,
    var relationships: RelationFeed?,
    val links: LinksRelationShipData? = null
) : SerialData()
