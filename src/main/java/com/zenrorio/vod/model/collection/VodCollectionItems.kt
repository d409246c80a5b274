package com.zenrorio.vod.model.collection

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination

/**
 * One page of the collections of a feed.
 */
interface VodCollectionItems {
    val links: HashMap<String, String>?
    val pagination: Pagination
    val items: List<RecommendationImpl.VodCollection>
}
