/*
 * Holds a series' resume position and season list, and derives from them whether playback sits at
 * the very start.
 */
package com.zenrorio.vod.actions

interface SerialAttrVodActions {
    val continueEpisodeNumber: Int?
    val continueEpisodePart: String?
    val continueSeasonNumber: Int?
    val playbackSeasonId: String?
    val playbackEpisodeId: String?
    val seasons: List<SeasonAction>?

    // True only for the first episode of the first season
    val isJustStarted: Boolean
        get() {
            val currentEpisode: Int? = continueEpisodeNumber
            // A missing season number counts as season 1, so episode 1 with no season still yields
            // true.
            val currentSeason: Int = continueSeasonNumber ?: 1
            var result = false
            // The episode must equal the season before it is compared with 1; episode 2 of season
            // 2 passes this check but then gives false.
            if (currentEpisode != null && currentEpisode == currentSeason) {
                result = continueEpisodeNumber == FIRST_SEASON_EPISODE_NUMBER
            }
            return result
        }

    companion object {
        private const val FIRST_SEASON_EPISODE_NUMBER = 1
    }
}
