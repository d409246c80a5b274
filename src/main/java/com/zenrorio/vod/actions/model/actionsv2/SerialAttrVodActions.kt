/*
 * Serial-level action data: per-season actions plus the continue-watching position. isJustStarted
 * is true only when the episode number is 1 and the season number is 1 or null; episode 1 of
 * season 2 gives false.
 */
package com.zenrorio.vod.actions.model.actionsv2

interface SerialAttrVodActions {
    val seasons: List<SeasonAction>?
    val continueEpisodeNumber: Int?
    val continueSeasonNumber: Int?
    val continueEpisodePart: String?
    val playbackEpisodeId: String?
    val playbackSeasonId: String?

    /**
     * When both are equal to 1 user just started watch this serial.
     * */
    fun isJustStarted() = continueEpisodeNumber == (continueSeasonNumber ?: FIRST_SEASON_EPISODE_NUMBER) &&
            continueEpisodeNumber == FIRST_SEASON_EPISODE_NUMBER

    companion object {
        private const val FIRST_SEASON_EPISODE_NUMBER = 1
    }
}
