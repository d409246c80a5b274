/*
 * Runs the app end to end: it opens an episode from the home screen's continue row and checks what
 * reaches two receivers. StandInEventServer collects the gRPC events, and StandInBackend's
 * statistics endpoint collects the periodic counters. The companion starts both once and points
 * the app at them before the first test. After each test, tearDown finishes the activities and
 * stops Koin.
 */
package com.zenrorio.feature.statistic

import com.zenrorio.App
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.standin.backend.StandInEventServer
import com.zenrorio.standin.backend.receivedStatistics
import com.zenrorio.start.KINO_SUBSCRIPTION
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.received
import com.zenrorio.start.pointAppAt
import com.zenrorio.start.pointEventsAt
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class StatisticsScreenTest {
    private val screen = RemoteScreen()

    @After
    fun tearDown() {
        screen.finishAll()
        stopKoin()
    }

    @Test
    fun `the home screen and the episode opened from its continue row send their events to the event server and the counters to the statistics endpoint`() {
        // Участок у реки is by the «Кино» subscription, which the test gives the user.
        backend.user.subscribe(KINO_SUBSCRIPTION)
        screen.start(CheckConnectionActivity::class.java)
        assertEquals(ActivityMain::class.java, screen.top?.javaClass)
        // The keys bring the focus to the continue row's episode; OK plays it (the stand-in's stream: a timeline, no picture).
        screen.press("DOWN", "RIGHT", "RIGHT", "RIGHT", "DOWN", "CENTER")
        assertEquals(ActivityPlayer::class.java, screen.top?.javaClass)
        // Waits up to 75 s of real time, settling the screen on each pass, until the first
        // periodic report has arrived. The events are read only after that.
        val end = System.currentTimeMillis() + 75_000
        while (backend.receivedStatistics.isEmpty() && System.currentTimeMillis() < end) screen.settle()

        // The events arrive as group/name strings, so containsAll checks the presence of each, not
        // their order.
        val sent = events.received
        println("events: $sent\nstatistics: ${backend.receivedStatistics}")
        assertTrue(sent.toString(), sent.containsAll(listOf("homeScreen/UiHomeScreenShown", "vod/HomePageContinueFeed", "vod/UiInfoPanelScreenShown", "vod/ContentWatchStarted")))
        // first throws if no continue-feed event was received, which fails the test.
        assertEquals("s1-1-2", events.events.first { it.name == "HomePageContinueFeed" }.attributes.fieldsMap.getValue("titleId").stringValue)
        // The periodic counters: a VOD source (9) playing the episode.
        val report = backend.receivedStatistics.first()
        // Only the first report is checked, using its source and sourceId values.
        assertEquals("9" to "ContentId { s1-1-2 }", report["source"] to report["sourceId"])
    }

    companion object {
        private val backend = StandInBackend()
        private val events = StandInEventServer()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // The backend's start result is passed to pointAppAt; the event server is wired in
            // separately.
            pointAppAt(backend.start())
            pointEventsAt(events)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend.stop()
            events.stop()
        }
    }
}
