/*
 * Keeps a copy of the batch most recently passed to addAll, so that getId can derive each item's
 * id from that cached item's hash code.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.PresenterSelector

class TvObjectAdapter(presnterSelector: PresenterSelector) : ArrayObjectAdapter(presnterSelector) {
    private val cachedItems: MutableList<Any?> = ArrayList()

    override fun addAll(index: Int, items: Collection<Any?>?) {
        cachedItems.clear()
        items?.let { cachedItems.addAll(0, items) }
        super.addAll(index, items)
    }

    override fun getId(
        position: Int
    ): Long {
        // A null entry yields id 0.
        return cachedItems[position]?.hashCode()?.toLong() ?: 0
    }
}
