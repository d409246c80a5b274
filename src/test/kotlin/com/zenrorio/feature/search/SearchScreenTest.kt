package com.zenrorio.feature.search

import android.widget.EditText
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.main.IActivityMain
import com.zenrorio.feature.router.Pages
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.pointAppAt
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
class SearchScreenTest {
    private val screen = RemoteScreen()

    @After
    fun tearDown() {
        screen.finishAll()
        stopKoin()
    }

    @Test
    fun `typing a query in the search tab shows the stand-in's result rows`() {
        screen.start(CheckConnectionActivity::class.java)
        assertEquals(ActivityMain::class.java, screen.top?.javaClass)
        (screen.top as IActivityMain).setCurrentTab(Pages.Search)
        screen.settle()
        println("=== search ===\n" + screen.describe())
        screen.press("DOWN")
        println("=== search DOWN ===\n" + screen.describe())
        // The remote's keyboard types into the search field; the driver has no text input, so the
        // query is set on the field as the on-screen keyboard would.
        val field = screen.top!!.findViewById<EditText>(R.id.search_field)
        field.setText("Кухня")
        screen.settle()
        println("=== search typed ===\n" + screen.describe())
        assertTrue(screen.texts().toString(), screen.texts().any { it.contains("Кухня") && it != "Кухня" })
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
