/*
 * Declares lookups of a staff post's singular and plural labels.
 */
package com.zenrorio.feature.moreinfo.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.contentcard.StaffPost

interface StaffNameMapper : Mapper<StaffPost, String> {
    fun getPostNameOneItem(key: StaffPost): String
    fun getPostNameSomeItems(key: StaffPost): String
}
