/*
 * Robolectric tests of the search tab, driven through RemoteScreen key presses. type opens the app
 * at most once per test through CheckConnectionActivity, moves to the Search page and its field,
 * enters a query and returns the screen's texts. okOnCard goes down into the result rows, presses
 * OK and captures the Intent the app starts instead of following it. The tests check which row
 * titles each query shows and which activity each card opens. One test starts the captured grid
 * intent itself to continue into a catch-up card.
 */
package com.zenrorio.feature.search

import android.content.Intent
import android.widget.EditText
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.grid.GridActivity
import com.zenrorio.feature.grid.search.FragmentProgramGroupGrid
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.pages.search.FragmentMoreInfoSearchItemCatchup
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.router.Pages
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.pointAppAt
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class SearchScreenTest {
    /**
     * JUnit makes a new test instance per test, so each test begins with its own RemoteScreen and
     * no open activity.
     */
    private val screen = RemoteScreen()

    @After
    fun tearDown() {
        screen.finishAll()
        stopKoin()
    }

    /** Opens the Search tab, DOWN to its field, and types [query] there as the on-screen keyboard does, after clearing it. */
    private fun type(query: String): List<String> {
        // The field is looked up in the current top activity on each call; the !! fails the test
        // if that screen has no search field.
        val field = { screen.top!!.findViewById<EditText>(R.id.search_field)!! }
        // top is null only on a test's first call, so later calls reuse the open Search page and
        // skip the navigation.
        if (screen.top == null) {
            screen.start(CheckConnectionActivity::class.java)
            assertEquals(ActivityMain::class.java, screen.top?.javaClass)
            screen.settleUntil { App.instance.channelsProvider.getAllChannels().isNotEmpty() }
            // The tab is reached by as many RIGHT presses as Search's position in Pages.
            repeat(Pages.Search.ordinal) { screen.press("RIGHT") }
            assertTrue(screen.describe(), screen.press("DOWN").let { field().isFocused })
        }
        // After OK on a found card the focus is on the card: back to the field.
        field().requestFocus()
        // Clearing first keeps the new query from being appended to the old one; with an empty
        // query, type only clears the field.
        field().text.clear()
        screen.press(query)
        println("=== search '$query' ===\n" + screen.describe())
        return screen.texts()
    }

    /**
     * With the remote: DOWN [rows] times from the search field into the found rows, then OK on the focused card. Returns what
     * the app then starts (the card and player screens belong to other areas, so they are not opened).
     */
    private fun okOnCard(rows: Int): Intent? {
        // With followStarts off, the started activity stays queued on the shadow activity and can
        // be read back as an Intent.
        screen.followStarts = false
        try {
            repeat(rows) { screen.press("DOWN") }
            println("=== OK on ===\n" + screen.describe())
            screen.press("CENTER")
            // Checks up to 10 times, settling between checks. Because repeat is inline, return it
            // leaves okOnCard with the first Intent found; after ten empty checks the result is
            // null.
            repeat(10) { shadowOf(screen.top!!).nextStartedActivity?.let { return it } ?: screen.settle(500) }
            return null
        } finally {
            // Restored even when a press throws, so later navigation follows starts again.
            screen.followStarts = true
        }
    }

    @Test
    fun `two different queries show the stand-in's matching rows`() {
        val kitchen = type("Кухня")
        assertTrue(kitchen.toString(), "Фильмы и сериалы" in kitchen && kitchen.any { it.startsWith("Кухня на двоих") })
        val film = type("Северный")
        assertTrue(film.toString(), "Фильмы и сериалы" in film && film.any { it.startsWith("Северный ветер") })
        // The second query must replace the first query's rows, not add to them.
        assertFalse(film.toString(), film.any { it.startsWith("Кухня на двоих") })
    }

    @Test
    fun `OK on a found serial or film opens its card`() {
        type("Кухня")
        val serial = okOnCard(1)
        assertEquals(ActivityMoreInfo::class.java.name, serial?.component?.className)
        // The card's Intent must carry extras, not just name the activity.
        assertNotNull(serial!!.extras)

        type("Северный")
        val film = okOnCard(1)
        assertEquals(ActivityMoreInfo::class.java.name, film?.component?.className)
        assertNotNull(film!!.extras)
    }

    @Test
    fun `programmes and channels found come in their own rows and OK opens the programme's card or the channel's player`() {
        val found = type("кино")
        assertTrue(found.toString(), listOf("Телепрограмма", "Было в эфире").all { it in found } && "Киноклуб" in found)
        val program = okOnCard(1)
        assertEquals(ActivityMoreInfo::class.java.name, program?.component?.className)

        // Typing again puts the focus back on the field and rebuilds the rows before going three
        // rows down.
        type("кино")
        // The channels row comes third, below the screen's edge until the focus reaches it.
        val channel = okOnCard(3)
        assertTrue(screen.texts().toString(), "Каналы" in screen.texts())
        assertEquals(ActivityPlayer::class.java.name, channel?.component?.className)
    }

    @Test
    fun `a programme group found among the catch-ups opens its grid of airings, and OK on one opens its catch-up card`() {
        val found = type("Новости")
        assertTrue(found.toString(), "Было в эфире" in found)
        val grid = okOnCard(2)
        assertEquals(GridActivity::class.java.name, grid?.component?.className)
        // Starts are not followed inside okOnCard, so the test starts the captured grid Intent
        // itself.
        screen.top!!.startActivity(grid)
        val airings = screen.settle().describe().also(::println)
        assertTrue(airings, FragmentProgramGroupGrid::class.java.name in airings && "Новости" in screen.texts())
        // OK goes to the grid's focused airing, which must open the catch-up card.
        val card = screen.press("CENTER").describe().also(::println)
        assertTrue(card, screen.top is ActivityMoreInfo && FragmentMoreInfoSearchItemCatchup::class.java.name in card)
    }

    @Test
    fun `an unmatched query shows nothing found and clearing the query leaves only the search field`() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(type("Жираф").contains(app.getString(R.string.search_nothing_found)))
        assertTrue(type("Кухня").contains("Фильмы и сериалы"))
        val cleared = type("")
        // The cleared field shows neither result rows nor the nothing-found text.
        assertFalse(cleared.toString(), "Фильмы и сериалы" in cleared || app.getString(R.string.search_nothing_found) in cleared)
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
