/*
 * Picks the singular or plural label for a staff post based on the item count.
 */
package com.zenrorio.feature.moreinfo.mapping

class MapperStaffPostStringToPluralStaffPostStringImpl(
        private val staffTitleMapper: StaffNameMapper
) : MapperStaffPostToPluralStaffPostString {

    override fun map(value: MapperStaffPostToPluralStaffPostString.Param): String {
        // Only counts above one use the plural, so both 0 and 1 give the singular.
        return if (value.itemCount > 1) {
            staffTitleMapper.getPostNameSomeItems(value.key)
        } else {
            staffTitleMapper.getPostNameOneItem(value.key)
        }
    }
}
