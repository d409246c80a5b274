package com.zenrorio.serials.contentcard.model.movie

import com.zenrorio.vod.model.VodItems

/**
 * Content that shows a row of recommendations, loaded after the content itself.
 */
interface RecommendationItem {
    var recommendations: VodItems?
}
