package com.zenrorio.feature.home

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridActivityTyped.Companion.getPayload
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.model.VodStreamData
import com.zenrorio.feature.router.AbstractTabLayout
import com.zenrorio.feature.search.SearchFragmentImpl
import com.zenrorio.feature.settings.SettingsFragment
import com.zenrorio.feature.tvguide.ui.TvFragment
import com.zenrorio.feature.vod.VodFragmentImpl
import com.zenrorio.feature.vod.serials.ui.page.SerialsFragment
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.start.KINO_SUBSCRIPTION
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.pointAppAt
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class HomeScreenTest {
    private val screen = RemoteScreen()

    @After
    fun tearDown() {
        screen.finishAll()
        stopKoin()
    }

    @Test
    fun `the main screen opens on Recommendations with the tab row and the stand-in's feed rows`() {
        screen.start(CheckConnectionActivity::class.java)
        assertEquals(ActivityMain::class.java, screen.top?.javaClass)
        val fragments = (screen.top as FragmentActivity).supportFragmentManager.fragments
        assertTrue(fragments.toString(), fragments.any { it is HomeFragmentImpl })
        // The rows come from the stand-in after a short delay: let the app settle until they show.
        screen.settleUntil { FEED_NAME in screen.texts() }
        val texts = screen.texts()
        assertTrue(texts.toString(), "Nav tv" in texts)
        assertTrue(texts.toString(), FEED_NAME in texts)
    }

    /** Starts the app and lets it settle until the stand-in's feed rows show. */
    private fun startHome(): ActivityMain {
        screen.start(CheckConnectionActivity::class.java)
        screen.settleUntil { FEED_NAME in screen.texts() }
        return screen.top as ActivityMain
    }

    /**
     * Presses OK on the focused card and waits for the activity it starts, without opening it (that
     * screen belongs to another area): the intent, or null when nothing started.
     */
    private fun okStarts(): Intent? {
        val activity = screen.top!!
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) activity.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_DPAD_CENTER))
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun `RIGHT opens each of the six tabs, Back returns to the first tab and then asks to exit`() {
        val main = startHome()
        val tabs = main.findViewById<AbstractTabLayout>(R.id.ll_banner_categories)
        val pages = listOf(TvFragment::class.java, VodFragmentImpl::class.java, SerialsFragment::class.java,
            SearchFragmentImpl::class.java, SettingsFragment::class.java)
        pages.forEachIndexed { i, page ->
            screen.press("RIGHT")
            assertEquals(i + 1, tabs.getCurrentSelectedIndex())
            assertTrue(main.supportFragmentManager.fragments.toString(), main.supportFragmentManager.fragments.any { page.isInstance(it) })
        }
        screen.press("BACK")
        assertEquals(0, tabs.getCurrentSelectedIndex())
        assertTrue(main.supportFragmentManager.fragments.any { it is HomeFragmentImpl })
        assertFalse(main.isFinishing)

        screen.press("BACK")
        val exit = ShadowDialog.getLatestDialog()
        assertTrue(exit != null && exit.isShowing)
        // The dialog gives its OK the focus; RIGHT moves it to Cancel, which closes the dialog, and OK on OK the app.
        screen.press("RIGHT", "CENTER")
        assertFalse(exit.isShowing || main.isFinishing)
        // Back in the rows then goes up to the tab row again, and asks to exit only from there.
        screen.press("DOWN", "DOWN", "BACK")
        assertFalse(screen.describe(), ShadowDialog.getLatestDialog().isShowing)
        screen.press("BACK", "CENTER")
        assertTrue(main.isFinishing)
    }

    @Test
    fun `OK on a continue-watching card plays the episode from where the user stopped`() {
        // Участок у реки is by the «Кино» subscription, which the test gives the user.
        backend.user.subscribe(KINO_SUBSCRIPTION)
        startHome()
        screen.press("DOWN", "DOWN")
        val started = okStarts()
        assertEquals(ActivityPlayer::class.java.name, started?.component?.className)
        val stream = started!!.extras!!.get("STREAM_DATA") as VodStreamData.Vod
        assertEquals("Участок у реки", stream.name)
        assertTrue(stream.toString(), stream.isSerial && stream.continuePosition > 0)
    }

    @Test
    fun `the recommended row ends with an all card that opens the grid of personal recommendations`() {
        startHome()
        screen.press("DOWN", "DOWN", "DOWN")
        repeat(5) { screen.press("RIGHT") }
        val started = okStarts()
        assertEquals(GridActivityTyped::class.java.name, started?.component?.className)
        assertEquals(RECOMMENDED_NAME, started!!.extras!!.getPayload()?.title)
    }

    @Test
    fun `when the stand-in stops answering, the main screen says the service can't be reached`() {
        startHome()
        backend.available = false
        try {
            // The Films tab asks the stand-in for its showcase, which now answers 503.
            screen.press("RIGHT", "RIGHT")
            assertTrue(screen.describe(), "Msg err nogsop" in screen.texts())
        } finally {
            backend.available = true
        }
    }

    @Test
    fun `DOWN through the rows loads the next page of feeds`() {
        startHome()
        // The stand-in gives five home feeds a page; the last one comes only with the second page.
        repeat(8) { if (NEXT_PAGE_FEED !in screen.texts()) screen.press("DOWN") }
        assertTrue(screen.describe(), NEXT_PAGE_FEED in screen.texts())
    }

    companion object {
        /** The stand-in's personal-recommendations feed (showcase.json). */
        private const val RECOMMENDED_NAME = "Рекомендуем посмотреть"
        /** The name of the stand-in's continue-watching feed (showcase.json), filled from its watch points. */
        private const val FEED_NAME = "Продолжить просмотр"
        /** The sixth home feed (showcase.json): the first on the second page. */
        private const val NEXT_PAGE_FEED = "Кино из эфира"

        private val backend = StandInBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() = pointAppAt(backend.start())

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
