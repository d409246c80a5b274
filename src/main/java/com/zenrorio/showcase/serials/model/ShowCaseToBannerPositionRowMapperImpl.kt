/*
 * Builds a BannerRow from a banner block, copying its id, position, name and items unchanged; no
 * item count is passed.
 */
package com.zenrorio.showcase.serials.model

import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase

internal class ShowCaseToBannerPositionRowMapperImpl : ShowCaseToBannerPositionRowMapper {
    override fun map(value: ShowCase.Banners): PositionRowImpl {
        return PositionRowImpl.BannerRow(
            value.id,
            value.position,
            value.name,
            value.items
        )
    }
}
