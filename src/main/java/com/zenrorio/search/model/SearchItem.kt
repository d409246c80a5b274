/*
 * Derives a search item's start, end and catch-up expiry times from its string fields through
 * mapStringTime.
 */
package com.zenrorio.search.model

import com.zenrorio.common.model.TimeExpireItem
import com.zenrorio.common.model.TimeItem
import com.zenrorio.common.model.TimeProgressItem

interface SearchItem: AttrSearchItem, RelationSearchItem, TimeProgressItem, TimeExpireItem, TimeItem {
    /**
     * A null start string gives -1 without calling mapStringTime, and the same holds for the end
     * time.
     */
    override val startTime: Long
        get() = startTimeString?.let { mapStringTime(it) } ?: -1

    override val endTime: Long
        get() = endTimeString?.let { mapStringTime(it) } ?: -1

    override val catchupExpireTime: Long?
        get() {
            val catchupExpireTime = mapStringTime(expireTimeString)
            // A mapped expiry of 0 falls back to endTime, which is -1 when endTimeString is null.
            return if (catchupExpireTime == 0L) endTime else catchupExpireTime
        }
}
