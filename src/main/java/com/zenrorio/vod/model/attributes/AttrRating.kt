/*
 * Decodes a Rating entry; only votes may be absent, and it then becomes null.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.serials.contentcard.model.Rating
import kotlinx.serialization.Serializable

@Serializable
data class AttrRating(
    override val source: String,
    override val current: String,
    override val votes: Int? = null
) : Rating
