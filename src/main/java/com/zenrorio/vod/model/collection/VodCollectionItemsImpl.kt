/*
 * Holds one page of collection entries with pagination and an optional link map, behind
 * VodCollectionItems.
 */
package com.zenrorio.vod.model.collection

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination

class VodCollectionItemsImpl(
  override val links: HashMap<String, String>?,
  override val pagination: Pagination,
  items: List<RecommendationImpl.VodCollection>,
) : VodCollectionItems {
  /**
   * Items are typed as RecommendationImpl.VodCollection rather than plain BaseVodData.
   */
  override val items: List<RecommendationImpl.VodCollection> = items
}
