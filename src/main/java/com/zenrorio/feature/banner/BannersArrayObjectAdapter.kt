/*
 * Makes a leanback adapter look endless: size reports Int.MAX_VALUE and get wraps positions over
 * the stored items, e.g. with 3 items position 7 gives 7 % 3 = 1; realSize is the true count.
 */
package com.zenrorio.feature.banner

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

class BannersArrayObjectAdapter : ArrayObjectAdapter {
    constructor(presenter: Presenter) : super(presenter)
    constructor(presenterSelector: PresenterSelector) : super(presenterSelector)

    val realSize get() = unmodifiableList<Any>().size

    fun addAll(list: List<Any>) {
        addAll(0, list)
    }

    override fun get(position: Int): Any {
        val list = unmodifiableList<Any>()
        // An empty list yields the Int 0 rather than an item.
        if (list.isEmpty()) return 0
        return list[position % list.size]
    }

    override fun size(): Int {
        return Int.MAX_VALUE
    }
}
