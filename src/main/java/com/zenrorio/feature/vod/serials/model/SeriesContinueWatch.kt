/*
 * Continue-watch position; by default no season index and no season id.
 */
package com.zenrorio.feature.vod.serials.model

interface SeriesContinueWatch {

    val seasonIndex: Int?
        get() = null

    val episodeIndex: Int

    val seasonId: String?
        get() = null
}
