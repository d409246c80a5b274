/*
 * Maps a PlayerConfiguration and a domain code to one of three VodStreamData variants. map
 * delegates to a private extension that picks the variant and hands the configuration to a
 * matching factory. Each factory copies a different subset of fields and adds the domain code.
 */
package com.zenrorio.feature.player.mappers

import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.VodStreamData

class PlayerConfigurationToVodStreamDataMapperImpl : PlayerConfigurationToVodStreamDataMapper
{
    override fun map(value: PlayerConfigurationToVodStreamDataMapper.Param): VodStreamData =
        value.configuration.toVodStreamData(value.domainCode)

    private fun PlayerConfiguration.toVodStreamData(
        domainCode: String
    ): VodStreamData {
        // A trailer wins over everything else. For the rest, only an endTime of exactly 0 yields
        // Vod, while a null or any nonzero endTime yields Catchup.
        return if (isTrailer) createTrailerStreamData(
            playerConfiguration = this,
            domainCode = domainCode
        ) else {
            if (endTime == null || endTime != 0L) return createCatchupStreamData(
                playerConfiguration = this,
                domainCode = domainCode
            )
            else createVodStreamData(
                playerConfiguration = this,
                domainCode = domainCode
            )
        }
    }

    // This is the only variant that keeps the saved position, ad URL, second name, serial flag and
    // error.
    private fun createVodStreamData(playerConfiguration: PlayerConfiguration, domainCode: String) =
        VodStreamData.Vod(
            name = playerConfiguration.name,
            secondName = playerConfiguration.secondName,
            contentId = playerConfiguration.contentId,
            streamUrl = playerConfiguration.streamUrl,
            continuePosition = playerConfiguration.position,
            isSmoking = playerConfiguration.isSmoking,
            adUrl = playerConfiguration.adUrl,
            ageRating = playerConfiguration.ageRating,
            metadataId = playerConfiguration.metadataId,
            domainCode = domainCode,
            isSerial = playerConfiguration.isSerial,
            error = playerConfiguration.error
        )

    // Playback starts at 0, and missing start or end times become 0, so a configuration with a
    // null endTime arrives here and leaves with endTime 0.
    private fun createCatchupStreamData(
        playerConfiguration: PlayerConfiguration,
        domainCode: String,
    ) = VodStreamData.Catchup(
        name = playerConfiguration.name,
        streamUrl = playerConfiguration.streamUrl,
        startPosition = 0,
        isSmoking = playerConfiguration.isSmoking,
        startTime = playerConfiguration.startTime ?: 0,
        endTime = playerConfiguration.endTime ?: 0,
        ageRating = playerConfiguration.ageRating,
        contentId = playerConfiguration.contentId,
        metadataId = playerConfiguration.metadataId,
        domainCode = domainCode
    )

    // Starts at 0 and carries no smoking flag, times or saved position.
    private fun createTrailerStreamData(
        playerConfiguration: PlayerConfiguration,
        domainCode: String,
    ) = VodStreamData.Trailer(
        name = playerConfiguration.name,
        streamUrl = playerConfiguration.streamUrl,
        startPosition = 0,
        ageRating = playerConfiguration.ageRating,
        contentId = playerConfiguration.contentId,
        metadataId = playerConfiguration.metadataId,
        domainCode = domainCode
    )
}
