package com.zenrorio.feature.settings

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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class SettingsScreenTest {
    private val screen = RemoteScreen()

    @After
    fun tearDown() {
        screen.finishAll()
        stopKoin()
    }

    @Test
    fun `the settings tab lists its groups and shows the selected group's rows`() {
        screen.start(CheckConnectionActivity::class.java)
        assertEquals(ActivityMain::class.java, screen.top?.javaClass)
        // The tab row is opened the way ActivityMain opens a page: through its tab layout.
        (screen.top as IActivityMain).setCurrentTab(Pages.Settings)
        screen.settle()
        val fragments = (screen.top as ActivityMain).supportFragmentManager.fragments
        assertTrue(fragments.toString(), fragments.any { it is SettingsFragment })
        // The groups that FeatureConfig turns on, and the first group's (profile) sign-in row.
        val app = RuntimeEnvironment.getApplication()
        val texts = screen.texts()
        for (group in listOf(R.string.settings_group_account, R.string.settings_group_restrictions, R.string.settings_group_about)) {
            assertTrue(texts.toString(), app.getString(group) in texts)
        }
        assertTrue(texts.toString(), app.getString(R.string.reg_or_auth) in texts)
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
