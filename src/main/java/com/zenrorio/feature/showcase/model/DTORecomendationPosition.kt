/*
 * Groups one feed's position, name, recommendation document and optional feed type.
 */
package com.zenrorio.feature.showcase.model

import moe.banana.jsonapi2.ArrayDocument

data class DTORecomendationPosition(
    val position: Int,
    val name: String,
    val items: ArrayDocument<DTORecomendation>,
    val type: DTOFeedType?
)
