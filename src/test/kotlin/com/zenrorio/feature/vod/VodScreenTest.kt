package com.zenrorio.feature.vod

import com.zenrorio.App
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.router.Pages
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.pointAppAt
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class VodScreenTest {
    private val screen = RemoteScreen()

    @After
    fun tearDown() {
        screen.finishAll()
        stopKoin()
    }

    /** From the launcher to the main screen, then to [page] the way the tab row opens it. */
    private fun openTab(page: Pages): String {
        screen.start(CheckConnectionActivity::class.java)
        (screen.top as ActivityMain).setCurrentTab(page)
        return screen.settle().describe().also(::println)
    }

    @Test
    fun `the films tab shows the stand-in's film feeds`() {
        val shown = openTab(Pages.VodShowcase)
        assertTrue(shown, VodFragmentImpl::class.java.name in shown)
        assertTrue(shown, "Новинки" in screen.texts() || "Северный ветер" in shown)
    }

    @Test
    fun `the serials tab shows the stand-in's serial feeds`() {
        val shown = openTab(Pages.SerialsShowcase)
        assertTrue(shown, "SerialsFragment" in shown)
        assertTrue(shown, "Все сериалы" in screen.texts() || "Кухня на двоих" in shown)
    }

    companion object {
        private val backend = StandInBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() = pointAppAt(backend.start())

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
