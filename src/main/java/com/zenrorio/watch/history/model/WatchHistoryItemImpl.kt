/*
 * Adapts a deserialized watch-history record to the WatchHistoryItem interface, computing each
 * property from its attributes and relationship links on every read.
 */
package com.zenrorio.watch.history.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import com.zenrorio.watch.history.WatchHistoryItem
import kotlinx.serialization.Serializable

@Serializable
class WatchHistoryItemImpl(
    override val type: String,
    val attributes: AttrWatchHistoryItem,
    val relationships: RelationWatchHistoryItem
) : SerialData(), WatchHistoryItem {
    /**
     * Position is always 0, whatever the record holds.
     */
    override val position: Int
        get() = 0

    override val monetizationLabel: MonetizationLabel?
        get() = attributes.monetizationLabel

    /**
     * Returns the same type-dependent poster choice as verticalPosterUrl.
     */
    override val posterUrl: String?
        get() = verticalPosterUrl

    override val vodType: VodType
        get() = attributes.vodType

    override val name: String
        get() = attributes.name

    /**
     * A missing duration stays null; otherwise the raw value is converted through map to a Long.
     */
    override val duration: Long?
        get() = attributes.duration?.let(::map)

    override val progressInSeconds: Int
        get() = attributes.startWatchSecond

    override val seasonNumber: Int?
        get() = attributes.seasonNumber

    override val episodeNumber: Int?
        get() = attributes.episodeNumber

    // Episodes are identified by their serial when one is linked.
    override val metadataId: String?
        get() = if (vodType == VodType.EPISODE) {
            relationships.serial?.data?.id ?: relationships.vodMetadata.data.id
        } else {
            relationships.vodMetadata.data.id
        }

    override val verticalPosterUrl: String?
        get() {
            // Movies use their own vertical poster and every other type uses the serial's; if that
            // one is null, the generic posterUrl attribute is used.
            return when(vodType) {
                VodType.MOVIE -> attributes.verticalPosterUrl
                else -> attributes.serialVerticalPosterUrl
            } ?: attributes.posterUrl
        }
}
