package com.zenrorio.feature.vod

import android.content.Intent
import com.zenrorio.App
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.grid.GridActivity
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.moreinfo.pages.serials.FragmentMoreInfoSerials
import com.zenrorio.feature.moreinfo.pages.vod.FragmentMoreInfoFilm
import com.zenrorio.feature.player.ActivityPlayer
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

    @Test
    fun `OK on a film opens its card from the stand-in, and Watch there starts the player`() {
        openTab(Pages.VodShowcase)
        val card = screen.press("DOWN", "DOWN", "CENTER").describe().also(::println)
        assertTrue(card, FragmentMoreInfoFilm::class.java.name in card)
        assertTrue(card, screen.texts().containsAll(listOf("Маленький изобретатель", "Мальчик строит робота из старого будильника.", "1 ч. 20 мин.", "Action watch")))
        // "See also": the film's recommendations from the stand-in.
        assertTrue(card, "Лето в Подмосковье" in screen.texts())

        val watch = screen.press("DOWN", "CENTER").describe()
        assertTrue(watch, screen.top is ActivityPlayer)
    }

    @Test
    fun `OK on a serial opens its card with seasons, episodes and the episode to continue`() {
        openTab(Pages.SerialsShowcase)
        val card = screen.press("DOWN", "DOWN", "CENTER").describe().also(::println)
        assertTrue(card, FragmentMoreInfoSerials::class.java.name in card)
        assertTrue(card, screen.texts().containsAll(listOf("Участок у реки", "Сезон 1", "Сезон 2", "Episode 3", "Continue watch", "Episode 2, Season 1")))
    }

    private fun open(intent: Intent): String {
        screen.top!!.startActivity(intent)
        return screen.settle().describe().also(::println)
    }

    private fun grid(payload: GridPayload) = Intent(screen.top, GridActivity::class.java).putExtras(GridActivity.buildBundle(payload))

    @Test
    fun `each grid opens with the stand-in's items, and OK on an item opens its card`() {
        screen.start(CheckConnectionActivity::class.java)
        val grids = listOf(
            GridPayload.GridVOD("Новинки", "vf-new") to "Лето в Подмосковье",
            GridPayload.GridVOD("Все сериалы", "vf-serials", isSerials = true) to "Кухня на двоих",
            GridPayload.GridGenre("Драмы", "gg-drama") to "Последний поезд",
            GridPayload.GridGenre("Жанры", "gg-drama", isArrowNext = true) to "Детективы",
            GridPayload.GridVodCollection("Подборки", "vf-collections") to "На вечер",
            GridPayload.GridVodCollectionItems("На вечер", "col-evening", 0) to "Горная тропа",
            GridPayload.GridMyFilms("Мои фильмы") to "Мои фильмы",
            GridPayload.GridWatchHistory("История") to "Тихая гавань",
            GridPayload.GridFavorite("Избранное") to "Участок у реки",
            GridPayload.GridPersonVods("Фильмы", "p1", "actor") to "Кухня на двоих",
        )
        for ((payload, item) in grids) {
            val shown = open(grid(payload))
            assertTrue(shown, screen.top is GridActivity && item in screen.texts())
            screen.top!!.finish()
            screen.settle()
        }
        open(grid(GridPayload.GridVOD("Новинки", "vf-new")))
        val card = screen.press("CENTER").describe()
        assertTrue(card, FragmentMoreInfoFilm::class.java.name in card && "Маленький изобретатель" in screen.texts())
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
