package com.zenrorio.feature.moreinfo.pages.details.model

import com.zenrorio.contentcard.model.Show
import com.zenrorio.serials.contentcard.model.Rating

/**
 * What the details screen of a film or serial shows: the show and its ratings. Either may still
 * be null when the user opens the details before they have loaded.
 */
data class DetailsItem(
    val show: Show?,
    val rating: List<Rating>?
)
