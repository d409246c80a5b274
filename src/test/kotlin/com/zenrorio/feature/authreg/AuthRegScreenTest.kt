/*
 * Drives the sign-in and registration screens end to end under Robolectric through RemoteScreen,
 * which presses remote keys and reads the visible texts. The app talks to a StandInBackend that is
 * started once for the class and wired in by pointAppAt. Each test starts an activity, presses
 * keys, and asserts on the current guided step or top activity and on the texts shown. Tests that
 * begin signed in store the user's profile with false as its last argument, after which the
 * launcher shows ActivityOffer. tearDown resets activities, session, recorded acceptances and Koin
 * so the shared backend and app start clean.
 */
package com.zenrorio.feature.authreg

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.GuidedStepSupportFragment
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.authreg.pages.ActivityAuthRegStepped
import com.zenrorio.feature.authreg.pages.auth.id.GuidedIdFragment
import com.zenrorio.feature.authreg.pages.auth.sms.GuidedAuthSmsFragment
import com.zenrorio.feature.authreg.pages.offer.reg.GuidedOfferRegFragment
import com.zenrorio.feature.authreg.pages.reg.sms.GuidedRegSmsFragment
import com.zenrorio.feature.authreg.pages.start.GuidedAuthRegStartFragment
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.offer.ActivityOffer
import com.zenrorio.feature.offer.ActivityReadOffer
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class AuthRegScreenTest {
    private val screen = RemoteScreen()

    @After
    fun tearDown() {
        // Activities are finished before the logout; runCatching lets tearDown go on to clear
        // acceptances and stop Koin even when logout throws.
        screen.finishAll()
        runCatching { Walle.logout(0) }
        // The backend is shared by every test in the class, so acceptances recorded by the offer
        // test would otherwise reach later tests.
        backend.user.clearAcceptances()
        stopKoin()
    }

    /**
     * The guided step now shown, or null when the top activity is not a FragmentActivity or has no
     * current guided step.
     */
    private fun step() = (screen.top as? FragmentActivity)?.supportFragmentManager
        ?.let { GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(it) }

    /**
     * Each character becomes its own key press, so "512" is pressed as "5", "1", "2".
     */
    private fun digits(value: String) = screen.press(*value.map { it.toString() }.toTypedArray())

    /** The texts of the last plain dialog the app showed (its error dialogs are plain dialogs). */
    private fun dialogTexts(): List<String> {
        // Only the latest dialog is read; with none shown the result is an empty list.
        val root = ShadowDialog.getLatestDialog()?.window?.decorView ?: return emptyList()
        val out = ArrayList<String>()
        fun collect(view: android.view.View) {
            // Walks the view tree depth-first, keeping non-blank TextView texts in tree order.
            if (view is TextView) view.text?.toString()?.takeIf { it.isNotBlank() }?.let(out::add)
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        return out
    }

    private fun signInAsTheUserWithoutOffer() {
        // Signs in, then stores the profile with false as its last argument; the tests below
        // expect the launcher to show ActivityOffer for this user.
        signInStandInUser()
        runBlocking { KoinJavaComponent.get<AppDatabase>(AppDatabase::class.java).susInsertProfile(STAND_IN_USER_ID, null, false) }
    }

    @Test
    fun `a phone of too few digits shows the code's message and goes nowhere`() {
        screen.start(ActivityAuthRegStepped::class.java)
        // Three digits, then DOWN to NEXT and CENTER: the start step stays and shows the phone
        // error from the app's strings.
        digits("512")
        screen.press("DOWN", "CENTER")
        val app = RuntimeEnvironment.getApplication()
        assertTrue(screen.texts().toString(), app.getString(R.string.register_err_phone_invalid_mustcon) in screen.texts())
        assertTrue(step() is GuidedAuthRegStartFragment)
    }

    @Test
    fun `a new phone is registered after the offer, and a wrong SMS code shows the server's message`() {
        screen.start(ActivityAuthRegStepped::class.java)
        // A nine-digit phone leads to the registration offer; CENTER accepts it and the
        // registration SMS step opens.
        digits("512345678")
        screen.press("DOWN", "CENTER")
        assertTrue(screen.describe(), step() is GuidedOfferRegFragment)
        assertTrue(screen.texts().toString(), screen.texts().any { it.startsWith("Оферта для регистрации") })
        screen.press("CENTER")
        assertTrue(screen.describe(), step() is GuidedRegSmsFragment)
        // The backend rejects 4321, and its message shows in a plain dialog, read through
        // dialogTexts.
        digits("4321")
        screen.press("DOWN", "CENTER")
        assertTrue(dialogTexts().toString(), "Неверный код подтверждения" in dialogTexts())
    }

    @Test
    fun `declining the offer at start signs the user out to the sign-in steps`() {
        signInAsTheUserWithoutOffer()
        // The launcher sends this user to ActivityOffer, where BACK opens the exit dialog.
        screen.start(CheckConnectionActivity::class.java)
        assertEquals(ActivityOffer::class.java, screen.top?.javaClass)
        screen.press("BACK")
        // The exit dialog is a plain dialog, which the remote driver does not reach: confirm it directly.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.ok).performClick()
        screen.settle()
        // Confirming signs the user out and lands on the first sign-in step.
        assertEquals(ActivityAuthRegStepped::class.java, screen.top?.javaClass)
        assertTrue(step() is GuidedAuthRegStartFragment)
    }

    @Test
    fun `a phone with several IDs asks for the ID, a wrong one shows the code's message, the user's ID signs in by SMS`() {
        screen.start(ActivityAuthRegStepped::class.java)
        digits(PHONE_WITH_SEVERAL_IDS)
        // settleUntil keeps the app running until the ID step shows, since it may not open within
        // a single settle.
        screen.press("DOWN", "CENTER").settleUntil { step() is GuidedIdFragment }
        assertTrue(screen.describe(), step() is GuidedIdFragment)
        // A configuration change here keeps the steps' results heard.
        screen.recreate()
        // Thirteen of the 14 digits: DOWN leaves the field and the id error shows; UP returns to
        // the field and the last digit completes the id.
        digits(DRE_ID.dropLast(1))
        screen.press("DOWN")
        val app = RuntimeEnvironment.getApplication()
        assertTrue(screen.texts().toString(), app.getString(R.string.register_err_id_invalid) in screen.texts())
        screen.press("UP")
        digits(DRE_ID.takeLast(1))
        // The full id moves on to the sign-in SMS step.
        screen.press("DOWN", "CENTER").settleUntil { step() is GuidedAuthSmsFragment }
        assertTrue(screen.describe(), step() is GuidedAuthSmsFragment)
        digits("1234")
        // The accepted code signs in and ends on ActivityOffer.
        screen.press("DOWN", "CENTER").settleUntil { screen.top is ActivityOffer }
        assertEquals(screen.describe(), ActivityOffer::class.java, screen.top?.javaClass)
    }

    @Test
    fun `the offer the launcher fetches can be read, and accepting it goes on to the main screen`() {
        signInAsTheUserWithoutOffer()
        screen.start(CheckConnectionActivity::class.java)
        assertEquals(ActivityOffer::class.java, screen.top?.javaClass)
        // DOWN and CENTER open the offer's text in ActivityReadOffer.
        screen.press("DOWN", "CENTER")
        assertEquals(screen.describe(), ActivityReadOffer::class.java, screen.top?.javaClass)
        assertTrue(screen.texts().toString(), screen.texts().any { it.startsWith("Оферта (стенд)") })
        // Back from the text, then the switch on and Continue.
        screen.press("BACK", "DOWN", "DOWN", "CENTER", "UP", "CENTER")
        // Accepting records an acceptance on the backend with the login 1234567890, which the last
        // assertion finds.
        assertEquals(screen.describe(), ActivityMain::class.java, screen.top?.javaClass)
        assertTrue(backend.user.acceptances().any { it["login"] == "1234567890" })
    }

    companion object {
        /**
         * A phone that the test expects to map to several ids; DRE_ID, with its 14 digits, is the
         * one entered.
         */
        private const val PHONE_WITH_SEVERAL_IDS = "500033344"
        private const val DRE_ID = "20100012345678"

        /**
         * One backend for the whole class; tests share its recorded state, which tearDown clears.
         */
        private val backend = StandInBackend()

        /**
         * Starts the backend and points the app at it before any test starts the App.
         */
        @BeforeClass
        @JvmStatic
        fun startBackend() = pointAppAt(backend.start())

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
