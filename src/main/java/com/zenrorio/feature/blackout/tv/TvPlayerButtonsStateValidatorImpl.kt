/*
 * Works out which TV player controls (replay, live, seekbar, ratio and quality buttons) are
 * enabled, and which blackout message is shown, for a channel's program. The three-argument invoke
 * branches on the kind of blackout state and on whether the program is PAST. It builds each state
 * from CommonManageActionImpl and AdditionalManageActionImpl, and gets the message from the
 * injected mapper through checkBoMessage. When no blackout kind matches, the channel's content
 * status stands in for one. The one-argument invoke finds the channel's current EPG event and
 * passes it on as a CURRENT program.
 */
package com.zenrorio.feature.blackout.tv

import com.zenrorio.blackout.BlackoutToBoMessageMapper
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.blackout.tv.model.BlackoutCu
import com.zenrorio.blackout.tv.model.BlackoutSo
import com.zenrorio.blackout.tv.model.BlackoutState
import com.zenrorio.blackout.tv.model.CommonManageActionImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.kotlinutil.extensions.then

class TvPlayerButtonsStateValidatorImpl(
    private val epgProvider: IEpgProvider,
    private val channelsProvider: ChannelsProvider,
    private val blackoutToMessageMapper: BlackoutToBoMessageMapper
) : TvPlayerButtonsStateValidator {
    override operator fun invoke(
        programType: ProgramTimeType,
        blackout: Blackout,
        channelServiceId: String
    ): BlackoutTvControlsStateImpl {
        // Looked up before branching but read only by the fallback branch, where a missing channel
        // leads to the default state.
        val currentChannel = channelsProvider.getChannel(channelServiceId)
        val result: BlackoutTvControlsStateImpl = when {
            // Live blackout: replay and all seekbar and ratio controls are off. Only the live
            // button flag depends on programType being PAST, and this is the only branch that
            // passes on the blackout start time string.
            BlackoutState.BlackoutLive == blackout.blackoutState -> {
                BlackoutTvControlsStateImpl(
                    playerManageAction = (programType == ProgramTimeType.PAST).then(
                        CommonManageActionImpl(
                            isReplayEnabled = false,
                            isLiveEnabled = true
                        ),
                        CommonManageActionImpl(
                            isReplayEnabled = false,
                            isLiveEnabled = false
                        )
                    ),
                    additionalManageAction = AdditionalManageActionImpl(
                        isSeekbarEnabled = false,
                        isSeekbarActivated = false,
                        isRatioButtonEnabled = false
                    ),
                    message = checkBoMessage(blackout, programType),
                    blackoutStartTimeString = blackout.blackoutStartTimeString
                )
            }
            // Must stay ahead of the BlackoutCu check, because a BlackoutCuSo is passed to getCuBo
            // as a BlackoutCu and the later branch would otherwise claim it. Whether programType
            // is PAST decides, through `then`, between the catch-up rules of getCuBo and a state
            // with replay and the quality button disabled.
            blackout.blackoutState is BlackoutState.BlackoutCuSo -> {
                // This is combination for CU and SO blackout case
                val cuSoBlackout = blackout.blackoutState as BlackoutState.BlackoutCuSo
                (programType == ProgramTimeType.PAST).then(
                    getCuBo(cuSoBlackout, blackout, programType),
                    BlackoutTvControlsStateImpl(
                        playerManageAction = CommonManageActionImpl(
                            isReplayEnabled = false
                        ),
                        additionalManageAction = AdditionalManageActionImpl(
                            isQualityButtonEnabled = false
                        ),
                        message = checkBoMessage(blackout, programType)
                    )
                )
            }
            // Start-over only: replay and the quality button are on exactly for PAST programs, so
            // a CURRENT program gets both disabled.
            blackout.blackoutState is BlackoutSo -> {
                BlackoutTvControlsStateImpl(
                        playerManageAction = CommonManageActionImpl(
                            isReplayEnabled = programType == ProgramTimeType.PAST
                        ),
                        additionalManageAction = AdditionalManageActionImpl(
                            isQualityButtonEnabled = programType == ProgramTimeType.PAST
                        ),
                        message = checkBoMessage(blackout, programType)
                )
            }
            blackout.blackoutState is BlackoutCu -> {
                val cuBlackout = blackout.blackoutState as BlackoutCu
                getCuBo(cuBlackout, blackout, programType)
            }
            else -> {
                // No blackout kind matched, so the state comes from the channel's content status.
                // A null channel skips this and leaves null for the default below.
                var blackoutTvControlsState = currentChannel?.let { channel ->
                    checkBlackoutByChannelContentStatus(channel.contentId, programType)
                }

                if (blackoutTvControlsState == null)
                    blackoutTvControlsState = BlackoutTvControlsStateImpl()

                blackoutTvControlsState
            }
        }
        return result
    }

    /**
     * Controls are blocked only when the program is PAST and the catch-up blackout has already
     * started. Example: PAST with isBlackoutStarted true gives replay, seekbar, seekbar activation
     * and ratio all false, while a CURRENT program keeps them all true whatever isBlackoutStarted
     * says.
     */
    private fun getCuBo(
            data: BlackoutCu,
            blackout: Blackout,
            programTimeType: ProgramTimeType
    ): BlackoutTvControlsStateImpl {
        val blackoutStarted = programTimeType == ProgramTimeType.PAST && data.isBlackoutStarted
        val isReplayEnabled = !blackoutStarted
        val isSeekBarEnabled = !blackoutStarted
        return BlackoutTvControlsStateImpl(
            playerManageAction = CommonManageActionImpl(
                isReplayEnabled = isReplayEnabled
            ),
            additionalManageAction = AdditionalManageActionImpl(
                isSeekbarEnabled = isSeekBarEnabled,
                isSeekbarActivated = isSeekBarEnabled,
                isRatioButtonEnabled = isSeekBarEnabled
            ),
            message = checkBoMessage(blackout, programTimeType)
        )
    }

    /**
     * Finds the channel, then its current EPG event, and evaluates that event as a CURRENT
     * program. The event is cast to Blackout, which throws ClassCastException if it is not one. A
     * missing channel or event gives the default state, so the returned value is never null.
     */
    override operator fun invoke(channelServiceId: String): BlackoutTvControlsStateImpl {
        val currentChannel = channelsProvider.getChannel(channelServiceId)

        var blackoutTvControlsState: BlackoutTvControlsStateImpl? = null

        if (currentChannel != null) {
            val epgEvent = epgProvider.getCurrentForChannel(currentChannel.serviceID)
            epgEvent?.let {
                blackoutTvControlsState = invoke(ProgramTimeType.CURRENT, it as Blackout, channelServiceId)
            }
        }

        if (blackoutTvControlsState == null)
            blackoutTvControlsState = BlackoutTvControlsStateImpl()

        return blackoutTvControlsState!!
    }

    /**
     * Validate channel state based on channel content transmission statuses, for the case when there is no
     * blackout
     */
    private fun checkBlackoutByChannelContentStatus(
            channelContentId: String,
            programTimeType: ProgramTimeType
    ): BlackoutTvControlsStateImpl {
        // isCatchUpAvaliable picks, through `then` on whether the program is PAST, between the
        // catch-up and start-over flags, and it drives both replay and the quality button.
        val channelState = channelsProvider.getContentStatusForChannel(channelContentId)
        val availableInPast = programTimeType == ProgramTimeType.PAST
        val isCatchUpAvaliable = availableInPast.then(channelState.isCatchupEnabled(), channelState.isStartOverEnabled())

        // The message comes from a BlackoutImpl whose flags are the negations of the content
        // status. For example, live enabled and catch-up disabled give blackoutLive false and
        // blackoutCu true, so the mapper handles a disabled capability the same way as a blackout.
        return BlackoutTvControlsStateImpl(
            playerManageAction = CommonManageActionImpl(
                isReplayEnabled = isCatchUpAvaliable,
                isLiveEnabled = channelState.isLiveEnabled()
            ),
            additionalManageAction = AdditionalManageActionImpl(
                isQualityButtonEnabled = isCatchUpAvaliable
            ),
            message = checkBoMessage(
                    BlackoutImpl(
                        blackoutSo = !channelState.isStartOverEnabled(),
                        blackoutLive = !channelState.isLiveEnabled(),
                        blackoutCu = !channelState.isCatchupEnabled()
                    ), programTimeType
            )
        )
    }

    /**
     * Maps the blackout to the message for the given program time type
     */
    private fun checkBoMessage(blackout: Blackout, timeType: ProgramTimeType) =
        blackoutToMessageMapper(BlackoutToBoMessageMapper.Param(
                blackout = blackout,
                programTimeType = timeType
        ))

}
