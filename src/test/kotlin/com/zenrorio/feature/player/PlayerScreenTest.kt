package com.zenrorio.feature.player

import android.graphics.Rect
import android.view.View
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.player.custom.CustomSeekBar
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.player.pages.ratio.RatioControlFragment
import com.zenrorio.feature.player.pages.tv.PlayerTvFragment
import com.zenrorio.feature.player.pages.vod.PlayerVodFragment
import com.zenrorio.feature.tvguide.ui.TvFragment
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.standin.backend.StandInEventServer
import com.zenrorio.start.KINO_SUBSCRIPTION
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.assertPlays
import com.zenrorio.start.pointAppAt
import com.zenrorio.start.pointEventsAt
import com.zenrorio.tv.model.Channel
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class PlayerScreenTest {
    private val screen = RemoteScreen()

    @After
    fun tearDown() {
        screen.finishAll()
        stopKoin()
        events.events.clear()
    }

    /** The launcher path (it also runs the process lifecycle, whose ON_START loads the channels). */
    private fun startApp() {
        screen.start(CheckConnectionActivity::class.java)
        assertEquals(ActivityMain::class.java, screen.top?.javaClass)
    }

    /** The channels of the all-channels category, as the TV guide lists them. */
    private fun channels(): List<Channel> = App.instance.channelsProvider.run { getChannelsForCategory(getAllCategoryKey()) }.orEmpty().filterIsInstance<Channel>()

    private fun fragments() = (screen.top as ActivityPlayer).supportFragmentManager.fragments.map { it.javaClass as Class<*> }

    @Test
    fun `a channel opens the live player, which shows it and changes channel with the remote`() {
        startApp()
        screen.settleUntil { channels().isNotEmpty() }
        // Стенд Сити and the next channel, Стенд Дети (free channels), as the TV guide and the banners start it.
        val (first, second) = channels().drop(2)
        PlayerPrepareUtil(screen.top!!).startPlayLive(first)
        screen.settle()
        assertEquals(ActivityPlayer::class.java, screen.top?.javaClass)
        assertTrue(PlayerTvFragment::class.java in fragments())

        assertTrue(screen.describe(), first.name in screen.texts())
        screen.press("CHANNEL_UP")
        assertTrue(screen.describe(), second.name in screen.texts())
        // Each channel's live stream plays.
        screen.assertPlays(events) { it.count("iptv/LiveWatchStarted"::equals) == 2 }

        // OK shows the controls, each whole on the screen, on the seek bar or a button below it; UP from them (twice from
        // a button, where the seek bar takes the focus) reaches the guide button, whose OK shows the guide over the player,
        // and BACK closes it.
        screen.press("CENTER")
        val player = (screen.top as ActivityPlayer).supportFragmentManager.fragments.filterIsInstance<PlayerTvFragment>().single()
        assertTrue(screen.describe(), listOf(R.id.seek_bar, R.id.play, R.id.toggle_favorite).all { onScreen(screen.top!!.findViewById(it)) })
        val guideButton = { screen.focused().startsWith("AppCompatButton #buttonTvGuid") }
        repeat(2) { if (!guideButton()) screen.press("UP") }
        assertTrue(screen.describe(), guideButton())
        screen.press("CENTER")
        assertTrue(screen.describe(), player.childFragmentManager.findFragmentById(R.id.overlay) is TvFragment)
        screen.press("BACK")
        assertEquals(screen.describe(), null, player.childFragmentManager.findFragmentById(R.id.overlay))
    }

    /** Whether the whole view is on the screen, not cut by its edges. */
    private fun onScreen(view: View) = Rect().let { view.getGlobalVisibleRect(it) && it.width() == view.width && it.height() == view.height }

    @Test
    fun `a film from the continue row plays on from its watch point, pauses and seeks with the remote, and its new watch point comes first in the continue row`() {
        // Тихая гавань is by the «Кино» subscription, which the test gives the user.
        backend.user.subscribe(KINO_SUBSCRIPTION)
        screen.start(CheckConnectionActivity::class.java)
        // The client configuration (watch-point interval, services), which the process's foreground start fetches.
        GlobalContext.get().get<ConfigInteractor>().loadConfig().subscribeOn(Schedulers.io()).blockingGet()
        // The keys bring the focus to the continue row's film (after the episode); OK plays it on from its watch point, 30 min.
        screen.press("DOWN", "RIGHT", "RIGHT", "RIGHT", "DOWN", "RIGHT", "CENTER")
        assertTrue(screen.describe(), PlayerVodFragment::class.java in fragments() && "Тихая гавань" in screen.texts())
        // While it plays (the stand-in's stream has a timeline, no picture), the player saves the watch point every 30 watched seconds.
        val end = System.currentTimeMillis() + 90_000
        while ((backend.user.point("m2")?.second ?: 0) <= 1800 && System.currentTimeMillis() < end) screen.settle()
        println("watch point while playing: " + backend.user.point("m2")?.second)
        assertTrue(screen.describe(), backend.user.point("m2")!!.second in 1801..1900)

        // DOWN shows the controls, on Quality; DOWN again reaches the seek bar, where OK pauses (the time stands, the
        // point is saved), OK plays again, and RIGHT seeks 10 s on.
        screen.press("DOWN", "DOWN")
        val bar = screen.top!!.findViewById<CustomSeekBar>(R.id.seek_bar)
        assertTrue(screen.describe(), bar.isFocused && onScreen(bar))
        screen.press("CENTER")
        val paused = bar.progress
        assertEquals(screen.describe(), paused, screen.settle().let { bar.progress })
        assertTrue("$paused ${backend.user.point("m2")?.second}", backend.user.point("m2")!!.second in paused - 2..paused)
        screen.press("CENTER").settleUntil(10_000) { bar.progress > paused }
        assertTrue("$paused ${bar.progress}", bar.progress > paused)
        val played = bar.progress
        screen.press("RIGHT")
        assertTrue("$played ${bar.progress}", bar.progress >= played + 10)
        // Each start plays, with no error: from the watch point, again after the pause, on from the seek. A seek that
        // lands on a segment's last picture may wait for the next segment right after it starts, and that start comes
        // again at once: it is the same start.
        screen.assertPlays(events) { received ->
            received.filter { it != "vod/VodWatchingCount" }.zipWithNext().count { (before, event) -> event == "vod/ContentWatchStarted" && before != event } == 3
        }

        screen.press("BACK", "BACK")
        assertEquals(ActivityMain::class.java, screen.top?.javaClass)
        val row = screen.texts()
        assertTrue(screen.describe(), row.indexOf("Тихая гавань") in 0 until row.indexOf("Участок у реки"))
    }

    @Test
    fun `the film player's Ratio shows the ratios on the current one, and OK on another applies it and closes them`() {
        startApp()
        // Маленький изобретатель (free) from the films' row; its card's Watch plays it, with the controls on Quality.
        screen.press("RIGHT", "RIGHT", "DOWN", "DOWN", "CENTER", "UP", "RIGHT", "CENTER")
        screen.assertPlays(events) { "vod/ContentWatchStarted" in it }
        val player = (screen.top as ActivityPlayer).supportFragmentManager.fragments.filterIsInstance<PlayerVodFragment>().single()
        val overlay = { player.childFragmentManager.findFragmentById(R.id.overlay) }
        screen.press("RIGHT", "CENTER")
        assertTrue(screen.describe(), overlay() is RatioControlFragment && screen.focused().startsWith("AuthPageButton #onairtv_ratio_auto"))
        screen.press("DOWN", "CENTER")
        assertEquals(screen.describe(), null, overlay())
        // Opened again, the ratios stand on the one applied.
        screen.press("RIGHT", "CENTER")
        assertTrue(screen.describe(), screen.focused().startsWith("AuthPageButton #onairtv_ratio_fill_screen"))
        // BACK leaves the player, which saves the film's watch point: it is dropped, so the continue row stays as the other tests find it.
        screen.press("BACK", "BACK", "BACK").settleUntil { backend.user.point("m6") != null }
        backend.user.removePoints(listOf("m6"))
    }

    companion object {
        private val backend = StandInBackend()
        private val events = StandInEventServer()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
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
