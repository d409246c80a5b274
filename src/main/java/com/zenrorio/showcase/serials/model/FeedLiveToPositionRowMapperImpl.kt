/*
 * Turns each kind of feed line into its matching position row by branching on the line's subtype.
 * Each branch copies the id, name, position and items into the row's constructor.
 */
package com.zenrorio.showcase.serials.model

import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase

internal class FeedLiveToPositionRowMapperImpl : FeedLiveToPositionRowMapper {
    /**
     * This is an expression body, so the when must be exhaustive and has no else branch. Adding a
     * FeedLine subtype stops compiling until a branch is added here.
     */
    override fun map(value: ShowCase.FeedLine): PositionRowImpl =
        when (value) {
            is ShowCase.FeedLine.Vod.Content -> PositionRowImpl.VodRow(
                value.id,
                value.feedType,
                value.vodItemCount,
                value.position,
                value.name,
                value.items ?: listOf(),
                value.metaCount
            )
            is ShowCase.FeedLine.Vod.Collection -> PositionRowImpl.VodCollectionRow(
                value.id,
                value.vodItemCount,
                value.position,
                value.name,
                value.items ?: listOf(),
                value.metaCount
            )
            is ShowCase.FeedLine.Recommendation -> when (value) {
                is ShowCase.FeedLine.Recommendation.Typed -> PositionRowImpl.HomeRow.Typed(
                    value.id,
                    value.name,
                    value.position,
                    value.feedType,
                    value.items ?: listOf(),
                    value.paginationUrl,
                    value.pagination
                )
                is ShowCase.FeedLine.Recommendation.NotTyped ->
                    PositionRowImpl.HomeRow.NotTyped(
                        value.id,
                        value.name,
                        value.position,
                        value.items ?: listOf(),
                        value.paginationUrl,
                        value.pagination
                    )
            }
            is ShowCase.FeedLine.Genre -> PositionRowImpl.GenreRow(
                value.id,
                Int.MAX_VALUE,
                value.position,
                value.name,
                value.items,
                value.pagination?.isLastPage ?: true
            )
        }
}
