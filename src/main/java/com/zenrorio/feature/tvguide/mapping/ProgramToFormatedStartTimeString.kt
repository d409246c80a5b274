/*
 * Declares a mapper from a TimeProgressItem to a start-time String.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.model.TimeProgressItem

interface ProgramToFormatedStartTimeString : Mapper<TimeProgressItem,String>
