package com.zenrorio.feature.tvguide

import android.app.Activity
import com.zenrorio.App
import com.zenrorio.channels.favorites.AddChannelToFavoritesInteractor
import com.zenrorio.channels.favorites.RemoveFromFavoritesInteractor
import com.zenrorio.core.lifecycle.ActivityLifecycleObserver
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.tvguide.ui.TvFragment
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.pointAppAt
import com.zenrorio.tv.model.Channel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class TvScreenTest {
    private val screen = RemoteScreen()

    /**
     * Under Robolectric no ProcessLifecycleOwner reports the process entering the foreground (its
     * initializer is a manifest provider, which Robolectric creates only on demand, and its state
     * outlives each test's app), so the tests tell the app's observer themselves, as the launcher
     * starts and after the last activity closes: that starts and stops the channel list, the EPG
     * updates and the reminder checks.
     */
    private val process get() = koin<ActivityLifecycleObserver>()

    @After
    fun tearDown() {
        screen.finishAll()
        process.onEnterBackground()
        stopKoin()
    }

    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    private fun settleUntil(text: String) {
        repeat(10) { if (screen.texts().any { it.contains(text) }) return; screen.settle() }
    }

    /** From the launcher to the TV tab (RIGHT on the tab row), once the guide shows the stand-in's channels. */
    private fun openGuide() {
        process.onEnterForeground()
        screen.start(CheckConnectionActivity::class.java)
        assertEquals(ActivityMain::class.java, screen.top?.javaClass)
        repeat(10) { if (App.instance.channelsProvider.getCategories().isEmpty()) screen.settle() }
        screen.press("RIGHT")
        settleUntil("Стенд Один")
        println("=== guide ===\n" + screen.describe())
        assertTrue((screen.top as ActivityMain).supportFragmentManager.fragments.any { it is TvFragment })
    }

    private fun pressShowing(vararg keys: String) = keys.forEach { println("=== $it\n" + screen.press(it).describe()) }

    /** CENTER, which starts [ActivityPlayer] (the player's own start is its owner's part). */
    private fun pressToPlayer(): Activity {
        runCatching { screen.press("CENTER") }.onFailure { println("player start: $it") }
        val player = screen.top!!
        assertEquals(ActivityPlayer::class.java, player.javaClass)
        return player
    }

    @Test
    fun `the TV tab lists the stand-in's categories, channels and programmes, and OK on a channel opens the player`() {
        openGuide()
        val texts = screen.texts()
        assertTrue(texts.toString(), "Все каналы" in texts && "Избранное" in texts)
        assertTrue(texts.toString(), "Стенд Один" in texts && "Стенд Кино" in texts)
        pressShowing("DOWN", "DOWN")
        settleUntil("Погода")
        val player = pressToPlayer()
        assertEquals("Стенд Кино", player.intent.getParcelableExtra<Channel>("channel")!!.name)
    }

    @Test
    fun `a channel added to favourites shows in the Favourites category, and removed it leaves`() {
        openGuide()
        runBlocking { koin<AddChannelToFavoritesInteractor>()("103") }
        pressShowing("DOWN", "LEFT", "DOWN", "DOWN", "DOWN", "DOWN", "DOWN")
        settleUntil("Стенд Сити")
        assertTrue(screen.texts().toString(), "Стенд Сити" in screen.texts())
        runBlocking { koin<RemoveFromFavoritesInteractor>()("103") }
        pressShowing("UP", "DOWN")
        assertFalse(screen.texts().toString(), "Стенд Сити" in screen.texts())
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
