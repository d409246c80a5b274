/*
 * Models serial content card data as a sealed hierarchy covering serials with and without seasons,
 * seasons, episodes and movies, all sharing mutable show and ratings slots from the base. Each
 * variant forwards its attribute or metadata interface to a wrapped object and adds showId plus
 * parent, child or related data. Setting a season's seasonAction writes the action into its
 * EpisodeImpl objects, so those must be the same instances later read for TVOD state.
 */
package com.zenrorio.serials.contentcard.model

import com.zenrorio.contentcard.model.Show
import com.zenrorio.persons.model.Person
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.episode.EpisodeAttr
import com.zenrorio.serials.contentcard.model.movie.Movie
import com.zenrorio.serials.contentcard.model.movie.MovieAttr
import com.zenrorio.serials.contentcard.model.movie.PersonItems
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.serials.contentcard.model.season.SeasonAttr
import com.zenrorio.serials.contentcard.model.serial.noseason.SerialWithoutSeason
import com.zenrorio.serials.contentcard.model.serial.season.SerialWithSeason
import com.zenrorio.proto.util.logd
import com.zenrorio.vod.actions.model.actionsv2.SeasonAction
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.model.CommonVodMetadata
import com.zenrorio.vod.model.VodItems

sealed class SerialContentDataImpl : CommonVodMetadata, VodShowRelation {
    var show: Show? = null

    var ratings: List<Rating>? = null

    /**
     * CommonVodMetadata members are forwarded to the passed object, while seasons, recommendations
     * and persons stay reassignable after construction.
     */
    class SerialWithSeasonImpl(
        commonVodMetadata: CommonVodMetadata,
        override val showId: String,
        override var seasons: List<Season>?,
        override var recommendations: VodItems? = null,
        override var persons: List<Person>?
    ) : SerialContentDataImpl(),
        SerialWithSeason,
        PersonItems,
        CommonVodMetadata by commonVodMetadata

    class SerialWithoutSeasonImpl(
        commonVodMetadata: CommonVodMetadata,
        override val showId: String,
        override val episodes: List<EpisodeImpl>?,
        override var recommendations: VodItems? = null,
        override var persons: List<Person>?
    ) : SerialContentDataImpl(),
        SerialWithoutSeason,
        PersonItems,
        CommonVodMetadata by commonVodMetadata

    class SeasonImpl(
        season: SeasonAttr,
        override val showId: String,
        override val parentMetadata: String?,
        override val episodes: List<EpisodeImpl>?
    ) : Season, SeasonAttr by season, SerialContentDataImpl() {

        /**
         * A null season number from the attribute becomes 0, so 3 stays 3 and null reads as 0.
         */
        override val seasonNumber: Int = season.seasonNumber ?: 0

        @Transient
        override var seasonAction: SeasonAction? = null
            set(value) {
                // The field is stored before episodes are updated, and assigning null resets every
                // episode to TvodAction.NONE and false.
                field = value
                updateEpisodesState(value)
            }

        // Propagates the season's first TVOD action and buy-and-watch flag to every episode
        private fun updateEpisodesState(seasonAction: SeasonAction?) {
            logd("updateEpisodesState ${seasonAction?.actions?.firstOrNull()} ${episodes?.size}", "SeasonImpl")
            episodes?.forEach { episodeImpl ->
                val action = seasonAction?.actions?.firstOrNull() ?: TvodAction.NONE
                episodeImpl.apply {
                    mainTvodAction = action
                    isSeasonBuyAndWatch = seasonAction?.isSeasonBuyAndWatch() ?: false
                }
            }
        }

        override fun toString(): String {
            // Returns filmName, so string templates and logs show the name rather than the object
            // identity.
            return filmName
        }
    }

    class EpisodeImpl(
        episode: EpisodeAttr,
        override val showId: String,
        override val parentMetadata: String?
    ) : EpisodeAttr by episode, Episode, SerialContentDataImpl() {
        /**
         * Stays NONE until the owning season's seasonAction setter overwrites it; marked
         * transient, so JVM serialization skips it.
         */
        @Transient
        override var mainTvodAction: TvodAction = TvodAction.NONE

        @Transient
        override var isSeasonBuyAndWatch: Boolean = false
    }

    class MovieImpl(
        movie: MovieAttr,
        override val showId: String,
        override var recommendations: VodItems? = null
    ) : MovieAttr by movie, Movie, SerialContentDataImpl()
}
