/*
 * Holds one serialized monetization label; toSettings keys it by code, keeping color and text.
 */
package com.zenrorio.feature.config.model

import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.Serializable

@Serializable
data class DTOMonetizationLabel(
    val code: MonetizationLabel,
    val text: String,
    val color: String
)
