/*
 * Wraps one page of BaseVodData items together with its pagination and an optional link map,
 * exposed through VodCollectionContentItems.
 */
package com.zenrorio.vod.model.collection

import com.zenrorio.vod.model.BaseVodData
import com.zenrorio.vod.model.Pagination

class VodCollectionContentItemsImpl(
  override val links: HashMap<String, String>?,
  override val pagination: Pagination,
  items: List<BaseVodData>,
) : VodCollectionContentItems {

  override val items: List<BaseVodData> = items
}
