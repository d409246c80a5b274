package com.zenrorio.feature.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.player.pages.tv.PlayerTvFragment
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.pointAppAt
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tv.model.Channel
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class PlayerScreenTest {
    private val screen = RemoteScreen()

    @After
    fun tearDown() {
        screen.finishAll()
        stopKoin()
    }

    /** The launcher path; it also runs the process lifecycle as on a device (its ON_START loads the channels). */
    private fun startApp() {
        if (ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        }
        screen.start(CheckConnectionActivity::class.java)
        assertEquals(ActivityMain::class.java, screen.top?.javaClass)
    }

    /** The channels of the all-channels category, as the TV guide lists them. */
    private fun channels(): List<Channel> = App.instance.channelsProvider.run { getChannelsForCategory(getAllCategoryKey()) }.orEmpty().filterIsInstance<Channel>()

    private fun fragments() = (screen.top as ActivityPlayer).supportFragmentManager.fragments.map { it.javaClass as Class<*> }

    @Test
    fun `a channel opens the live player, which shows the stream error and changes channel with the remote`() {
        startApp()
        repeat(5) { if (channels().isEmpty()) screen.settle() }
        val (first, second) = channels()
        // As the TV guide and the banners start it.
        PlayerPrepareUtil(screen.top!!).startPlayLive(first)
        screen.settle()
        assertEquals(ActivityPlayer::class.java, screen.top?.javaClass)
        assertTrue(PlayerTvFragment::class.java in fragments())

        screen.press("CENTER", "DOWN")
        assertTrue(screen.describe(), ResourceHelper.getString(R.string.onairtv_err_bad_cdn) in screen.texts())
        screen.press("UP", "CHANNEL_UP")
        assertTrue(screen.describe(), second.name in screen.texts())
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
