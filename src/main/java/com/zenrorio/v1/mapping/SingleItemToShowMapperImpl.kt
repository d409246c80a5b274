/*
 * Converts a single-item show response into a ShowImpl, copying plain fields and resolving related
 * countries, genres and staff by id against the response's included entries. createIncluded drops
 * null entries and hands off to joinBy, which keeps only matches castable to the requested type;
 * countries and genres are then flattened to one string, while staff stays a list.
 */
package com.zenrorio.v1.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.contentcard.model.Show
import com.zenrorio.v1.model.DTOCountry
import com.zenrorio.v1.model.DTOGenre
import com.zenrorio.v1.model.DTOShow
import com.zenrorio.v1.model.ShowImpl
import com.zenrorio.vod.model.DTOStaff

class SingleItemToShowMapperImpl : SingleItemToShowMapper {

    /**
     * Without a data payload no show is built, whatever included holds.
     */
    override fun map(value: Item.ReceiveSingleItem<DTOShow>): Show? {
        return value.data?.let {
            createShow(it, value.included)
        }
    }


    private fun createShow(dtoShow: DTOShow, included: List<SerialData?>?): Show {
        return ShowImpl(
            showId = dtoShow.id,
            countries = dtoShow.relationships?.countires?.let {
                // Names join with ", " through DTOCountry.toString; a missing relation or included
                // list gives an empty string.
                createIncluded<DTOCountry>(included, it)?.joinToString()
            } ?: "",
            genres = dtoShow.relationships?.genres?.let {
                createIncluded<DTOGenre>(included, it)?.joinToString()
            } ?: "",
            staff = dtoShow.relationships?.staff?.let {
                createIncluded<DTOStaff>(included, it)
            } ?: emptyList(),
            name = dtoShow.name,
            year = dtoShow.year,
            originalName = dtoShow.originalName,
            posterUrl = dtoShow.posterUrl,
            verticalPosterUrl = dtoShow.verticalPosterUrl,
            ageRating = dtoShow.ageRating,
            description = dtoShow.description,
            trailerUrl = dtoShow.trailerUrl,
            duration = dtoShow.duration,
            budget = dtoShow.budget,
            seasonNumber = dtoShow.seasonNumber,
            episodeNumber = dtoShow.episodeNumber,
            isSmoking = dtoShow.isSmoking,
            part = dtoShow.part
        )
    }

    // Resolves the given ids to the included entries of type T, in the order of the ids.
    private inline fun <reified T> createIncluded(included: List<SerialData?>?, ids: List<String>?): List<T>? {
        if (included == null || ids == null) return null
        val safeIncluded: List<SerialData> = included.filterNotNull()
        // Example: ids [a, b] against a country a and a genre b yield only country a when T is
        // DTOCountry, since the genre fails the cast; duplicate ids or duplicate entry ids repeat
        // matches.
        return joinBy(ids, safeIncluded, { _, data: SerialData -> data as? T }, { id, data: SerialData -> id == data.id })

    }

    /**
     * Result order follows source first, then collection order within each source item.
     */
    private inline fun <T, U, R> joinBy(
        source: Collection<T>,
        collection: Collection<U>,
        crossinline mapItem: (T, U) -> R?,
        crossinline predicate: (T, U) -> Boolean
    ): List<R> =
        source.flatMap { s -> collection.filter { predicate(s, it) }.mapNotNull { mapItem(s, it) } }

}
