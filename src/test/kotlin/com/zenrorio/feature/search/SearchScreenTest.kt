package com.zenrorio.feature.search

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.main.IActivityMain
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.router.Pages
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.pointAppAt
import java.time.Duration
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
    private val screen = RemoteScreen()

    @After
    fun tearDown() {
        screen.finishAll()
        stopKoin()
    }

    /** Opens the Search tab and types [query] into its field, as the remote's on-screen keyboard does (the driver has no text input). */
    private fun type(query: String): List<String> {
        if (screen.top == null) {
            screen.start(CheckConnectionActivity::class.java)
            assertEquals(ActivityMain::class.java, screen.top?.javaClass)
            (screen.top as IActivityMain).setCurrentTab(Pages.Search)
            screen.settle()
        }
        val field = screen.top!!.findViewById<EditText>(R.id.search_field)!!
        field.requestFocus()
        field.setText(query)
        field.setSelection(query.length)
        screen.settle()
        println("=== search '$query' ===\n" + screen.describe())
        return screen.texts()
    }

    /**
     * OK on the first found card: returns what the app then starts (the card screen belongs to another area, so it is not
     * opened). The card is clicked as OK on it clicks it: the result row's grid lays out with no height here, so the
     * remote's DOWN from the search field finds no card to move to.
     */
    private fun okOnFirstCard(): Intent? {
        val activity = screen.top!!
        fun cards(view: android.view.View): List<android.view.View> = when (view) {
            is com.zenrorio.ui.custom.ImageCardView -> listOf(view)
            is android.view.ViewGroup -> (0 until view.childCount).flatMap { cards(view.getChildAt(it)) }
            else -> emptyList()
        }
        cards(activity.window.decorView).first().performClick()
        val end = System.currentTimeMillis() + 8000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun `two different queries show the stand-in's matching rows`() {
        val kitchen = type("Кухня")
        assertTrue(kitchen.toString(), "Фильмы и сериалы" in kitchen && kitchen.any { it.startsWith("Кухня на двоих") })
        val film = type("Северный")
        assertTrue(film.toString(), "Фильмы и сериалы" in film && film.any { it.startsWith("Северный ветер") })
        assertFalse(film.toString(), film.any { it.startsWith("Кухня на двоих") })
    }

    @Test
    fun `OK on a found serial or film opens its card`() {
        type("Кухня")
        val serial = okOnFirstCard()
        assertEquals(ActivityMoreInfo::class.java.name, serial?.component?.className)
        assertNotNull(serial!!.extras)

        type("Северный")
        val film = okOnFirstCard()
        assertEquals(ActivityMoreInfo::class.java.name, film?.component?.className)
        assertNotNull(film!!.extras)
    }

    @Test
    fun `an unmatched query shows nothing found and clearing the query leaves only the search field`() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(type("Жираф").contains(app.getString(R.string.search_nothing_found)))
        assertTrue(type("Кухня").contains("Фильмы и сериалы"))
        val cleared = type("")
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
