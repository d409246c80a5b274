package com.zenrorio.feature.home

import com.zenrorio.App
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.pointAppAt
import androidx.fragment.app.FragmentActivity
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
        repeat(5) { if (FEED_NAME !in screen.texts()) screen.settle() }
        val texts = screen.texts()
        assertTrue(texts.toString(), "Nav tv" in texts)
        assertTrue(texts.toString(), FEED_NAME in texts)
    }

    companion object {
        /** The name of the stand-in's continue-watching feed (showcase.json), filled from its watch points. */
        private const val FEED_NAME = "Продолжить просмотр"

        private val backend = StandInBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() = pointAppAt(backend.start())

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
