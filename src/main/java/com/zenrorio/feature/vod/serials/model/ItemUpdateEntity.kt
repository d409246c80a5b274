package com.zenrorio.feature.vod.serials.model

/**
 * A list item (e.g. an episode card's view holder) that shows a progress bar while its content is
 * being updated.
 */
interface ItemUpdateEntity {
    fun showProgressBar()

    fun hideProgressBar()
}
