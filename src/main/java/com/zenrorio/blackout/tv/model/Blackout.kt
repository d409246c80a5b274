/*
 * Holds a channel's blackout flags and turns the raw catch-up start string into epoch millis and
 * then into a display string. blackoutState hands the flags to BlackoutState to pick one state.
 * The values chain: blackoutCuStart feeds blackoutCuStartTime, which feeds
 * blackoutStartTimeString. A null or unparsable start therefore leaves both derived values null.
 * Parsing and formatting both use UTC, so the shown time does not follow the device zone.
 */
package com.zenrorio.blackout.tv.model

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException

interface Blackout {
    val blackoutState: BlackoutState
        get() = BlackoutState.getBlackoutState(this)

    val blackoutCu: Boolean
    val blackoutSo: Boolean
    val blackoutLive: Boolean

    val blackoutCuStart: String?
    val blackoutCuStartTime: Long?
        get() = blackoutCuStart?.let { formatTime(this, it) }

    val blackoutStartTimeString: String?
        get() = blackoutCuStartTime?.let { formatTimeToString(this, it) }

    /**
     * Only the live flag gives a full blackout, because getBlackoutState checks blackoutLive
     * before any other flag.
     */
    fun isFullBlackout(): Boolean = blackoutState == BlackoutState.BlackoutLive

    /**
     * Parses the start with the raw pattern in UTC. Cancellation is rethrown, so coroutine
     * cancellation is not swallowed. Any other parse error becomes a Failure, and its getOrNull
     * result is returned.
     */
    private fun formatTime(blackout: Blackout, date: String): Long? {
        val format = SimpleDateFormat(getRawFormat(blackout), Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // An unparsable-to-null date counts as epoch 0
        val result: CoroutineResult<Long> = try {
            CoroutineResult.Success(format.parse(date)?.time ?: 0L)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrNull()
    }

    /**
     * Renders millis with the show pattern in UTC, so 3,600,000 ms past the epoch shows the time
     * 01:00.
     */
    private fun formatTimeToString(blackout: Blackout, timeLong: Long): String? {
        val result: CoroutineResult<String> = try {
            CoroutineResult.Success(
                SimpleDateFormat(getShowFormat(blackout), Locale.getDefault()).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.format(Date(timeLong))
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrNull()
    }

    private fun getRawFormat(blackout: Blackout): String =
        "yyyy-MM-dd'T'HH:mm:ss'Z'"

    private fun getShowFormat(blackout: Blackout): String =
        "HH:mm dd.MM.yyyy"
}
