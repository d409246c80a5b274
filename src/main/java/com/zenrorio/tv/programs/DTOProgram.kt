/*
 * Exposes a serialized program record as an EpgEvent by reading each interface property from its
 * attributes or relationships. Time strings go through formatTime on every read because the
 * getters compute their values instead of storing them.
 */
package com.zenrorio.tv.programs

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.tv.model.EpgEvent
import kotlinx.serialization.Serializable

@Serializable
data class DTOProgram(
    override val id: String,
    override val type: String,
    val attributes: AttrProgram,
    val relationships: RelationProgram
) : SerialData(), EpgEvent {

    /**
     * Show and channel identifiers come from the related resources' data ids, not from the
     * attributes.
     */
    override val showId: String
        get() = relationships.show.data.id
    override val posterUrl: String?
        get() = attributes.posterUrl
    override val name: String
        get() = attributes.name
    override val description: String?
        get() = attributes.description

    override val channelID: String
        get() = relationships.channel.data.id

    override val ageRating: Int?
        get() = attributes.ageRating

    // Falls back to the general expire time when no catch-up expire time is set
    override val expireDate: Long?
        get() = formatTime(attributes.catchupExpireTimeString ?: attributes.expireTime)

    override val trailerUrl: String?
        get() = attributes.trailerUrl

    /**
     * Start and end times are derived from the attribute values through formatTime on each access.
     */
    override val startTime: Long
        get() = formatTime(attributes.startTime)
    override val endTime: Long
        get() = formatTime(attributes.endTime)

    /**
     * Unlike expireDate, this stays null when no catch-up expire time string is present rather
     * than falling back.
     */
    override val catchupExpireTime: Long?
        get() = attributes.catchupExpireTimeString?.let { formatTime(it) }
    override val blackoutSo: Boolean
        get() = attributes.balckoutSo
    override val blackoutLive: Boolean
        get() = attributes.blackoutLive
    override val blackoutCu: Boolean
        get() = attributes.blackoutCu
    override val blackoutCuStart: String?
        get() = attributes.blackoutCuStart
}
