package com.zenrorio.vod.model.attributes

import com.zenrorio.serials.contentcard.model.episode.EpisodeAttr
import com.zenrorio.serials.contentcard.model.movie.MovieAttr
import com.zenrorio.serials.contentcard.model.season.SeasonAttr

/**
 * Attributes of a "vod-metadata" resource. One resource type carries films, serials, seasons and
 * episodes, so it is each of their attribute sets and the mappers pick the one its vod-type names.
 */
interface AttrVodMetadata : MovieAttr, SeasonAttr, EpisodeAttr {
    override val id: String
    override val filmName: String
}
