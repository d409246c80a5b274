/*
 * Declares the contract for mapping a ShowCase.FeedLine to a PositionRowImpl row.
 */
package com.zenrorio.showcase.serials.model

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase

interface FeedLiveToPositionRowMapper : Mapper<ShowCase.FeedLine, PositionRowImpl>
