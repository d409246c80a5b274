package com.zenrorio.feature.moreinfo.mapping

import com.zenrorio.feature.player.configuration.PlayerUiConfiguration
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper

class SerialEpisodeToPlayerUiConfigImpl(private val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper) : SerialEpisodeToPlayerUiConfig {
    override fun map(value: SerialEpisodeToPlayerUiConfig.Param): PlayerUiConfiguration {
        // With a null episode, the cover is empty, the secondary text and age rating are null, and
        // isSmoking is false. The main header falls back to filmName, then to an empty string.
        return PlayerUiConfiguration(
                headerMainText = value.episode?.filmName ?: value.filmName ?: "",
                headerSecondaryText = value.episode?.let { episode ->
                    episodeToEpisodeNameMapper.map(value =
                    EpisodeToEpisodeNameMapper.NamePosition.PLAYER,
                            seasonNumber = episode.seasonNumber,
                            episodeNumber = episode.episodeNumber,
                            episodePart = episode.episodePart,
                            contentTitle = episode.filmName)
                },
                coverUrl = value.episode?.posterUrl ?: "",
                ageRaring = value.episode?.ageRating,
                isSmoking = value.episode?.isSmoking ?: false,
                error = value.error)
    }
}
