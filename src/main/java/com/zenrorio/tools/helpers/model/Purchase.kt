/*
 * Implements BaseVodData and adds an id and an expiry message of its own; the monetization label
 * is null and the position is 0 unless the caller gives them.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.vod.model.BaseVodData
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

open class Purchase(
        val id: String,
        override val vodType: VodType,
        override val name: String,
        override val posterUrl: String?,
        override val verticalPosterUrl: String?,
        val expireMessage: String?,
        override val metadataId: String?,
        override val monetizationLabel: MonetizationLabel? = null,
        override val position: Int = 0
) : BaseVodData
