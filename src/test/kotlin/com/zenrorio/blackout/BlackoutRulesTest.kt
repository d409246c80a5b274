/*
 * Checks the TV blackout rules: how the flags of a BlackoutImpl become a BlackoutState and a
 * BoMessages text, when BlackoutStateValidatorImpl blocks a program of a given time type, and
 * which player controls TvPlayerButtonsStateValidatorImpl enables. Blackouts come from small
 * factory functions, and channel data comes from a reflection proxy of ChannelsProvider that knows
 * one channel. Each case therefore varies only the flags, the catch-up start, the program time
 * type, the live flag and the channel's content statuses. The guide provider is a proxy that
 * throws UnsupportedOperationException on any call.
 */
package com.zenrorio.blackout

import com.zenrorio.blackout.model.BoMessages
import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.constant.ProgramTimeType.CURRENT
import com.zenrorio.blackout.tv.constant.ProgramTimeType.FUTURE
import com.zenrorio.blackout.tv.constant.ProgramTimeType.PAST
import com.zenrorio.blackout.tv.model.BlackoutState
import com.zenrorio.feature.blackout.tv.BlackoutImpl
import com.zenrorio.feature.blackout.tv.BlackoutStateValidatorImpl
import com.zenrorio.feature.blackout.tv.BlackoutToBoMessageMapperImpl
import com.zenrorio.feature.blackout.tv.TvPlayerButtonsStateValidatorImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelContentDescription
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.tv.channels.ChannelItemImpl
import com.zenrorio.walle.ContentStatus
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BlackoutRulesTest {

    // A catch-up blackout that started long ago, and one that starts far in the future.
    private val started = "2020-03-04T09:05:00Z"
    /**
     * A start far ahead means the catch-up window has not opened yet, so tests use it to show that
     * catch-up rules apply only once the start has passed.
     */
    private val notYet = "2099-01-01T00:00:00Z"

    /**
     * Each factory returns a fresh instance. live() also sets the catch-up flag and a start, and
     * the first test shows the state is still BlackoutLive, so the live flag takes precedence.
     */
    private fun live() = BlackoutImpl(blackoutSo = false, blackoutLive = true, blackoutCu = true, blackoutCuStart = started)
    /**
     * The start defaults to one in the past; tests pass null or notYet to cover a missing start
     * and a start still to come.
     */
    private fun cuSo(start: String? = started) = BlackoutImpl(blackoutSo = true, blackoutLive = false, blackoutCu = true, blackoutCuStart = start)
    /**
     * Catch-up alone; with a null start it maps to BoText4, and with a start it maps to BoText5.
     */
    private fun cu(start: String? = started) = BlackoutImpl(blackoutSo = false, blackoutLive = false, blackoutCu = true, blackoutCuStart = start)
    /**
     * Start-over alone blocks only current programs, as the validator test shows.
     */
    private fun so() = BlackoutImpl(blackoutSo = true, blackoutLive = false, blackoutCu = false)
    /**
     * No flag set, so it has no message and blocks nothing.
     */
    private fun free() = BlackoutImpl(blackoutSo = false, blackoutLive = false, blackoutCu = false)

    /** Channel "svc-1" (content id "cnt-1") with the given content statuses; any other id is unknown. */
    private class Channels(
        live: ContentStatus = ContentStatus.CS_UNKNOWN,
        catchUp: ContentStatus = ContentStatus.CS_UNKNOWN,
        startOver: ContentStatus = ContentStatus.CS_UNKNOWN,
    ) {
        // Only serviceID and contentId are matched by the proxy below; the other arguments just
        // fill the constructor.
        private val channel = ChannelItemImpl(
            id = "1", name = "One", number = 1, lcn = 1, description = null, isRadio = false, snt = null,
            listId = null, serviceID = "svc-1", streamUrl = "", catchupUrl = "", posterUrl = null,
            isNew = false, contentId = "cnt-1", categories = listOf(),
        )
        // Reports the constructor's statuses for content "cnt-1"; all three default to CS_UNKNOWN,
        // so by default the channel's statuses lead to no blocking.
        private val status = object : ChannelContentDescription {
            override val contentId = "cnt-1"
            override val live = live
            override val catchUp = catchUp
            override val startOver = startOver
            override val catchUpDepth = 0
        }
        // getChannel answers only for "svc-1" and getContentStatusForChannel only for "cnt-1";
        // takeIf gives null for any other id, which is how an unknown channel is modelled. Any
        // other method throws UnsupportedOperationException naming the method.
        val provider = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChannelsProvider::class.java)) { _, method, args ->
            when (method.name) {
                "getChannel" -> channel.takeIf { args[0] == "svc-1" }
                "getContentStatusForChannel" -> status.takeIf { args[0] == "cnt-1" }
                else -> throw UnsupportedOperationException(method.name)
            }
        } as ChannelsProvider
    }

    /**
     * The controls tests pass this provider, so any call into the guide throws
     * UnsupportedOperationException.
     */
    private val noEpg = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IEpgProvider::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as IEpgProvider

    /**
     * The mapper is called through its invoke operator with a Param of blackout and program time
     * type; it returns null when there is no message.
     */
    private fun message(blackout: BlackoutImpl, type: ProgramTimeType) =
        BlackoutToBoMessageMapperImpl()(BlackoutToBoMessageMapper.Param(blackout, type))

    @Test
    fun `live flag wins over the others and each state has its message`() {
        // Live wins over the catch-up flag and start that live() also sets.
        assertEquals(BlackoutState.BlackoutLive, live().blackoutState)
        assertTrue(live().isFullBlackout())
        assertTrue(cuSo().blackoutState is BlackoutState.BlackoutCuSo)
        assertTrue(cu().blackoutState is BlackoutState.BlackoutCuImpl)
        assertEquals(BlackoutState.BlackoutSoImpl, so().blackoutState)
        assertEquals(BlackoutState.BlackoutFree, free().blackoutState)
        // Start-over plus catch-up is a partial blackout, unlike live.
        assertFalse(cuSo().isFullBlackout())

        // The message depends only on the state for past, current and future programs alike; NONE
        // gives null even for live, as checked after the loop.
        for (type in listOf(PAST, CURRENT, FUTURE)) {
            assertEquals(BoMessages.BoText2, message(live(), type))
            assertEquals(BoMessages.BoText3, message(cuSo(), type))
            assertEquals(BoMessages.BoText4, message(cu(start = null), type))
            assertNull(message(so(), type))
            assertNull(message(free(), type))
        }
        assertNull(message(live(), ProgramTimeType.NONE))

        // A catch-up blackout with a start carries that start, shown in UTC, for the "#date" placeholder.
        val dated = message(cu(), CURRENT) as BoMessages.BoText5
        assertEquals("#date", dated.replaceKey)
        // The date is formatted as hour:minute then day.month.year, taken in UTC.
        assertEquals("09:05 04.03.2020", dated.date)
        // The hour is on the 24-hour clock.
        assertEquals("15:05 04.03.2020", (message(cu(start = "2020-03-04T15:05:00Z"), CURRENT) as BoMessages.BoText5).date)
        // An unparsable start still gives BoText5, with no date to show.
        assertNull((message(cu(start = "tomorrow"), PAST) as BoMessages.BoText5).date)
    }

    @Test
    fun `catch-up blocks past programs once started, start-over the current one unless live`() {
        // Every content status is CS_UNKNOWN here, so only the blackout decides.
        val validator = BlackoutStateValidatorImpl(Channels().provider)
        // The helper defaults to a non-live request on the known channel "svc-1".
        fun blocked(blackout: BlackoutImpl?, type: ProgramTimeType?, isLive: Boolean = false, channel: String = "svc-1") =
            validator.isBlackouted(type, blackout, channel, isLive)

        // A live blackout blocks even a future program when the request is live.
        assertTrue(blocked(live(), FUTURE, isLive = true))

        // Start-over plus catch-up blocks the current program only when not watching live, and
        // blocks past programs only once the catch-up start has passed.
        assertTrue(blocked(cuSo(), CURRENT))
        assertFalse(blocked(cuSo(), CURRENT, isLive = true))
        assertTrue(blocked(cuSo(), PAST))
        assertFalse(blocked(cuSo(start = notYet), PAST))

        // Start-over alone blocks the current program but leaves past programs free.
        assertTrue(blocked(so(), CURRENT))
        assertFalse(blocked(so(), PAST))

        // Catch-up blocks past programs when the start has passed or is missing, not when it lies
        // ahead, and never the current program.
        assertTrue(blocked(cu(), PAST))
        assertTrue(blocked(cu(start = null), PAST))
        assertFalse(blocked(cu(start = notYet), PAST))
        assertFalse(blocked(cu(), CURRENT))
        assertFalse(blocked(free(), PAST))

        // Without blackout data the channel's live status decides; an unknown channel is not blocked.
        assertFalse(blocked(null, CURRENT, isLive = true))
        // A forbidden live status blocks the known channel; the unknown channel gets null from the
        // proxy and is not blocked.
        val forbidden = BlackoutStateValidatorImpl(Channels(live = ContentStatus.CS_FORBIDDEN).provider)
        assertTrue(forbidden.isBlackouted(CURRENT, null, "svc-1", true))
        assertFalse(forbidden.isBlackouted(CURRENT, null, "unknown", true))
    }

    @Test
    fun `player controls follow the blackout state and program time, else the channel's statuses`() {
        // The validator is called as a function with program time type, blackout and service id,
        // and returns the control flags plus the message.
        val buttons = TvPlayerButtonsStateValidatorImpl(noEpg, Channels().provider, BlackoutToBoMessageMapperImpl())

        // A live blackout on the current program turns off replay, live, seekbar and ratio and
        // shows BoText2; on a past program live stays enabled.
        val liveNow = buttons(CURRENT, live(), "svc-1")
        assertFalse(liveNow.isReplayEnabled || liveNow.isLiveEnabled || liveNow.isSeekbarEnabled || liveNow.isRatioButtonEnabled)
        assertEquals(BoMessages.BoText2, liveNow.message)
        assertTrue(buttons(PAST, live(), "svc-1").isLiveEnabled)

        // On the current program start-over plus catch-up keeps the seekbar but turns off replay
        // and quality.
        val cuSoNow = buttons(CURRENT, cuSo(), "svc-1")
        assertFalse(cuSoNow.isReplayEnabled || cuSoNow.isQualityButtonEnabled)
        assertTrue(cuSoNow.isSeekbarEnabled)
        assertEquals(BoMessages.BoText3, cuSoNow.message)
        // On a past program the same blackout turns off replay, seekbar and ratio but keeps
        // quality.
        val cuSoPast = buttons(PAST, cuSo(), "svc-1")
        assertFalse(cuSoPast.isReplayEnabled || cuSoPast.isSeekbarEnabled || cuSoPast.isRatioButtonEnabled)
        assertTrue(cuSoPast.isQualityButtonEnabled)

        // Start-over alone disables replay only on the current program.
        assertFalse(buttons(CURRENT, so(), "svc-1").isReplayEnabled)
        assertTrue(buttons(PAST, so(), "svc-1").run { isReplayEnabled && isQualityButtonEnabled })

        // Catch-up that has started disables replay and seekbar activation for past programs; a
        // start still ahead leaves replay on, and current programs keep replay and seekbar.
        val cuPast = buttons(PAST, cu(), "svc-1")
        assertFalse(cuPast.isReplayEnabled || cuPast.isSeekbarActivated)
        assertTrue(buttons(PAST, cu(start = notYet), "svc-1").isReplayEnabled)
        assertTrue(buttons(CURRENT, cu(), "svc-1").run { isReplayEnabled && isSeekbarEnabled })

        // With no blackout the channel's content statuses decide: catch-up allowed and start-over
        // forbidden replay past programs only.
        val noStartOver = Channels(startOver = ContentStatus.CS_FORBIDDEN).provider
        // The free blackout leaves the decision to the channel, whose start-over is forbidden and
        // other statuses unknown.
        val byChannel = TvPlayerButtonsStateValidatorImpl(noEpg, noStartOver, BlackoutToBoMessageMapperImpl())
        val past = byChannel(PAST, free(), "svc-1")
        assertTrue(past.isReplayEnabled && past.isQualityButtonEnabled && past.isLiveEnabled)
        val now = byChannel(CURRENT, free(), "svc-1")
        assertFalse(now.isReplayEnabled || now.isQualityButtonEnabled)

        // A forbidden live status disables live and shows BoText2 even without a blackout.
        val noLive = TvPlayerButtonsStateValidatorImpl(noEpg, Channels(live = ContentStatus.CS_FORBIDDEN).provider, BlackoutToBoMessageMapperImpl())
        val blocked = noLive(CURRENT, free(), "svc-1")
        assertFalse(blocked.isLiveEnabled)
        assertEquals(BoMessages.BoText2, blocked.message)

        // An unknown channel keeps every control enabled, with no message.
        val unknown = byChannel(CURRENT, free(), "other")
        assertTrue(unknown.isReplayEnabled && unknown.isLiveEnabled && unknown.isSeekbarEnabled && unknown.isQualityButtonEnabled)
        assertNull(unknown.message)
    }
}
