/*
 * Serializable VOD feed record whose id and type override SerialData; attributes are required,
 * while relationships is nullable and a var, so it can be reassigned after construction.
 */
package com.zenrorio.showcase.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrVodFeed
import com.zenrorio.vod.model.relation.RelationVodFeed

import kotlinx.serialization.Serializable

@Serializable
data class DTOVodFeeds(
    override val id: String,
    override val type: String,
    val attributes: AttrVodFeed,
    var relationships: RelationVodFeed?
) : SerialData()
