/*
 * Wraps a serial, either with seasons or without them, and adds mutable recommendations, persons
 * and a cached VodActions. Continue-watch positions and action labels are all derived from that
 * cache: the index getters read it on every access, while updateSeasonActions and
 * updateEpisodeActions copy values from it into the seasons or episodes once, at call time. So the
 * cache must be assigned before either update method is called, and the update must be repeated
 * after the cache is replaced. Metadata such as the name, year and poster is forwarded unchanged
 * from the wrapped serial.
 */
package com.zenrorio.feature.vod.serials.model

import com.zenrorio.persons.model.Person
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.movie.PersonItems
import com.zenrorio.serials.contentcard.model.movie.RecommendationItem
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.serials.contentcard.model.serial.noseason.SerialWithoutSeason
import com.zenrorio.serials.contentcard.model.serial.season.SerialWithSeason
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.SeasonAction
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.model.CommonVodMetadata
import com.zenrorio.vod.model.VodItems
import com.zenrorio.vod.monetization.MonetizationLabel

sealed class SerialItem : CommonVodMetadata, RecommendationItem, SeriesContinueWatch, PersonItems {

    /**
     * Replacing this changes actualAction, seasonId and the index getters at once, because they
     * read it on each access; while it is null they fall back to NONE, null or -1.
     */
    abstract var vodActionsCache: VodActions?

    val actualAction: TvodAction
        get() = vodActionsCache?.actions?.firstOrNull() ?: TvodAction.NONE

    data class WithSeason(
        private val serial: SerialWithSeason,
        override var recommendations: VodItems?,
        override var seasons: List<Season>?,
        override var vodActionsCache: VodActions? = null,
        override var persons: List<Person>?
    ) : SerialItem(), SerialWithSeason {

        /**
         * Recomputed on every read by scanning seasons, so it follows later changes to seasons or
         * the cache.
         */
        override val seasonIndex: Int
            get() = continueSeasonIndex()
        override val episodeIndex: Int
            get() = continueEpisodeIndex()

        override val seasonId: String?
            get() = vodActionsCache?.playbackSeasonId

        /**
         * Returns null when no cached season action has the same id as the season.
         */
        private fun getSeasonAction(season: Season?): SeasonAction? {
            return vodActionsCache?.seasons?.find {
                it.id == season?.id
            }
        }

        /**
         * Stores a copy on each Season, so seasons added or a cache set after this call carry
         * stale or missing actions until it runs again.
         */
        fun updateSeasonActions() {
            seasons?.forEach { season -> season.seasonAction = getSeasonAction(season) }
        }

        // Index of the season holding the playback position, or -1 if none
        private fun continueSeasonIndex(): Int {
            // Returns the first match. For example, with season ids [a, b, c] and a playback
            // season id of b, the result is 1.
            seasons?.let {
                it.forEachIndexed { index, season ->
                    if (vodActionsCache?.playbackSeasonId == season.id) return index
                }
                return -1
            }

            return -1
        }

        // Index of the playback episode within the continue season, or -1 if none
        private fun continueEpisodeIndex(): Int {
            // Without a matching season there is no list to search, so the result stays -1.
            if (seasonIndex != -1) {
                seasons?.let {
                    // Searches only the episodes of the continue season. For example, with a
                    // season index of 1 and episode ids [x, y] where the playback id is y, the
                    // result is 1.
                    seasons!![seasonIndex]?.episodes?.forEachIndexed { episodeIndex, episode ->
                        val episodeId = episode.id
                        if (episodeId == vodActionsCache?.playbackEpisodeId) {
                            return episodeIndex
                        }
                    }
                    return -1
                }
            }

            return -1
        }

        /**
         * The getters from here on forward straight to the wrapped serial and read none of the
         * cache.
         */
        override val ageRating: Int
            get() = serial.ageRating
        override val announcementEndTime: String?
            get() = serial.announcementEndTime
        override val announcementStartTime: String?
            get() = serial.announcementStartTime
        override val filmName: String?
            get() = serial.filmName
        override val id: String?
            get() = serial.id
        override val monetizationLabel: MonetizationLabel?
            get() = serial.monetizationLabel
        override val position: Int
            get() = serial.position
        override val posterUrl: String?
            get() = serial.posterUrl
        override val recommCount: Int
            get() = serial.recommCount
        override val recommendationsListName: String?
            get() = serial.recommendationsListName
        override val trailerUrl: String?
            get() = serial.trailerUrl
        override val verticalPosterUrl: String?
            get() = serial.verticalPosterUrl
        override val viewpointsUrl: String?
            get() = serial.viewpointsUrl
        override val year: Int
            get() = serial.year
    }

    data class WithoutSeason(
        private val serial: SerialWithoutSeason,
        override var recommendations: VodItems?,
        override var vodActionsCache: VodActions? = null,
        override var persons: List<Person>?
    ) : SerialItem(), SerialWithoutSeason {

        /**
         * Searches the flat episode list for the first episode whose id equals the cached playback
         * episode id, and gives -1 when the list is null or nothing matches.
         */
        override val episodeIndex: Int
            get() {
                episodes?.forEachIndexed { index, episode ->
                    val episodeId = episode.id
                    if (episodeId == vodActionsCache?.playbackEpisodeId) {
                        return index
                    }
                }
                return -1
            }

        fun updateEpisodeActions() {
            // Every episode gets the same first cached action, or NONE when the cache holds none,
            // so all episodes are labelled alike.
            serial.episodes?.forEach { episode ->
                episode.mainTvodAction = vodActionsCache?.actions?.firstOrNull() ?: TvodAction.NONE
            }
        }

        override val episodes: List<Episode>?
            get() = serial.episodes
        override val ageRating: Int
            get() = serial.ageRating
        override val announcementEndTime: String?
            get() = serial.announcementEndTime
        override val announcementStartTime: String?
            get() = serial.announcementStartTime
        override val filmName: String?
            get() = serial.filmName
        override val id: String?
            get() = serial.id
        override val monetizationLabel: MonetizationLabel?
            get() = serial.monetizationLabel
        override val position: Int
            get() = serial.position
        override val posterUrl: String?
            get() = serial.posterUrl
        override val recommCount: Int
            get() = serial.recommCount
        override val recommendationsListName: String?
            get() = serial.recommendationsListName
        override val trailerUrl: String?
            get() = serial.trailerUrl
        override val verticalPosterUrl: String?
            get() = serial.verticalPosterUrl
        override val viewpointsUrl: String?
            get() = serial.viewpointsUrl
        override val year: Int
            get() = serial.year
    }
}
