/*
 * Declares a mapper from a player configuration plus a domain code to VodStreamData.
 */
package com.zenrorio.feature.player.mappers

import com.zenrorio.common.Mapper
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.VodStreamData

interface PlayerConfigurationToVodStreamDataMapper : Mapper<PlayerConfigurationToVodStreamDataMapper.Param, VodStreamData> {

    /**
     * Bundles both inputs, since map takes a single value.
     */
    data class Param(val configuration: PlayerConfiguration, val domainCode: String)
}
