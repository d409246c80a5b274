/*
 * Tests the launcher CheckConnectionActivity against a StandInBackend shared by the class. With
 * the backend up it ends on ActivityMain, and with the backend marked unavailable it shows
 * ErrorsActivity, where CENTER checks again. A signed-in user whose profile is stored with false
 * goes to ActivityOffer, carrying the offer text in its extras. tearDown finishes activities,
 * marks the backend available and stops Koin so one test's state does not carry into the next.
 */
package com.zenrorio.feature.connection

import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.appstart.helpers.ErrorsActivity
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.offer.ActivityOffer
import com.zenrorio.feature.offer.ActivityOffer.Companion.openPayload
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.STAND_IN_USER_ID
import com.zenrorio.start.pointAppAt
import com.zenrorio.start.signInStandInUser
import com.zenrorio.walle.Walle
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class LauncherTest {
    private val screen = RemoteScreen()

    @After
    fun tearDown() {
        screen.finishAll()
        // Reset here as well, so a failed assertion in the error test cannot leave the backend
        // down for later tests.
        backend.available = true
        stopKoin()
    }

    @Test
    fun `the launcher checks the backend, signs the device in and opens the main screen`() {
        screen.start(CheckConnectionActivity::class.java)
        assertEquals(ActivityMain::class.java, screen.top?.javaClass)
    }

    @Test
    fun `with the backend down the launcher shows the server error, and retry checks again`() {
        backend.available = false
        // While the backend is down, the launcher stops on ErrorsActivity with the app's
        // msg_err_nogsop string.
        screen.start(CheckConnectionActivity::class.java)
        assertEquals(ErrorsActivity::class.java, screen.top?.javaClass)
        assertTrue(screen.texts().toString(), RuntimeEnvironment.getApplication().getString(R.string.msg_err_nogsop) in screen.texts())

        backend.available = true
        // CENTER on the error screen checks again and, with the backend back up, reaches
        // ActivityMain.
        screen.press("CENTER")
        assertEquals(ActivityMain::class.java, screen.top?.javaClass)
    }

    @Test
    fun `a signed-in user who has not accepted the offer is shown it instead of the main screen`() {
        signInStandInUser()
        runBlocking { KoinJavaComponent.get<AppDatabase>(AppDatabase::class.java).susInsertProfile(STAND_IN_USER_ID, null, false) }
        // The logout sits in finally so the session ends even when an assertion fails.
        try {
            screen.start(CheckConnectionActivity::class.java)
            val offer = screen.top
            assertEquals(ActivityOffer::class.java, offer?.javaClass)
            // The offer text travels in the activity's intent extras and is read back through
            // openPayload.
            assertTrue(offer!!.intent.extras!!.openPayload()!!.offer.startsWith("Оферта"))
        } finally {
            Walle.logout(0)
        }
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
