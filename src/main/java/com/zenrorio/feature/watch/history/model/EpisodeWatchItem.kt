/*
 * Extends the film playback item with an optional episode identifier.
 */
package com.zenrorio.feature.watch.history.model

interface EpisodeWatchItem : FilmWatchItem {
    val episodeId: String?
}
