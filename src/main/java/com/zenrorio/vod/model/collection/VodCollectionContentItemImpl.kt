/*
 * Immutable BaseVodData record for one collection content entry; every field except position may
 * be null, and position falls back to -1 when omitted.
 */
package com.zenrorio.vod.model.collection

import com.zenrorio.vod.model.BaseVodData
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

data class VodCollectionContentItemImpl(
  override val posterUrl: String?,
  override val name: String?,
  override val monetizationLabel: MonetizationLabel?,
  override val vodType: VodType?,
  override val metadataId: String?,
  override val position: Int = -1,
  override val verticalPosterUrl: String?,
) : BaseVodData
