/*
 * Builds the player's UI configuration from an episode, falling back to the given film name or to
 * blanks when the episode is null.
 */
package com.zenrorio.feature.moreinfo.mapping

import com.zenrorio.feature.player.configuration.PlayerUiConfiguration
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper

class SerialEpisodeToPlayerUiConfigImpl(private val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper) : SerialEpisodeToPlayerUiConfig {
    override fun map(value: SerialEpisodeToPlayerUiConfig.Param): PlayerUiConfiguration {
        // The name prefers the episode's film name, then the param's, then "". secondName stays
        // null without an episode and otherwise comes from the episode name mapper in its PLAYER
        // layout. The error passes through unchanged. For example, a null episode with filmName
        // "X" gives name "X", posterUrl "" and isSmoking false.
        return PlayerUiConfiguration(
                name = value.episode?.filmName ?: value.filmName ?: "",
                secondName = value.episode?.let { episode ->
                    episodeToEpisodeNameMapper.map(namePosition =
                    EpisodeToEpisodeNameMapper.NamePosition.PLAYER,
                            seasonNumber = episode.seasonNumber,
                            episodeNumber = episode.episodeNumber,
                            episodePart = episode.episodePart,
                            filmName = episode.filmName.orEmpty())
                },
                posterUrl = value.episode?.posterUrl ?: "",
                ageRating = value.episode?.ageRating,
                isSmoking = value.episode?.isSmoking ?: false,
                error = value.error)
    }
}
