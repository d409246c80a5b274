/*
 * Decides whether a program counts as blacked out, using its time slot, the Blackout's state and
 * whether playback is live. Each known state has a fixed rule. When the state is null or not
 * listed, the check falls back to ChannelsProvider and reports whether the channel's content has
 * live playback disabled.
 */
package com.zenrorio.feature.blackout.tv

import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.blackout.tv.model.BlackoutState
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider

class BlackoutStateValidatorImpl(private val channelProvider: ChannelsProvider): BlackoutStateValidator {

    override fun isBlackouted(programTimeType: ProgramTimeType?, blackout: Blackout?,
                              channelServiceid: String, isLive: Boolean): Boolean {
        // A null programTimeType leaves both flags false, so only BlackoutLive and the channel
        // fallback can still return true.
        val isPast = (programTimeType == ProgramTimeType.PAST)
        val isCurrent = (programTimeType == ProgramTimeType.CURRENT)
        val blackoutState = blackout?.blackoutState

       // For example, BlackoutCuSo with CURRENT and isLive false gives true, PAST with a started
       // blackout gives true, and FUTURE always gives false.
       return when (blackoutState) {
            // A live blackout blocks the program whatever its time slot or live flag.
            BlackoutState.BlackoutLive -> true
            is BlackoutState.BlackoutCuSo -> when {
                (isCurrent && !isLive) || (isPast && blackoutState.isBlackoutStarted) -> true
                else -> false
            }
            is BlackoutState.BlackoutSoImpl -> when  {
                (isCurrent && !isLive) -> true
                else -> false
            }
            is BlackoutState.BlackoutCuImpl -> when {
                (isPast && blackoutState.isBlackoutStarted) -> true
                else -> false
            }
            BlackoutState.BlackoutFree -> false
            else -> {
                // No known blackout state: fall back to the channel's live availability
                val channelItem = (channelProvider.getChannel(serviceId = channelServiceid))
                // An unknown serviceId yields a null channel, and the elvis then returns false, so
                // the program is not blocked.
                channelItem?.run {
                    !channelProvider.getContentStatusForChannel(contentId = channelItem.contentId).isLiveEnabled()
                } ?: false
            }
        }
    }
}
