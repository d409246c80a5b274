/*
 * Holds a serializable purchase record with an id, type, attributes and relationships;
 * relationships is a var, so it can be replaced after construction.
 */
package com.zenrorio.vod.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrVodPurchase
import com.zenrorio.vod.model.relation.RelationVodPurchase
import kotlinx.serialization.Serializable

@Serializable
data class DTOVodPurchase(
    override val id: String,
    override val type: String,
    val attributes: AttrVodPurchase,
    var relationships: RelationVodPurchase,
) : SerialData()
