/*
 * Holds one genre decoded by kotlinx.serialization as a GenrePosition, with hyphenated keys mapped
 * onto camel-case properties.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.vod.model.GenrePosition
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only strId and posterUrl may be absent from the input; any other missing key makes decoding
 * fail.
 */
@Serializable
data class AttrGenres(
    override val strId: String = "",
    @SerialName("poster-url")
    override val posterUrl: String? = null,
    override val name: String,
    override val position: Int,
    @SerialName("items-url")
    override val itemsUrl: String,
    @SerialName("items-for-main-url")
    override val itemsForMainUrl: String,
    @SerialName("items-for-serials-url")
    override val itemsForSerialsUrl: String
) : GenrePosition
