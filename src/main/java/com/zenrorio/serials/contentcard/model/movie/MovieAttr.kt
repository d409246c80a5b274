/*
 * Adds a duration and a smoking flag to the common VOD metadata.
 */
package com.zenrorio.serials.contentcard.model.movie

import com.zenrorio.vod.model.CommonVodMetadata

/**
 * Metadata of a film.
 */
interface MovieAttr : CommonVodMetadata {
    val duration: String?
    val isSmoking: Boolean
}
