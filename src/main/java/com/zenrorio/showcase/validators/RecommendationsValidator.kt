/*
 * Declares a yes/no check on whether content may be recommended, given either a whole channel by
 * ID or one program with its blackout data and time type.
 */
package com.zenrorio.showcase.validators

import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout

interface RecommendationsValidator {
    sealed class Param {
        abstract val channelID: String

        data class Channel(override val channelID: String) : Param()

        data class Program(
            override val channelID: String,
            val blackout: Blackout,
            val programTimeType: ProgramTimeType
        ) : Param()
    }

    operator fun invoke(param: Param): Boolean
}
