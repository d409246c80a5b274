/*
 * Contract for rebuilding the continue-watch row: invoking with the singleton Param yields an
 * optional PositionRowImpl, while getContinueWatchVod refills one typed feed line.
 */
package com.zenrorio.showcase.continuewatch

import com.zenrorio.common.UseCase
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase

interface UpdateContinueWatchUseCase : UseCase<UpdateContinueWatchUseCase.Param, PositionRowImpl?> {

    object Param : UseCase.Param

    suspend fun getContinueWatchVod(feed: ShowCase.FeedLine.Recommendation.Typed): ShowCase.FeedLine?
}
