/*
 * Declares a mapper that turns an optional serial episode, a fallback film name and an optional
 * error into a player UI configuration.
 */
package com.zenrorio.feature.moreinfo.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.feature.player.configuration.PlayerUiConfiguration
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.serials.contentcard.model.episode.Episode

interface SerialEpisodeToPlayerUiConfig : Mapper<SerialEpisodeToPlayerUiConfig.Param, PlayerUiConfiguration> {
    data class Param(val episode: Episode?, val filmName: String?, val error: AppException? = null)
}
