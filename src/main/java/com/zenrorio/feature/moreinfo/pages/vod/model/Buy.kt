/*
 * Variant of MoreInfoVodAction that carries a single BuyItem as its payload.
 */
package com.zenrorio.feature.moreinfo.pages.vod.model

import com.zenrorio.feature.moreinfo.model.BuyItem

data class Buy(val buyItem: BuyItem) : MoreInfoVodAction()
