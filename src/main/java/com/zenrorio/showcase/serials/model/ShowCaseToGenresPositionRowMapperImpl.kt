/*
 * Rebuilds a GenreRow from a Param, taking identity and layout from its wrapped row and items from
 * its feed line. It sets the item count to Int.MAX_VALUE.
 */
package com.zenrorio.showcase.serials.model

import com.zenrorio.showcase.model.PositionRowImpl

internal class ShowCaseToGenresPositionRowMapperImpl : ShowCaseToGenrePositionRowMapper {
    override fun map(value: ShowCaseToGenrePositionRowMapper.Param): PositionRowImpl {
        return PositionRowImpl.GenreRow(
            value.id, Int.MAX_VALUE,
            value.position,
            value.name,
            value.content,
            value.isLastPage()
        )
    }
}
