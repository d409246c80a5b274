/*
 * Converts a vod DTO, plus an optional list of side-loaded records, into the serial content model
 * that matches its vod type. Both map overloads lead to toSerialContentData, which picks a builder
 * by type. The serial and season builders resolve their child id lists against the included
 * records by mapping each match recursively, and the serial builders also turn staff ids into
 * persons. The recursive calls pass no included list, so nested children come back without their
 * own episodes or persons.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.persons.model.Person
import com.zenrorio.persons.model.PersonStaff
import com.zenrorio.serials.contentcard.model.SerialContentDataImpl
import com.zenrorio.serials.contentcard.model.episode.EpisodeAttr
import com.zenrorio.serials.contentcard.model.movie.MovieAttr
import com.zenrorio.serials.contentcard.model.season.SeasonAttr
import com.zenrorio.vod.model.CommonVodMetadata
import com.zenrorio.vod.model.DTOStaff
import com.zenrorio.vod.model.DTOVodDataImpl
import com.zenrorio.vod.model.VodType

class SingleItemToSerialContentDataMapperImpl : SingleItemToSerialContentDataMapper {

    override fun map(value: DTOVodDataImpl, included: List<SerialData>?): SerialContentDataImpl? {

        return toSerialContentData(value, included)
    }

    /**
     * Returns null when the response has no data. Null entries in the included list are dropped
     * before mapping.
     */
    override fun map(value: Item.ReceiveSingleItem<DTOVodDataImpl>): SerialContentDataImpl? {

        return value.data?.let {

            toSerialContentData(it, value.included?.filterNotNull())
        }
    }

    private fun toSerialContentData(
        dtoVodData: DTOVodDataImpl, included: List<SerialData>? = null
    ): SerialContentDataImpl? {

        // Any vod type other than the five listed here yields null, and both map overloads return
        // that null unchanged.
        return when (dtoVodData.attributes.vodType) {


            VodType.MOVIE -> createMovie(dtoVodData)
            VodType.SERIAL_WITH_SEASON -> createSerialWithSeason(dtoVodData, included)
            VodType.SERIAL_WITHOUT_SEASON -> createSerialWithoutSeason(dtoVodData, included)



            VodType.SEASON -> createSeason(dtoVodData, included)
            VodType.EPISODE ->  createEpisode(dtoVodData)

            else -> null
        }
    }

    private fun createEpisode(dtoVodData: DTOVodDataImpl): SerialContentDataImpl.EpisodeImpl {

        return SerialContentDataImpl.EpisodeImpl(
            episode = dtoVodData as EpisodeAttr,
            showId = dtoVodData.showId,
            parentMetadata = dtoVodData.parentMetadata
        )
    }

    private fun createSeason(
        dtoVodData: DTOVodDataImpl,
        included: List<SerialData>?
    ): SerialContentDataImpl.SeasonImpl {

        return SerialContentDataImpl.SeasonImpl(
            season = dtoVodData as SeasonAttr,
            showId = dtoVodData.showId,
            parentMetadata = dtoVodData.parentMetadata,
            episodes = createIncluded<SerialContentDataImpl.EpisodeImpl>(included, dtoVodData.episodes)
        )
    }

    private fun createSerialWithoutSeason(
        dtoVodData: DTOVodDataImpl,
        included: List<SerialData>?
    ): SerialContentDataImpl.SerialWithoutSeasonImpl {

        return SerialContentDataImpl.SerialWithoutSeasonImpl(
            commonVodMetadata = dtoVodData as CommonVodMetadata,
            showId = dtoVodData.showId,
            episodes = createIncluded<SerialContentDataImpl.EpisodeImpl>(included, dtoVodData.episodes),
            persons = createPersons(dtoVodData, included)
        )
    }

    private fun createSerialWithSeason(
        dtoVodData: DTOVodDataImpl,
        included: List<SerialData>?
    ): SerialContentDataImpl.SerialWithSeasonImpl {
        return SerialContentDataImpl.SerialWithSeasonImpl(
            commonVodMetadata = dtoVodData as CommonVodMetadata,
            showId = dtoVodData.showId,
            seasons = createIncluded<SerialContentDataImpl.SeasonImpl>(included, dtoVodData.seasons),
            persons = createPersons(dtoVodData, included)
        )
    }

    private fun createMovie(
        dtoVodData: DTOVodDataImpl
    ): SerialContentDataImpl {

        return SerialContentDataImpl.MovieImpl(
            movie = dtoVodData as MovieAttr,
            showId = dtoVodData.showId
        )
    }

    /**
     * Indexes the included records that are DTOStaff by their id, while all non-staff records
     * share the null key. Each staff id of the DTO is then looked up, ids without a matching
     * DTOStaff are skipped, and the persons keep the DTO's staff order. For example, staff
     * ["a","b"] with only "b" included gives one person. Returns null when either included or
     * staff is null.
     */
    private fun createPersons(
        dtoVodData: DTOVodDataImpl, included: List<SerialData>?
    ): List<Person>? {

        return included?.let {

            val staffById = included.associateBy { (it as? DTOStaff)?.id }

            dtoVodData.staff?.mapNotNull { staffById[it] as? DTOStaff }?.map { it.toPerson() }
        }
    }

    /**
     * posterUrl falls back to an empty string. The id comes from the linked person relationship,
     * not from the staff record's own id.
     */
    fun DTOStaff.toPerson(): Person = PersonStaff(
        posterUrl = attributes.posterUrl ?: "",
        name = attributes.name,
        post = attributes.post,
        id = relationships.person.data.id
    )

    /**
     * Walks the ids in order and maps every included DTOVodDataImpl whose id matches, with no
     * included list passed on. An id with no match adds nothing, and an id that matches two
     * records adds both. Because T is not reified, the cast to T is checked only against
     * SerialContentDataImpl. Returns null when included or ids is null.
     */
    private fun <T : SerialContentDataImpl> createIncluded(
        included: List<SerialData>?, ids: List<String>?
    ): List<T>? {
        return included?.let {

            val notNullIncluded = included.filterNotNull()
            ids?.map { id ->
                notNullIncluded.filter { id == it.id }
                    .mapNotNull { (it as? DTOVodDataImpl)?.let { data -> toSerialContentData(data) } as? T }
            }?.flatten()
        }
    }

    /**
     * Pairs each receiver element with every element of collection that passes predicate, maps
     * each pair and drops null results. For example, [1,2] joined with [1,1] by equality gives two
     * results for 1 and none for 2.
     */
    private fun <T, U, R> Collection<T>.joinBy(
        collection: Collection<U>,
        mapItem: (T, U) -> R?,
        predicate: (T, U) -> Boolean
    ): List<R> {
        return map { t ->
            collection.filter { predicate(t, it) }.mapNotNull { u -> mapItem(t, u) }
        }.flatten()
    }
}
