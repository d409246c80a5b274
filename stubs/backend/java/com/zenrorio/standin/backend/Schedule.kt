// Stand-in for the operator's backend (MDS media store, registration and user services), which
// can't be had here: lays each channel's programme templates out over the days asked for, so that
// the EPG always covers "today" relative to the current time.
package com.zenrorio.standin.backend

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Programmes of a channel: its "_schedule" templates repeated in order from local midnight
 * ([zone]) until the day is full, the last one cut at midnight. A programme's id names its channel,
 * day and place in the day ("101-20261214-3"), so any id can be made again. Channels with a
 * catchup-url keep their programmes for [CATCHUP_DAYS] days after the end.
 */
class Schedule(private val data: BackendData, val zone: TimeZone, private val clock: () -> Long) {

    fun now(): Long = clock()

    /** Midnight (in [zone]) of the day [millis] falls in. */
    fun dayStart(millis: Long): Long = Calendar.getInstance(zone).run {
        timeInMillis = millis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        timeInMillis
    }

    /** Midnight of the day after the one starting at [dayStart] (23, 24 or 25 hours later). */
    private fun nextDay(dayStart: Long): Long = Calendar.getInstance(zone).run {
        timeInMillis = dayStart
        add(Calendar.DAY_OF_MONTH, 1)
        timeInMillis
    }

    /** The programmes of one channel on the day starting at [dayStart]. */
    fun day(channel: JsonObject, dayStart: Long): List<JsonObject> {
        val templates = channel["_schedule"]?.objectList().orEmpty()
        if (templates.isEmpty()) return emptyList()
        val channelId = channel.str("id")!!
        val dayEnd = nextDay(dayStart)
        val dayKey = dayFormat().format(Date(dayStart))
        val result = ArrayList<JsonObject>()
        var start = dayStart
        var index = 0
        while (start < dayEnd) {
            val template = templates[index % templates.size]
            val end = minOf(dayEnd, start + (template.int("minutes") ?: 30).coerceAtLeast(1) * 60_000L)
            result.add(program(channel, channelId, "$channelId-$dayKey-$index", template, start, end))
            start = end
            index++
        }
        return result
    }

    /** The programmes of a channel that overlap [from, to). */
    fun between(channel: JsonObject, from: Long, to: Long): List<JsonObject> {
        val result = ArrayList<JsonObject>()
        var day = dayStart(from)
        while (day < to) {
            day(channel, day).filterTo(result) { startOf(it) < to && endOf(it) > from }
            day = nextDay(day)
        }
        return result
    }

    /** The programme on air on [channel] at [at], and the one after it. */
    fun currentAndNext(channel: JsonObject, at: Long = now()): List<JsonObject> {
        val around = between(channel, at - DAY, at + DAY)
        val current = around.indexOfFirst { startOf(it) <= at && at < endOf(it) }
        return if (current < 0) emptyList() else around.subList(current, minOf(current + 2, around.size))
    }

    /** Rebuilds a programme from its id. */
    fun find(id: String): JsonObject? {
        val parts = id.split('-')
        if (parts.size != 3) return null
        val channel = data.find("channels", parts[0]) ?: return null
        val dayStart = runCatching { dayFormat().parse(parts[1])!!.time }.getOrNull() ?: return null
        return day(channel, dayStart).firstOrNull { it.str("id") == id }
    }

    /**
     * Programmes of channels with catch-up that have ended within the last [CATCHUP_DAYS] days,
     * newest first.
     */
    fun catchup(at: Long = now()): List<JsonObject> =
        data.all("channels").filter { it.containsKey("catchup-url") }
            .flatMap { between(it, at - CATCHUP_DAYS * DAY, at) }
            .filter { endOf(it) <= at }
            .sortedByDescending { startOf(it) }

    private fun program(channel: JsonObject, channelId: String, id: String, template: JsonObject, start: Long, end: Long) =
        buildJsonObject {
            put("id", id)
            put("name", template.str("name") ?: "")
            put("year", template.int("year") ?: Calendar.getInstance(zone).get(Calendar.YEAR))
            template.str("description")?.let { put("description", it) }
            template.str("text")?.let { put("text", it) }
            put("age-rating", template.int("age-rating") ?: 0)
            put("start-time", iso(start))
            put("end-time", iso(end))
            if (channel.containsKey("catchup-url")) {
                put("expire-time", iso(end + CATCHUP_DAYS * DAY))
                put("catchup-expire-time", iso(end + CATCHUP_DAYS * DAY))
            }
            put("poster-url", "{base}/images/${template.str("show") ?: channelId}.png")
            put("blackout-so", false)
            put("blackout-live", false)
            put("blackout-cu", false)
            put("show", template.str("show") ?: "")
            put("channel", channelId)
            put("genres", template["genres"] ?: JsonArray(emptyList()))
        }

    private fun dayFormat() = SimpleDateFormat("yyyyMMdd", Locale.ROOT).apply { timeZone = zone }

    companion object {
        const val DAY = 24 * 60 * 60 * 1000L
        const val CATCHUP_DAYS = 3

        /** The time format the app parses: yyyy-MM-dd'T'HH:mm:ss'Z' in UTC. */
        fun iso(millis: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(millis))

        fun parseIso(text: String?): Long? = text?.let {
            runCatching {
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT)
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(it)!!.time
            }.getOrNull()
        }

        fun startOf(program: JsonObject): Long = parseIso(program.str("start-time")) ?: 0L

        fun endOf(program: JsonObject): Long = parseIso(program.str("end-time")) ?: 0L

        /**
         * Reads a filter[from] value: epoch milliseconds or seconds, an ISO date-time, or a date
         * in one of the usual forms (read in [zone]).
         */
        fun parseFrom(text: String, zone: TimeZone): Long? {
            text.toLongOrNull()?.let { return if (it < 100_000_000_000L) it * 1000 else it }
            parseIso(text)?.let { return it }
            val patterns = listOf(
                "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
                "yyyy-MM-dd", "dd.MM.yyyy HH:mm", "dd.MM.yyyy", "dd-MM-yyyy", "yyyyMMdd",
            )
            patterns.forEach { pattern ->
                val format = SimpleDateFormat(pattern, Locale.ROOT).apply { timeZone = zone; isLenient = false }
                runCatching { format.parse(text)!!.time }.getOrNull()?.let { return it }
            }
            return null
        }
    }
}
