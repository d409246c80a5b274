/*
 * Declares a mapper from a staff post and its item count to a label.
 */
package com.zenrorio.feature.moreinfo.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.contentcard.StaffPost

interface MapperStaffPostToPluralStaffPostString : Mapper<MapperStaffPostToPluralStaffPostString.Param, String> {
    data class Param(val key: StaffPost, val itemCount: Int)
}
