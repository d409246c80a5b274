package com.zenrorio.feature.vod

import com.zenrorio.App
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.GetVodCollectionsInteractor
import com.zenrorio.showcase.GetVodCollectionsInteractorImpl
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.pointAppAt
import com.zenrorio.vod.model.VodType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The grids' paging and the genre and collection mapping, through the app's VodApiInteractor against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class GridRulesTest {
    private val screen = RemoteScreen()
    /**
     * Looked up on each use, so it only resolves after the test has started the app; tearDown
     * stops Koin, so a value kept from an earlier test would not be current.
     */
    private val vod: VodApiInteractor
        get() = GlobalContext.get().get()
    /**
     * The types a films grid asks for; the feed's serial is SERIAL_WITH_SEASON, so this filter
     * leaves it out.
     */
    private val films = arrayOf(VodType.MOVIE, VodType.SERIAL_WITHOUT_SEASON)

    @After
    fun tearDown() {
        screen.finishAll()
        stopKoin()
    }

    @Test
    fun `a feed grid pages by the stand-in's pagination until the last page`() = runBlocking {
        screen.start(CheckConnectionActivity::class.java) // signed in, as the grids are
        // "Бесплатно" holds three films and a serial: a films grid pages them two by two.
        val first = vod.loadVodItems("vf-free", limit = 2, offset = 0, vodTypes = films)
        assertEquals(listOf("Северный ветер", "Лето в Подмосковье"), first.vodItems.map { it.name })
        assertFalse(first.pagination.isLastPage)
        // The next page is asked for with the page size and offset that the first page reports.
        // For example, three films at limit 2 give two items on the first page, which is not the
        // last, then one item on the last page.
        val second = vod.loadVodItems("vf-free", limit = first.pagination.limit, offset = first.pagination.nextPage, vodTypes = films)
        assertEquals(listOf("Маленький изобретатель"), second.vodItems.map { it.name })
        assertTrue(second.pagination.isLastPage)
        // The serials grid of the same feed keeps only the serial.
        val serials = vod.loadVodItems("vf-free", vodTypes = arrayOf(VodType.SERIAL_WITH_SEASON, VodType.SERIAL_WITHOUT_SEASON))
        assertEquals(listOf(VodType.SERIAL_WITH_SEASON), serials.vodItems.map { it.vodType })
    }

    @Test
    fun `genre groups and collections map to their grid items`() = runBlocking {
        screen.start(CheckConnectionActivity::class.java)
        val genres = vod.loadGenres(isSerial = false).vodItems
        assertEquals(listOf("gg-drama", "gg-detective", "gg-comedy", "gg-family"), genres.map { it.strId })
        // Each genre item's link filters by its own id.
        assertTrue(genres.all { it.itemsForMainUrl.contains("filter[genre_group]=${it.strId}") })
        // Both lists are sorted, so only the titles are checked and not their order.
        assertEquals(listOf("Последний поезд", "Северный ветер").sorted(), vod.loadGenreVodFilms("gg-drama", false).vodItems.mapNotNull { it.name }.sorted())

        val collections = vod.loadVodCollectionFeedItems("vf-collections")!!
        assertEquals(listOf("col-evening" to "На вечер"), collections.items.map { it.collectionId to it.name })
        // The collections grid asks for its first page with no pagination yet.
        val firstPage = GetVodCollectionsInteractorImpl(GlobalContext.get().get())(GetVodCollectionsInteractor.Params(null, "vf-collections"))
        // If the interactor returns anything but Success, the cast fails and so does the test.
        assertEquals(listOf("col-evening"), (firstPage as CoroutineResult.Success).value.data.map { it.collectionId })
        val content = vod.loadVodCollectionItems("col-evening")!!
        assertEquals(listOf("Тихая гавань", "Горная тропа", "Участок у реки", "Последний поезд"), content.items.map { it.name })
        // The third collection item is a serial with seasons, not a film.
        assertEquals(VodType.SERIAL_WITH_SEASON, content.items[2].vodType)
    }

    companion object {
        /**
         * One backend for the whole class; the app is pointed at it once before the tests and it
         * is stopped after them.
         */
        private val backend = StandInBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() = pointAppAt(backend.start())

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
