/*
 * Models the outcome of a payment as Parcelable values: either the stateless Channel singleton or
 * a Vod result carrying playback data for a film or a serial episode. Because both PayResult and
 * Vod are sealed, a when over them can cover every case without an else branch.
 */
package com.zenrorio.feature.pay.model

import android.os.Parcelable
import com.zenrorio.feature.watch.history.model.EpisodeWatchItem
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import kotlinx.parcelize.Parcelize

sealed class PayResult : Parcelable {

    @Parcelize
    object Channel : PayResult()

    /**
     * Film and Serial share these playback fields; Serial also overrides episodeId for
     * EpisodeWatchItem, and both default adUrl to null when it is not given.
     */
    sealed class Vod : PayResult() {

        abstract val isWatchAllowed: Boolean

        abstract val streamUrl: String?

        abstract val contentId: String?

        abstract val isViewingStarted: Boolean

        abstract val startWatchSecond: Int?

        abstract val adUrl: String?

        @Parcelize
        class Film(
            override val isWatchAllowed: Boolean,
            override val streamUrl: String?,
            override val contentId: String?,
            override val isViewingStarted: Boolean,
            override val startWatchSecond: Int?,
            override val adUrl: String? = null
        ) : Vod(), FilmWatchItem

        @Parcelize
        class Serial(
            override val episodeId: String?,
            override val isWatchAllowed: Boolean,
            override val streamUrl: String?,
            override val contentId: String?,
            override val isViewingStarted: Boolean,
            override val startWatchSecond: Int?,
            override val adUrl: String? = null
        ) : Vod(), EpisodeWatchItem

    }
}
