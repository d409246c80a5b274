/*
 * Wraps a search item's attribute and relationship parts and exposes their members through
 * delegation. It also derives epoch-millisecond start, end and catchup-expiry times from the
 * attributes' UTC timestamp strings. Each getter parses again on every access, using a new
 * formatter each time.
 */
package com.zenrorio.search.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.search.constant.SearchResultFeedType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlinx.serialization.Serializable

@Serializable
class SearchItemImpl(
    override val id: String,
    override val type: String,
    val attributes: AttrSearchItemImpl,
    val relationships: RelationSearchItemImpl
) : SerialData(), SearchItem, AttrSearchItem by attributes, RelationSearchItem by relationships {

    /**
     * A null start string yields -1. A string that does not match the pattern throws
     * ParseException out of this getter, because getTimeLong does not catch it.
     */
    override val startTime: Long
        get() {
            return this.attributes.startTimeString?.run(this::getTimeLong) ?: -1

        }

    override val endTime: Long
        get() {
            return this.attributes.endTimeString?.run(this::getTimeLong) ?: -1

        }

    private fun getTimeLong(timeSting: String): Long? {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        val date = format.parse(timeSting)

        return date?.time
    }

    /**
     * formatTime returns 0 for a missing, empty, unparsable or epoch-zero expiry string. In all of
     * these cases the item falls back to endTime, which may itself be -1.
     */
    override val catchupExpireTime: Long?
        get() = formatTime(attributes.expireTimeString).takeIf { it != 0L } ?: endTime

    private fun formatTime(timeString: String?): Long {
        if (timeString.isNullOrEmpty()) {
            return 0L
        }

        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")

        try {
            return format.parse(timeString)?.time ?: 0L
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return 0L
    }
}
