package com.zenrorio.serials.contentcard.model.season

import com.zenrorio.vod.model.CommonVodMetadata

/**
 * Metadata of a season; the server may leave out its number.
 */
interface SeasonAttr : CommonVodMetadata {
    override val filmName: String
    val seasonNumber: Int?
}
