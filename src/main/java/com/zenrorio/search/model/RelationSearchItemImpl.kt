/*
 * Deserializes a search result's relationships, reading the metadata one from the "vod-metadata"
 * JSON key, and exposes their ids. Every field defaults to null, so each getter returns null when
 * its relationship is absent.
 */
package com.zenrorio.search.model

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelationSearchItemImpl(
    @SerialName("vod-metadata")
    val metaData: RelationShipData? = null,
    val program: RelationSearchItemProgram? = null,
    val channel: RelationShipData? = null,
    val show: RelationShipData? = null
) : RelationSearchItem {

    override fun getMetadataId(): String? {
        return metaData?.data?.id
    }

    override fun getProgramId(): String? {
        return program?.data?.id
    }

    override fun getChannelId(): String? {
        return channel?.data?.id
    }

    override fun getShowId(): String? {
        return show?.data?.id
    }

    /**
     * Null when the program, its links map or the "related" entry is absent, or when that entry is
     * itself null.
     */
    override fun getProgramLink(): String? {
        return program?.links?.get("related")
    }
}
