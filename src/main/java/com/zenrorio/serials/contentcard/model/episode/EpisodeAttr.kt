package com.zenrorio.serials.contentcard.model.episode

import com.zenrorio.vod.model.CommonVodMetadata

/**
 * Metadata of an episode. The id is the metadata id that actions and next-episode requests take.
 */
interface EpisodeAttr : CommonVodMetadata {
    override val id: String
    val seasonNumber: Int?
    val episodeNumber: Int?
    val episodePart: String?
    val episodeSubName: String?
    val duration: String?
    val isSmoking: Boolean
}
