/*
 * Drives the Settings tab of the TV build by remote-control key names through a RemoteScreen,
 * against a StandInBackend that the companion starts once for the whole class. Each test opens the
 * tab with openSettings, which starts at CheckConnectionActivity, expects ActivityMain on top and
 * moves right to the Settings tab. Tests then step into a group with openGroup and read back the
 * result through okStarts, pinDialog or waitFor. The backend object is shared by every test in the
 * class. Each test gets a new RemoteScreen, and tearDown finishes its activities, calls
 * Walle.logout and stops Koin before the next test starts.
 */
package com.zenrorio.feature.settings

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.widget.EditText
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.feature.grid.GridActivity
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.offer.ActivityOffer
import com.zenrorio.feature.offer.ActivityOffer.Companion.openPayload
import com.zenrorio.feature.offer.ActivityReadOffer
import com.zenrorio.feature.settings.pages.cardactivator.FragmentActivateCardResult
import com.zenrorio.feature.settings.pages.cardactivator.ScratchCardActivity
import com.zenrorio.feature.settings.pages.cardmanage.ActivityCardManage
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.authreg.pages.ActivityAuthRegStepped
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.home.HomeFragmentImpl
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.tvguide.TvScreenTest.Companion.downToChannel
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.start.KINO_SUBSCRIPTION
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.STAND_IN_USER_ID
import com.zenrorio.start.pointAppAt
import com.zenrorio.start.signInStandInUser
import com.zenrorio.walle.Walle
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class SettingsScreenTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own
     * RemoteScreen.
     */
    private val screen = RemoteScreen()
    /**
     * This is a getter, so it returns the application Robolectric built for the running test. It
     * is used only to resolve string resources.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Koin's global context lives for the whole process, while each test gets a new
        // application. Stopping it lets the next test begin with an empty context.
        screen.finishAll()
        Walle.logout(0)
        stopKoin()
    }

    /** Starts the app (signed in as the stand-in's user, who has accepted the offer, when [signedIn]) and opens the Settings tab. */
    private fun openSettings(signedIn: Boolean) {
        if (signedIn) {
            // The acceptance is recorded on the backend, then the user is signed in, then the
            // profile is inserted straight into AppDatabase. All of this happens before the app
            // starts, so it opens already signed in without going through the sign-in screens.
            backend.user.recordAcceptance(mapOf("login" to STAND_IN_USER_ID))
            signInStandInUser()
            // runBlocking makes the suspending insert finish before screen.start below.
            runBlocking { KoinJavaComponent.get<AppDatabase>(AppDatabase::class.java).susInsertProfile(STAND_IN_USER_ID, null, true) }
        }
        screen.start(CheckConnectionActivity::class.java)
        // Any other activity on top once start returns fails the test here.
        assertEquals(ActivityMain::class.java, screen.top?.javaClass)
        // RIGHT along the tab row to its last tab.
        screen.press("RIGHT", "RIGHT", "RIGHT", "RIGHT", "RIGHT")
        // screen.describe() is the failure message, so a failed check prints the whole screen.
        assertTrue(screen.describe(), (screen.top as ActivityMain).supportFragmentManager.fragments.any { it is SettingsFragment })
    }

    /** With the remote: down from the tabs into the groups, down to the [index]th group, right into its items. */
    private fun openGroup(index: Int) {
        // DOWN then LEFT puts the focus on the first group, so index is a count of further DOWN
        // presses. Groups that can't be chosen are skipped: signed out, openGroup(1) lands on the
        // about group.
        screen.press("DOWN", "LEFT")
        repeat(index) { screen.press("DOWN") }
        screen.press("RIGHT")
        println("=== group $index ===\n" + screen.describe())
    }

    /** Presses OK and returns what the app then starts (the target screen belongs to another area, so it is not opened). */
    private fun okStarts(): Intent? {
        // The centre key goes straight to the top activity as a down and up pair, so the key does
        // not go through screen.press.
        val activity = screen.top!!
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) activity.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_DPAD_CENTER))
        // Polls for up to 5 s of real time, idling the main looper 50 ms per pass. It returns the
        // first Intent Robolectric recorded as started, or null if nothing starts in time.
        // nextStartedActivity also takes that Intent off Robolectric's queue, so a second call
        // sees only later starts.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(activity).nextStartedActivity?.let { return it }
            // The short real sleep gives work off the main thread time to move on between looper
            // passes.
            Thread.sleep(20)
        }
        return null
    }

    /** The PIN dialog on screen, if one is showing. */
    private fun pinDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<EditText>(R.id.pin) != null }

    @Test
    fun `the settings tab lists its groups and shows the selected group's rows`() {
        // Signed out, so only the groups open to a guest can take the focus.
        openSettings(signedIn = false)
        val fragments = (screen.top as ActivityMain).supportFragmentManager.fragments
        assertTrue(fragments.toString(), fragments.any { it is SettingsFragment })
        // The groups that FeatureConfig turns on, and the first group's (profile) sign-in row.
        val texts = screen.texts()
        // All three titles must be somewhere on screen, along with the profile group's sign-in row
        // checked below.
        for (group in listOf(R.string.settings_group_account, R.string.settings_group_restrictions, R.string.settings_group_about)) {
            assertTrue(texts.toString(), app.getString(group) in texts)
        }
        assertTrue(texts.toString(), app.getString(R.string.reg_or_auth) in texts)
        // Signed out, the my films and parental control groups can't be chosen: DOWN from the account group lands on about.
        openGroup(1)
        // This text belongs to the about group's rows, so finding it proves the second focus stop
        // was the about group.
        assertTrue(screen.texts().toString(), "2.5.176" in screen.texts())
    }

    @Test
    fun `signed out, the profile row takes the focus on the way down, OK on it opens sign-in, and the stand-in user's phone and code sign in`() {
        // Clearing acceptances makes the flow end on ActivityOffer even if an earlier test
        // recorded one on the shared backend.
        backend.user.clearAcceptances()
        openSettings(signedIn = false)
        // Signed out, the first DOWN from the tabs lands on the sign-in row rather than on a
        // group.
        screen.press("DOWN")
        assertEquals(screen.describe(), listOf(app.getString(R.string.reg_or_auth)), screen.focusedItem())
        screen.press("CENTER")
        assertEquals(screen.describe(), ActivityAuthRegStepped::class.java, screen.top?.javaClass)
        // The first run of digits is typed into the phone step, and DOWN plus CENTER submits it.
        // The four digits that follow are the code, submitted the same way.
        screen.press("5", "0", "0", "0", "1", "1", "1", "2", "2", "DOWN", "CENTER", "1", "2", "3", "4", "DOWN", "CENTER")
        val offer = screen.top
        assertEquals(screen.describe(), ActivityOffer::class.java, offer?.javaClass)
        // openPayload reads the offer from the extras. Only the start of its text is checked.
        assertTrue(offer!!.intent.extras!!.openPayload()!!.offer.startsWith("Оферта"))
    }

    @Test
    fun `signed in, OK on the profile row signs out after the dialog and the row returns to sign-in`() {
        openSettings(signedIn = true)
        openGroup(0)
        println("=== profile ===\n" + screen.describe())
        assertTrue(screen.texts().toString(), app.getString(R.string.action_logout) in screen.texts())
        // CENTER on the logout row opens a confirm dialog. Its positive button is clicked
        // directly, and settle lets the sign-out and the row's redraw run before the texts are
        // read.
        screen.press("CENTER")
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.positive).performClick()
        screen.settle()
        println("=== signed out ===\n" + screen.describe())
        assertTrue(screen.texts().toString(), app.getString(R.string.reg_or_auth) in screen.texts())
    }

    @Test
    fun `parental control sets, checks, changes and drops the PIN through its dialogs`() {
        openSettings(signedIn = true)
        val settings = KoinJavaComponent.get<SettingsRepository>(SettingsRepository::class.java)
        // Signed in, index 2 reaches the parental control group.
        openGroup(2)
        // The switch: set a PIN (the two fields must match); a full repeat field hands the focus to OK.
        screen.press("CENTER", "1", "2", "3", "4", "1", "2", "4", "3")
        assertEquals(screen.describe(), R.id.btn_ok, pinDialog()!!.currentFocus?.id)
        screen.press("CENTER")
        // OK with fields that don't match stores nothing.
        assertNull(settings.currentPin)
        // UP returns to the repeat field. Two DELs drop its 4 and 3, and 3 then 4 make it 1234, so
        // the fields match and CENTER closes the dialog.
        screen.press("UP", "DEL", "DEL", "3", "4", "CENTER")
        assertNull(screen.describe(), pinDialog())
        assertEquals("1234", settings.currentPin)
        assertTrue(settings.isPinActive)
        println("=== PIN set ===\n" + screen.describe())
        // Change: the current PIN first (a wrong one is refused), then the new one twice.
        screen.press("DOWN", "CENTER")
        val enterPin = pinDialog()!!
        // Four wrong digits fill the field, but the dialog stays open, so 0000 is not accepted as
        // the current PIN.
        screen.press("0", "0", "0", "0")
        assertTrue(screen.describe(), enterPin.isShowing)
        // First the current PIN 1234, then 4321 as the new PIN and again as its repeat.
        screen.press("1", "2", "3", "4", "4", "3", "2", "1", "4", "3", "2", "1", "CENTER")
        assertEquals("4321", settings.currentPin)
        // Drop: confirmed with its dialog's OK, right of Cancel.
        screen.press("DOWN", "CENTER", "RIGHT", "CENTER")
        println("=== PIN dropped ===\n" + screen.describe())
        assertFalse(settings.isPinActive)
        assertNull(settings.currentPin)
    }

    @Test
    fun `a PIN set in parental control then guards a channel under the parental lock`() {
        // Called at both ends of the test, so ParentalControlCheckHelper is reset before this test
        // and again before the next one.
        ParentalControlCheckHelper.dropTimerBeforeCheck()
        openSettings(signedIn = true)
        openGroup(2)
        // The same four digits in both fields set the PIN to 1234 in one pass.
        screen.press("CENTER", "1", "2", "3", "4", "1", "2", "3", "4", "CENTER")
        // Back to the first tab, right to the TV tab, down its channels to Стенд Ночь, whose programmes are all 18+.
        repeat(3) { if ((screen.top as ActivityMain).supportFragmentManager.fragments.none { it is HomeFragmentImpl }) screen.press("BACK") }
        // Waits until the channel list has loaded before walking down it.
        screen.press("RIGHT").settleUntil { "Стенд Ночь" in screen.texts() }
        screen.downToChannel("Стенд Ночь")
        screen.settleUntil { "Ночной сеанс" in screen.texts() }
        println("=== locked channel ===\n" + screen.describe())
        screen.press("CENTER")
        // The lambda reads the latest dialog on each call, so it turns null once the dialog is
        // dismissed.
        val pin = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<android.view.View>(R.id.pin) }
        screen.settleUntil { pin() != null }
        assertTrue(screen.describe(), screen.top is ActivityPlayer && pin() != null)
        // Only the four digits are typed, with no OK. The dialog still closes, so the full PIN
        // alone is enough.
        screen.press("1", "2", "3", "4")
        assertNull(screen.describe(), pin())
        ParentalControlCheckHelper.dropTimerBeforeCheck()
    }

    /** Lets the app run until [done] holds (at most ~20 s). */
    private fun waitFor(done: () -> Boolean) {
        // settleUntil returns when done holds or when time runs out. The assert after it turns a
        // timeout into a failure whose message lists the screen texts.
        screen.settleUntil(done = done)
        println("=== waited ===\n" + screen.describe())
        assertTrue(screen.texts().toString(), done())
    }

    @Test
    fun `signed in, the my films group opens the favourites and watch history grids`() {
        openSettings(signedIn = true)
        // Signed in, index 1 is the my films group, which the signed-out test skipped.
        openGroup(1)
        assertTrue(screen.texts().toString(), app.getString(R.string.settings_favorites) in screen.texts())
        val favourites = okStarts()
        screen.press("DOWN")
        // This second okStarts call sees only the history start, because the first call already
        // took the favourites Intent off the queue.
        val history = okStarts()
        assertEquals(GridActivity::class.java.name, favourites?.component?.className)
        // Both grids are opened through the same activity. Only the GridPayload extra sets which
        // list it shows.
        assertTrue(favourites!!.getParcelableExtra<GridPayload>("GridPayload") is GridPayload.GridFavorite)
        assertTrue(history!!.getParcelableExtra<GridPayload>("GridPayload") is GridPayload.GridWatchHistory)
    }

    @Test
    fun `the offer and privacy texts that FeatureConfig hides still open in ActivityReadOffer`() {
        openSettings(signedIn = false)
        // single() fails if the tab holds no SettingsFragment or more than one.
        val settings = (screen.top as ActivityMain).supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        // Called directly on the fragment, since no visible row leads here.
        settings.openOffer()
        waitFor { screen.top is ActivityReadOffer && screen.texts().any { it.startsWith("Оферта") } }
        // BACK closes the offer page so the privacy page opens from the settings tab again.
        screen.press("BACK")
        settings.openPrivacy()
        waitFor { screen.top is ActivityReadOffer && screen.texts().any { it.startsWith("Политика конфиденциальности") } }
    }

    @Test
    fun `ActivityCardManage turns autopayment on and off and unbinds a card bound on the billing stand-in`() {
        // The binding id b1 is the value act passes as the CardBinding extra, and the card text it
        // waits for ends with this maskedPan.
        backend.user.bindCard(buildJsonObject {
            put("bindingId", "b1"); put("maskedPan", "**** 4242"); put("paymentSystem", "VISA"); put("active", true)
        })
        openSettings(signedIn = true)
        // Each action ends the page with its result, as SettingsFragment.openCardManage expects.
        fun act(button: Int, confirm: Boolean): Intent? {
            screen.start(ActivityCardManage::class.java, Intent().putExtra("CardBinding", "b1"))
            val page = screen.top!!
            waitFor { "${app.getString(R.string.msg_card)} **** 4242" in screen.texts() }
            page.findViewById<android.view.View>(button).performClick()
            if (confirm) ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.actionOk).performClick()
            waitFor { page.isFinishing }
            return shadowOf(page).resultIntent
        }
        // Turning autopay on needs no confirmation. Its result carries the binding list as a
        // parcelable array.
        val on = act(R.id.action_enable_disable_auto_pay, confirm = false)!!.getParcelableArrayExtra("CardBinding")!!
        assertTrue((on.single() as CardBinding).autoPayment)
        val off = act(R.id.action_enable_disable_auto_pay, confirm = true)!!.getParcelableArrayExtra("CardBinding")!!
        assertFalse((off.single() as CardBinding).autoPayment)
        // Removal returns one CardBinding rather than an array, now inactive.
        val removed = act(R.id.action_remove_card, confirm = true)!!.getParcelableExtra<CardBinding>("CardBinding")!!
        assertEquals("b1", removed.bindingId)
        assertFalse(removed.active)
    }

    @Test
    fun `a scratch card activates by its number and a wrong number is refused`() {
        openSettings(signedIn = true)
        // Signed in first, then the page is started directly instead of being reached through the
        // settings rows.
        screen.start(ScratchCardActivity::class.java)
        val page = screen.top!!
        waitFor { "Введите код с карты оплаты" in screen.texts() }
        // The code is set on the field and the action button is clicked directly, so no keys are
        // typed.
        fun activate(code: String) {
            page.findViewById<EditText>(R.id.edit_text_id).setText(code)
            page.findViewById<android.view.View>(R.id.only_ott_tv_action_auth).performClick()
        }
        // The billing refuses an unknown number (400), which the payment client's error check turns into the no-access error.
        activate("0000000000")
        waitFor { app.getString(R.string.activation_code_esb_no_access_error) in screen.texts() }
        // The error dialog is closed so the next attempt starts from the page itself.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.positive).performClick()
        // The card is issued only now, between the two attempts. Its service-name is the text the
        // success message is checked for below.
        backend.user.issueScratchCard(buildJsonObject {
            put("code", "7700123456"); put("service-id", KINO_SUBSCRIPTION); put("service-name", "Кино на 30 дней")
        })
        activate("7700123456")
        // A successful activation replaces the form with FragmentActivateCardResult.
        waitFor { (page as ScratchCardActivity).supportFragmentManager.fragments.any { it is FragmentActivateCardResult } }
        // The billing's success text, its #NAME filled with what the activated card gives.
        waitFor { "Карта активирована: Кино на 30 дней" in screen.texts() }
        page.findViewById<android.view.View>(R.id.action_close).performClick()
        // Closing the result ends the whole page.
        waitFor { page.isFinishing }
    }

    companion object {

        /**
         * Shared by every test in the class. It is started before the first test and stopped after
         * the last.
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
