/*
 * Chooses the blackout message to show for a program from its time slot and blackout state. map
 * destructures the parameter and sends it to one of three helpers, one per ProgramTimeType. Those
 * helpers currently match each other case for case. Any other time type, or a state the helpers do
 * not list, maps to null, which means no message.
 */
package com.zenrorio.feature.blackout.tv

import com.zenrorio.blackout.BlackoutToBoMessageMapper
import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.blackout.tv.model.BlackoutState
import com.zenrorio.kotlinutil.extensions.then

class BlackoutToBoMessageMapperImpl : BlackoutToBoMessageMapper {

    override fun map(value: BlackoutToBoMessageMapper.Param): BoMessages? {
        // Destructuring follows Param's component order: the blackout first, then the program time
        // type.
        val (blackout, programTimeType) = value

        // A null or unlisted ProgramTimeType skips the helpers and returns null.
        return when (programTimeType) {
            ProgramTimeType.PAST -> checkForPastBoMessage(blackout)
            ProgramTimeType.FUTURE -> checkForFutureBoMessage(blackout)
            ProgramTimeType.CURRENT -> checkForCurrentBoMessage(blackout)
            else -> null
        }
    }

    private fun checkForCurrentBoMessage(blackout: Blackout): BoMessages? {
        val blackoutState = (blackout.blackoutState)
        return when (blackoutState) {
            // BlackoutLive maps to BoText2, and BlackoutCuSo maps to BoText3.
            BlackoutState.BlackoutLive -> BoMessages.BoText2
            is BlackoutState.BlackoutCuSo -> BoMessages.BoText3
            is BlackoutState.BlackoutCuImpl -> {
                // Emptiness is tested on the state's startTime, while the displayed date comes
                // from blackout.blackoutStartTimeString. For example, a null or empty startTime
                // gives BoText4, and otherwise the result is BoText5 with the replaceKey and that
                // string.
                val isStartDateEmpty = (blackoutState.startTime.isNullOrEmpty())
                // Both arguments are evaluated before then is called, so BoText5 is built, and the
                // start string read, even when BoText4 is returned.
                isStartDateEmpty.then(
                    BoMessages.BoText4,
                    BoMessages
                        .BoText5(
                            replaceKey = blackoutState.replaceKey,
                            date = blackout.blackoutStartTimeString
                        )
                )
            }
            else -> null
        }
    }

    /**
     * Same mapping as for the current slot: BoText2, BoText3, or BoText4/BoText5 depending on the
     * start time, and null otherwise.
     */
    private fun checkForFutureBoMessage(blackout: Blackout): BoMessages? {
        val blackoutState = (blackout.blackoutState)
        return when (blackoutState) {
            BlackoutState.BlackoutLive -> BoMessages.BoText2
            is BlackoutState.BlackoutCuSo -> BoMessages.BoText3
            is BlackoutState.BlackoutCuImpl -> {
                val isStartDateEmpty = (blackoutState.startTime.isNullOrEmpty())
                isStartDateEmpty.then(
                    BoMessages.BoText4,
                    BoMessages
                        .BoText5(
                            replaceKey = blackoutState.replaceKey,
                            date = blackout.blackoutStartTimeString
                        )
                )
            }
            else -> null
        }
    }

    /**
     * Past programs follow the same rules, including null for BlackoutFree and for any unlisted
     * state.
     */
    private fun checkForPastBoMessage(blackout: Blackout): BoMessages? {
        val blackoutState = (blackout.blackoutState)
        return when (blackoutState) {
            BlackoutState.BlackoutLive -> BoMessages.BoText2
            is BlackoutState.BlackoutCuSo -> BoMessages.BoText3
            is BlackoutState.BlackoutCuImpl -> {
                val isStartDateEmpty = (blackoutState.startTime.isNullOrEmpty())
                isStartDateEmpty.then(
                    BoMessages.BoText4,
                    BoMessages.BoText5(
                        replaceKey = blackoutState.replaceKey,
                        date = blackout.blackoutStartTimeString
                    )
                )
            }
            else -> null
        }
    }

}
