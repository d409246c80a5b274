/*
 * Parcelable contract for a playable item: stream and ad URLs, content id and optional start
 * second.
 */
package com.zenrorio.feature.watch.history.model

import android.os.Parcelable

interface FilmWatchItem : Parcelable {
    val streamUrl: String?
    val contentId: String?
    val adUrl: String?
    val startWatchSecond: Int?
    val isViewingStarted: Boolean
}
