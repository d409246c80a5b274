/*
 * Decodes a VOD item's relationship block from the keys given in each SerialName and exposes every
 * relationship as plain ids through VodRelationMetadata. Only the show link is required. The other
 * links default to null when their key is absent, and the getters pass that null through instead
 * of returning an empty list.
 */
package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.relation.ListRelationShipData
import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelationVodMetadataImpl(
    @SerialName("show") val _show: RelationShipData,
    @SerialName("genres") val _genres: ListRelationShipData? = null,
    @SerialName("parent-metadata") val _parentMetadata: RelationShipData? = null,
    @SerialName("seasons") val _seasons: ListRelationShipData? = null,
    @SerialName("episodes") val _episodes: ListRelationShipData? = null,
    @SerialName("recommendations") val _recommendations: ListRelationShipData? = null,
    @SerialName("staff") val _staff: ListRelationShipData? = null,

    ) : VodRelationMetadata {
    override fun getParentMetadata(): String? = _parentMetadata?.data?.id

    /**
     * The ids keep the order of the decoded list, and duplicates are not removed.
     */
    override fun getEpisodes(): List<String>? = _episodes?.data?.map { it.id }

    override fun getSeasons(): List<String>? = _seasons?.data?.map { it.id }

    override fun getRecommendations(): List<String>? = _recommendations?.data?.map { it.id }

    /**
     * This never returns null, because decoding fails if the show key is absent.
     */
    override fun getShowId(): String = _show.data.id

    override fun getStaff(): List<String>? = _staff?.data?.map { it.id }
}
