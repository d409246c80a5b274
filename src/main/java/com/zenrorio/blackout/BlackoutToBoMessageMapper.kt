/*
 * Declares the mapping from a blackout and its program time type to a message; the nullable output
 * lets an implementation return none.
 */
package com.zenrorio.blackout

import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.common.Mapper

interface BlackoutToBoMessageMapper : Mapper<BlackoutToBoMessageMapper.Param, BoMessages?> {

    data class Param(
        val blackout: Blackout,
        val programTimeType: ProgramTimeType
    )
}
