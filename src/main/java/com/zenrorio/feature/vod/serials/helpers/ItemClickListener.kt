package com.zenrorio.feature.vod.serials.helpers

/**
 * Click callback for one item of type T (e.g. an episode card of a serial).
 */
interface ItemClickListener<T> {
    fun onItemClicked(item: T)
}
