package com.zenrorio.feature.vod

import android.content.Intent
import android.graphics.Rect
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.pages.details.DetailsActivity
import com.zenrorio.feature.moreinfo.pages.details.DetailsFragment
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoCatchup
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoProgram
import com.zenrorio.feature.player.model.VodStreamData
import org.robolectric.Shadows.shadowOf
import com.zenrorio.App
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.grid.GridActivity
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.moreinfo.pages.serials.FragmentMoreInfoSerials
import com.zenrorio.feature.moreinfo.pages.vod.FragmentMoreInfoFilm
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.custom.CustomSeekBar
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.tvguide.TvScreenTest.Companion.downToChannel
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper.NamePosition
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapperImpl
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.standin.backend.StandInEventServer
import com.zenrorio.start.KINO_SUBSCRIPTION
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.STAND_IN_USER_ID
import com.zenrorio.start.assertPlays
import com.zenrorio.start.pointAppAt
import com.zenrorio.start.pointEventsAt
import com.zenrorio.start.signInStandInUser
import com.zenrorio.ui.custom.CheckableImageView
import com.zenrorio.walle.Walle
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class VodScreenTest {
    private val screen = RemoteScreen()

    private var signedIn = false

    @After
    fun tearDown() {
        screen.finishAll()
        if (signedIn) Walle.logout(0)
        stopKoin()
        events.events.clear()
    }

    private fun startApp() {
        screen.start(CheckConnectionActivity::class.java)
    }

    private val focused get() = screen.top!!.window.decorView.findFocus()
    private val trailer get() = App.instance.getString(R.string.vod_action_trailer)

    /** From the launcher to the main screen, then RIGHT along the tab row to [page]. */
    private fun openTab(page: Pages): String {
        screen.start(CheckConnectionActivity::class.java)
        repeat(page.ordinal) { screen.press("RIGHT") }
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
    fun `OK on a film opens its card from the stand-in, each text and control in its own place, and Watch there starts the player`() {
        val card = filmCard("vf-new", "CENTER")
        assertTrue(card, FragmentMoreInfoFilm::class.java.name in card)
        assertTrue(card, screen.texts().containsAll(listOf("Маленький изобретатель", "Мальчик строит робота из старого будильника.", "1 ч. 20 мин.", "Action watch", "Tv card info production Россия, 2024")))
        // "See also": the film's recommendations from the stand-in.
        assertTrue(card, "Лето в Подмосковье" in screen.texts())
        // The card gives the first focus itself: to Back or its first action.
        assertTrue(card, focused?.id == R.id.btnBack || (focused as? TextView)?.text == "Action watch")
        val placed = ArrayList<Pair<Rect, String>>().also { collectPlaced(screen.top!!.window.decorView, it) }
        for ((i, a) in placed.withIndex()) for (b in placed.drop(i + 1)) assertFalse("$a lies over $b", Rect.intersects(a.first, b.first))

        focusFirstAction()
        assertEquals(ActivityPlayer::class.java.name, started("CENTER")?.component?.className)
    }

    @Test
    fun `OK on a serial opens its card with seasons, episodes and the episode to continue`() {
        // Участок у реки is by the «Кино» subscription, which the test gives the user.
        backend.user.subscribe(KINO_SUBSCRIPTION)
        openTab(Pages.SerialsShowcase)
        val card = screen.press("DOWN", "DOWN", "CENTER").describe().also(::println)
        assertTrue(card, FragmentMoreInfoSerials::class.java.name in card)
        assertTrue(card, screen.texts().containsAll(listOf("Участок у реки", "Сезон 1", "Сезон 2", "Continue watch", "Episode 2, Season 1")))
        // The episodes below, which DOWN brings into view.
        repeat(3) { if ("Episode 3" !in screen.texts()) screen.press("DOWN") }
        assertTrue(screen.describe(), "Episode 3" in screen.texts())
        // An episode with no numbers is named by its film.
        assertEquals("Участок у реки", EpisodeToEpisodeNameMapperImpl().map(NamePosition.PLAYER, filmName = "Участок у реки"))
    }

    /** The shown texts and other controls that take the focus, each with where it lies on the screen. */
    private fun collectPlaced(view: android.view.View, out: MutableList<Pair<Rect, String>>) {
        if (!view.isShown || view.width == 0 || view.height == 0) return
        if (view is TextView || (view !is android.view.ViewGroup && view.isFocusable)) {
            val at = IntArray(2).also(view::getLocationOnScreen)
            out.add(Rect(at[0], at[1], at[0] + view.width, at[1] + view.height) to ((view as? TextView)?.text ?: view.javaClass.simpleName).toString())
        } else if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collectPlaced(view.getChildAt(i), out)
    }

    private fun open(intent: Intent): String {
        screen.top!!.startActivity(intent)
        return screen.settle().describe().also(::println)
    }

    private fun grid(payload: GridPayload) = Intent(screen.top, GridActivity::class.java).putExtras(GridActivity.buildBundle(payload))

    /**
     * A film's card, opened by [keys] in the grid of the film feed [feedId] (the Films tab's rows sit under a banner that
     * turns by itself, so the card a key reaches there depends on time).
     */
    private fun filmCard(feedId: String, vararg keys: String): String {
        startApp()
        open(grid(GridPayload.GridVOD("", feedId)))
        return screen.press(*keys).describe().also(::println)
    }

    /** Presses [keys] and returns the activity the app then starts, left unopened (it belongs to another area). */
    private fun started(vararg keys: String): Intent? {
        screen.followStarts = false
        screen.press(*keys)
        try {
            repeat(40) { shadowOf(screen.top!!).nextStartedActivity?.let { return it }; screen.settle(200) }
            return null
        } finally {
            screen.followStarts = true
        }
    }

    /** RIGHT along the card's actions, from the first, until the focused one is [found]. */
    private fun focusAction(found: (android.view.View?) -> Boolean) {
        focusFirstAction()
        repeat(3) { if (!found(focused)) screen.press("RIGHT") }
    }

    /** A card that opens with the focus on its Back button: RIGHT moves it to the first action, as the card links them. */
    private fun focusFirstAction() {
        repeat(3) {
            screen.settle()
            if (focused?.id != R.id.btnBack) return
            screen.press("RIGHT")
        }
    }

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
            // The "more" grid of a card's recommendations row, at the row's link.
            GridPayload.GridMoreInfoVod("${System.getProperty("zenrorio.backend")}/api/v2/vod/metadata/m1/recommendations/", "См. также", true) to "Горная тропа",
        )
        for ((payload, item) in grids) {
            val shown = open(grid(payload))
            assertTrue(shown, screen.top is GridActivity && item in screen.texts())
            if (payload is GridPayload.GridVodCollectionItems) {
                // A collection's items stand at the collection's own spacing.
                val spacing = screen.top!!.resources.getDimensionPixelSize(R.dimen.cv_collection_items_grid_spacing)
                val gridView = screen.top!!.findViewById<VerticalGridView>(R.id.browse_grid)
                assertEquals(spacing to spacing, gridView.horizontalSpacing to gridView.verticalSpacing)
            }
            screen.top!!.finish()
            screen.settle()
        }
        open(grid(GridPayload.GridVOD("Новинки", "vf-new")))
        val card = screen.press("CENTER").describe()
        assertTrue(card, FragmentMoreInfoFilm::class.java.name in card && "Маленький изобретатель" in screen.texts())
    }

    @Test
    fun `the watch history's clear action empties it on the stand-in`() {
        val points = backend.user.points()
        screen.start(CheckConnectionActivity::class.java)
        open(grid(GridPayload.GridWatchHistory("История")))
        assertTrue("Тихая гавань" in screen.texts())
        // UP from the grid's first row reaches the clear button.
        screen.press("UP")
        assertTrue(screen.describe(), screen.focused().startsWith("ActionButton #btnAction"))
        val cleared = screen.press("CENTER", "RIGHT", "RIGHT", "CENTER").describe().also(::println)
        // The grid, loaded again, shows its empty state.
        screen.settleUntil { App.instance.getString(R.string.watched_no_content) in screen.texts() }
        assertTrue(cleared, backend.user.points().isEmpty() && "Тихая гавань" !in screen.texts())
        assertTrue(screen.describe(), App.instance.getString(R.string.watched_no_content) in screen.texts())
        // The other tests start from the stand-in's own history.
        points.forEach(backend.user::putPoint)
    }

    @Test
    fun `Watch on a film goes on from the last watch point`() {
        // Тихая гавань is by the «Кино» subscription, which the test gives the user.
        backend.user.subscribe(KINO_SUBSCRIPTION)
        val card = filmCard("vf-detective", "CENTER")
        assertTrue(card, "Тихая гавань" in screen.texts() && "Continue watch" in screen.texts())
        focusFirstAction()
        val dialog = screen.press("CENTER").describe().also(::println)
        val player = started("CENTER")
        assertEquals(dialog, ActivityPlayer::class.java.name, player?.component?.className)
        val stream = player!!.extras!!.get("STREAM_DATA") as VodStreamData.Vod
        assertEquals(stream.toString(), 1800L, stream.continuePosition)
    }

    @Test
    fun `OK on an episode of the serial's card starts the player at that episode`() {
        // Участок у реки is by the «Кино» subscription, which the test gives the user.
        backend.user.subscribe(KINO_SUBSCRIPTION)
        openTab(Pages.SerialsShowcase)
        screen.press("DOWN", "DOWN", "CENTER")
        repeat(4) { if ("Episode 1" !in screen.focused()) screen.press("DOWN") }
        val episodes = screen.describe().also(::println)
        val player = started("CENTER")
        assertEquals(episodes, ActivityPlayer::class.java.name, player?.component?.className)
        val stream = player!!.extras!!.get("STREAM_DATA") as VodStreamData.Vod
        println(stream)
        assertTrue(stream.toString(), stream.isSerial && stream.name == "Участок у реки")
    }

    @Test
    fun `OK on the serial's description opens the details page`() {
        openTab(Pages.SerialsShowcase)
        screen.press("DOWN", "DOWN", "CENTER")
        focusFirstAction()
        val details = screen.press("DOWN", "CENTER").describe().also(::println)
        assertTrue(details, screen.top is DetailsActivity && DetailsFragment::class.java.name in details)
        assertTrue(details, "Будни районного отдела полиции." in screen.texts())
    }

    @Test
    fun `signed in, the film card's favourites toggle removes the film on the stand-in and adds it, and Trailer plays the trailer`() {
        backend.user.recordAcceptance(mapOf("login" to STAND_IN_USER_ID))
        signInStandInUser()
        signedIn = true
        // Северный ветер, one of the stand-in user's favourites.
        filmCard("vf-free", "CENTER")
        focusAction { it is CheckableImageView }
        assertTrue(screen.describe(), (focused as? CheckableImageView)?.isChecked == true && backend.user.isFavorite("m1"))
        screen.press("CENTER").settleUntil { !backend.user.isFavorite("m1") }
        assertTrue(!backend.user.isFavorite("m1") && !(focused as CheckableImageView).isChecked)
        screen.press("CENTER").settleUntil { backend.user.isFavorite("m1") }
        assertTrue(backend.user.isFavorite("m1") && (focused as CheckableImageView).isChecked)

        // The card loads the film's metadata and its actions side by side: Trailer shows once the actions come with the
        // metadata loaded, at the latest when the card fetches them again as it comes back (here from the details page).
        screen.press("DOWN", "CENTER", "BACK").settleUntil { trailer in screen.texts() }
        // Back on the description, which had the focus; UP leads to the first action.
        screen.press("UP")
        focusAction { (it as? TextView)?.text == trailer }
        val stream = screen.press("CENTER").top!!.intent.extras!!.get("STREAM_DATA") as VodStreamData.Trailer
        assertTrue(stream.toString(), stream.streamUrl.endsWith("/streams/m1/trailer.m3u8"))
        screen.assertPlays(events) { "vod/TrailerWatchStarted" in it }
    }

    @Test
    fun `a catch-up feed's grid opens a past programme's catch-up card, whose Watch plays it`() {
        startApp()
        screen.settleUntil { App.instance.channelsProvider.getAllChannels().isNotEmpty() }
        open(grid(GridPayload.GridCatchup("Было в эфире", "f-catchup-news")))
        val card = screen.press("CENTER").describe().also(::println)
        assertTrue(card, screen.top is ActivityMoreInfo && FragmentMoreInfoCatchup::class.java.name in card)
        focusFirstAction()
        val player = screen.press("CENTER").top!!
        assertEquals(card, ActivityPlayer::class.java, player.javaClass)
        // The card's programme (the stand-in's latest ended one), on its channel's catch-up stream, which plays: its timeline runs.
        val stream = player.intent.extras!!.get("STREAM_DATA") as VodStreamData.Catchup
        assertTrue(card, stream.name in card && "/catchup.m3u8?" in stream.streamUrl && stream.endTime < System.currentTimeMillis())
        screen.assertPlays(events) { player.findViewById<CustomSeekBar>(R.id.seek_bar).progress > 0 }
    }

    @Test
    fun `More on the programme on air in the TV guide opens its card`() {
        startApp()
        screen.settleUntil { App.instance.channelsProvider.getCategories().isNotEmpty() }
        screen.press("RIGHT").settleUntil { "Стенд Один" in screen.texts() }
        // Стенд Один, once its programmes show; its programme on air, that programme's first button: more.
        val programmes = listOf("Новости", "Погода", "Разговор по существу")
        screen.downToChannel("Стенд Один")
        // Новости is a category's name as well: the programmes are in once another of them shows.
        screen.settleUntil { screen.texts().any { it in programmes.drop(1) } }
        val more = screen.press("RIGHT", "RIGHT").describe().also(::println)
        val card = screen.press("CENTER").describe().also(::println)
        assertTrue(more + card, screen.top is ActivityMoreInfo && FragmentMoreInfoProgram::class.java.name in card)
        // The programme on air (by the time of day), its time line, and the live programme's watch action.
        assertTrue(card, programmes.any { it in card } && "Tv action watch live" in screen.texts())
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
