/*
 * Leanback array adapter that can drop catchup items whose expiry has passed.
 */
package com.zenrorio.feature.vod.adapter

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.PresenterSelector
import com.zenrorio.common.model.TimeExpireItem

class CatchupArrayObjectAdapter(presenterSelector: PresenterSelector? = null) : ArrayObjectAdapter(presenterSelector) {

    // Removes items whose catchup expiry time has already passed.
    fun clearExpired() {
        // Matches are collected into a new list before removal; items without an expiry are kept,
        // and an expiry equal to now counts as expired.
        unmodifiableList<Any>().filter { (it as? TimeExpireItem)?.catchupExpireTime?.let { time -> time <= System.currentTimeMillis() } ?: false }.forEach { remove(it) }
    }
}
