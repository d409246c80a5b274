package com.zenrorio.feature.tvguide

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.channels.favorites.AddChannelToFavoritesInteractor
import com.zenrorio.channels.favorites.RemoveFromFavoritesInteractor
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.tvguide.notification.NOTIFICATION_ACTION
import com.zenrorio.feature.tvguide.notification.NotificationListener.NotificationContainer
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.feature.tvguide.ui.TvFragment
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.standin.backend.StandInEventServer
import com.zenrorio.start.RemoteScreen
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.assertPlays
import com.zenrorio.start.pointAppAt
import com.zenrorio.start.pointEventsAt
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tv.model.Channel
import com.zenrorio.ui.dialog.NotificationDialog
import java.util.SimpleTimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
// By name: the reminder test ("A ...") first, while the programme it reminds of is still ahead (see nextStart).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class TvScreenTest {
    private val screen = RemoteScreen()

    @After
    fun tearDown() {
        screen.finishAll()
        stopKoin()
        events.events.clear()
    }

    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    private fun settleUntil(text: String) {
        screen.settleUntil { screen.texts().any { it.contains(text) } }
    }

    /** From the launcher to the TV tab (RIGHT on the tab row), once the guide shows the stand-in's channels. */
    private fun openGuide() {
        screen.start(CheckConnectionActivity::class.java)
        assertEquals(ActivityMain::class.java, screen.top?.javaClass)
        screen.settleUntil { App.instance.channelsProvider.getCategories().isNotEmpty() }
        screen.press("RIGHT")
        settleUntil("Стенд Один")
        println("=== guide ===\n" + screen.describe())
        assertTrue((screen.top as ActivityMain).supportFragmentManager.fragments.any { it is TvFragment })
    }

    /** DOWN from the tab row to [channel], once its programmes show. */
    private fun openChannel(channel: String = "Стенд Один", programme: String = "Погода") {
        screen.downToChannel(channel)
        settleUntil(programme)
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
    fun `the TV tab lists the stand-in's categories, channels and programmes, OK on a channel opens the player, which changes channel, and BACK returns`() {
        openGuide()
        val texts = screen.texts()
        assertTrue(texts.toString(), "Все каналы" in texts && "Избранное" in texts)
        assertTrue(texts.toString(), "Стенд Один" in texts && "Стенд Кино" in texts)
        openChannel("Стенд Сити", "Город сегодня")
        val player = pressToPlayer()
        assertEquals("Стенд Сити", player.intent.getParcelableExtra<Channel>("channel")!!.name)
        pressShowing("CHANNEL_UP")
        assertTrue(screen.describe(), "Стенд Дети" in screen.texts())
        // The first BACK hides the player's controls, the second closes it.
        pressShowing("BACK", "BACK")
        assertTrue(screen.describe(), screen.top is ActivityMain && "Стенд Сити" in screen.texts())
    }

    @Test
    fun `a channel added to favourites shows in the Favourites category, and removed it leaves`() {
        openGuide()
        runBlocking { koin<AddChannelToFavoritesInteractor>()("103") }
        openChannel()
        pressShowing("LEFT", "DOWN", "DOWN", "DOWN", "DOWN")
        assertEquals(screen.describe(), listOf("Избранное"), screen.focusedItem())
        settleUntil("Стенд Сити")
        assertTrue(screen.texts().toString(), "Стенд Сити" in screen.texts() && "Стенд Кино" !in screen.texts())
        runBlocking { koin<RemoveFromFavoritesInteractor>()("103") }
        pressShowing("UP", "DOWN")
        assertFalse(screen.texts().toString(), "Стенд Сити" in screen.texts())
    }

    @Test
    fun `A reminder set on the next programme is kept, and at its start ActivityMain shows it`() {
        openGuide()
        // Стенд Один, its programme on air, the next one, its buttons: more info, then the reminder.
        openChannel()
        pressShowing("RIGHT", "DOWN", "RIGHT", "DOWN")
        assertEquals(ResourceHelper.getString(R.string.tv_action_remind), (screen.top!!.window.decorView.findFocus() as TextView).text.toString())
        pressShowing("CENTER")
        settleUntil(ResourceHelper.getString(R.string.tv_reminder_remove_min))

        // The app looks for reminders due within five minutes every ten seconds and broadcasts what
        // it took from the table (so the table's entry may be gone already when the label changes).
        val dialog = { ShadowDialog.getLatestDialog()?.takeIf { it is NotificationDialog && it.isShowing } }
        screen.settleUntil(40_000) { dialog() != null }
        screen.settle()
        val kept = shadowOf(App.instance).broadcastIntents.single { it.action == NOTIFICATION_ACTION }
            .getParcelableExtra<NotificationContainer>(NotificationContainer::class.java.simpleName)!!.list.single()
        assertEquals(listOf("Новости", "Стенд Один", nextStart), listOf(kept.title, kept.channelName, kept.startTime))
        val shown = ArrayList<String>().also { collectTexts(dialog()!!.window!!.decorView, it) }
        println("=== reminder\n$shown")
        assertTrue(shown.toString(), "Стенд Один" in shown && shown.any { it.endsWith("Новости") })
        assertTrue(runBlocking { koin<AppDatabase>().susGetNearestNotification() }.isEmpty())
    }

    @Test
    fun `OK on a past programme starts its catch-up in the player`() {
        openGuide()
        openChannel()
        pressShowing("RIGHT", "UP")
        val started = pressToPlayer().intent
        assertTrue(started.getBooleanExtra(ActivityPlayer.IS_REPLAY, false))
        assertEquals("Стенд Один", started.getParcelableExtra<Channel>("channel")!!.name)
        assertTrue(started.getParcelableExtra<PlayerEpgEvent>("epgevent")!!.endTime < System.currentTimeMillis())
        // The programme's catch-up stream plays.
        screen.assertPlays(events) { "iptv/CatchupWatchStarted" in it }
    }

    @Test
    fun `a channel under the parental lock asks for the PIN, which a wrong one keeps asking and the right one opens`() {
        ParentalControlCheckHelper.dropTimerBeforeCheck()
        koin<SettingsRepository>().apply { isPinActive = true; currentPin = "1234" }
        openGuide()
        // Стенд Ночь, whose programmes are all 18+.
        openChannel("Стенд Ночь", "Ночной сеанс")
        pressToPlayer()
        val pin = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.pin) }
        screen.settleUntil { pin() != null }
        assertNotNull(screen.describe(), pin())
        pressShowing("5", "6", "7", "8")
        assertNotNull(screen.describe(), pin())
        assertTrue(screen.describe(), ResourceHelper.getString(R.string.err_dialog_enter_pin_wrongpin) in screen.texts())
        pressShowing("1", "2", "3", "4")
        assertNull(screen.describe(), pin())
        assertEquals(ActivityPlayer::class.java, screen.top?.javaClass)
        ParentalControlCheckHelper.dropTimerBeforeCheck()
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        (view as? TextView)?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }?.let { out.add(it.replace('\n', ' ')) }
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }

    companion object {
        /** The guide's channels in all channels, from the top. */
        private val GUIDE_CHANNELS = listOf("Стенд Один", "Стенд Кино", "Стенд Сити", "Стенд Дети", "Стенд Ночь")

        /** From "Nav tv" on the tab row, DOWN onto the first channel's row, then a row at a time to [channel]. */
        fun RemoteScreen.downToChannel(channel: String) {
            for (row in GUIDE_CHANNELS.take(GUIDE_CHANNELS.indexOf(channel) + 1)) {
                press("DOWN")
                assertEquals(describe(), row, focusedItem()?.firstOrNull())
            }
        }

        private val DAY = TimeUnit.DAYS.toMillis(1)

        /** A whole minute about four minutes after the class starts. */
        private val nextStart = (System.currentTimeMillis() / 60_000 + 4) * 60_000

        /**
         * The stand-in's days start at [nextStart] (a zone of that offset): Стенд Один's schedule fills
         * a day with whole rounds, so its "Новости" starts there, the programme after the one on air.
         */
        private val backend = StandInBackend(zone = SimpleTimeZone((-(nextStart % DAY)).let { if (it < -DAY / 2) it + DAY else it }.toInt(), "stand-in"))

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
