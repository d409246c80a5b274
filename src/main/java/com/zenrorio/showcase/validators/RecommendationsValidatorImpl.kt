/*
 * Decides whether a channel or a single program may be recommended by combining channel lookups
 * from ChannelsApi with a blackout check. Both paths first look up the channel by ID and give
 * false when no channel is found. A program must pass three rules, all of which must hold: its
 * channel's categories are not restricted, it is not blacked out, and it can be watched.
 */
package com.zenrorio.showcase.validators

import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.showcase.api.ChannelsApi

class RecommendationsValidatorImpl(
    private val channelApi: ChannelsApi,
    private val blackoutStateValidator: BlackoutStateValidator
) : RecommendationsValidator {
    override fun invoke(param: RecommendationsValidator.Param): Boolean {
        return when (param) {
            is RecommendationsValidator.Param.Channel -> {
                isChannelValid(param.channelID)
            }
            is RecommendationsValidator.Param.Program -> {
                isProgramValid(param.channelID, param.blackout, param.programTimeType)
            }
        }
    }

    /**
     * A program can be watched if catchup is enabled on the channel, or if it is not PAST and the
     * channel is available; a PAST program on a channel without catchup fails even when the
     * channel is available. The last blackout argument is true for every time type except PAST.
     */
    private fun isProgramValid(channelID: String, blackout: Blackout, programTimeType: ProgramTimeType): Boolean {
        return channelApi.getChannelByMdsId(channelID)?.let { channel ->
            channelApi.isCategoryRestricted(channel.categories).not()
                    && blackoutStateValidator.isBlackouted(
                programTimeType,
                blackout,
                channel.serviceID,
                programTimeType != ProgramTimeType.PAST
            ).not()
                    && (channelApi.isChannelCatchupEnabled(channel.contentId) ||
                    (programTimeType != ProgramTimeType.PAST
                            && channelApi.isChannelAvailable(channel.contentId)))
        } ?: false
    }

    /**
     * Only the category restriction is checked here; blackout and availability are ignored.
     */
    private fun isChannelValid(channelID: String): Boolean {
        return channelApi.getChannelByMdsId(channelID)?.let { channel ->
            channelApi.isCategoryRestricted(channel.categories).not()
        } ?: false
    }
}
