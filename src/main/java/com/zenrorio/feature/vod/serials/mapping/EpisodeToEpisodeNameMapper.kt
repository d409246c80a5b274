/*
 * Maps episode fields to a String label; an overload packs loose arguments into Param for the
 * single-argument map.
 */
package com.zenrorio.feature.vod.serials.mapping

import com.zenrorio.common.Mapper

/**
 * The overload returns String?, which is null when the label is empty and filmName is null;
 * filmName must be passed by name when the defaulted arguments before it are skipped.
 */
interface EpisodeToEpisodeNameMapper :
    Mapper<EpisodeToEpisodeNameMapper.Param, String> {

    /**
     * filmName is used when map(Param) gives an empty string.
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
    ).ifEmpty { filmName }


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
