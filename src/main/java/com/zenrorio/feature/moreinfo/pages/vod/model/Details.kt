/*
 * Variant of MoreInfoVodAction that carries a single DetailsItem as its payload.
 */
package com.zenrorio.feature.moreinfo.pages.vod.model

import com.zenrorio.feature.moreinfo.pages.details.model.DetailsItem

data class Details(val detailsItem: DetailsItem) : MoreInfoVodAction()
