/*
 * Declares the contract for mapping a ShowCase.Banners block to a PositionRowImpl row.
 */
package com.zenrorio.showcase.serials.model

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase

interface ShowCaseToBannerPositionRowMapper : Mapper<ShowCase.Banners, PositionRowImpl>
