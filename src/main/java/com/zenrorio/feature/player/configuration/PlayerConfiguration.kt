/*
 * Declares the parcelable settings a player screen reads: the stream source and timing, content
 * identifiers, display details and an optional error.
 */
package com.zenrorio.feature.player.configuration

import android.os.Parcelable
import com.zenrorio.kotlinutil.model.AppException

interface PlayerConfiguration : Parcelable{
    val isSerial: Boolean
    val error: AppException?
    val streamUrl: String
    /**
     * The only mutable member, so that playback progress can be stored back into the
     * configuration.
     */
    var position: Long
    val adUrl: String?
    val startTime: Long?
    val endTime: Long?
    val isTrailer: Boolean
    val contentId: String
    val metadataId: String?
    val name: String
    val secondName: String?
    val posterUrl: String
    val ageRating: Int?
    val isSmoking: Boolean
    val progressString: String
}
