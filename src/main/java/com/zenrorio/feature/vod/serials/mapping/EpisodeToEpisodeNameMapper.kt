package com.zenrorio.feature.vod.serials.mapping

import com.zenrorio.common.Mapper

interface EpisodeToEpisodeNameMapper :
    Mapper<EpisodeToEpisodeNameMapper.Param, String> {

    /**
     * filmName is used only when map(Param) returns null, not when it returns an empty string.
     */
    fun map(
        namePosition: NamePosition,
        seasonNumber: Int? = null,
        episodeNumber: Int? = null,
        episodePart: String? = null,
        filmName: String?
    ) = map(
        Param(
            namePosition,
            seasonNumber,
            episodeNumber,
            episodePart
        )
    ) ?: filmName


    data class Param(
        val position: NamePosition,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val episodePart: String?
    )

    enum class NamePosition {
        PLAYER,
        CARD,
        CONTINUE_WATCH
    }
}
