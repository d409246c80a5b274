package com.zenrorio.start

import com.zenrorio.App
import com.zenrorio.feature.connection.CheckConnectionActivity
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.standin.backend.StandInEventServer
import com.zenrorio.standin.backend.receivedStatistics
import com.zenrorio.tools.helpers.util.UrlConstant
import com.zenrorio.walle.AppType
import com.zenrorio.walle.Walle
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README: `mvn -B test -Pstart -Dkeys=DOWN,CENTER,BACK`): starts the app
 * from its launcher with the stand-in backend up (or "down" with -Dbackend=down), then presses the
 * keys of -Dkeys one by one, printing the screen and writing a PNG of it after each step into
 * -Dscreens (target/screens by default).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val dir = File(System.getProperty("screens") ?: "target/screens")
        val screen = RemoteScreen().start(CheckConnectionActivity::class.java)
        show(screen, dir, 0, "start")
        System.getProperty("keys").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .forEachIndexed { i, key -> show(screen.press(key), dir, i + 1, key) }
        println("event server received: " + events.received)
        println("statistics received: " + backend.receivedStatistics)
    }

    private fun show(screen: RemoteScreen, dir: File, step: Int, what: String) {
        val png = File(dir, "step-$step.png")
        screen.png(png)
        println("=== step $step: $what ===\n" + screen.describe() + "screenshot: $png\n")
    }

    companion object {
        private val backend = StandInBackend()
        private val events = StandInEventServer()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend.available = System.getProperty("backend") != "down"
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

/** A TV's screen: 960x540 dp, landscape, television UI mode. */
const val TV_SCREEN = "w960dp-h540dp-land-television-mdpi"

/** The stand-in's user (account.json), whom [signInStandInUser] signs in. */
const val STAND_IN_USER_ID = "1234567890"

/** The stand-in's «Кино» subscription (account.json's "subscriptions"), which its films, serials and channel by subscription need. */
const val KINO_SUBSCRIPTION = "svc-kino-30"

/** Signs the stand-in's user in with the DRM client, as the sign-in steps do with the id and password. */
fun signInStandInUser() {
    Walle.setServerAddress(AppType.AT_OTT, UrlConstant.MDS_URL_BASE, UrlConstant.ZONE)
    Walle.loginPass(0, STAND_IN_USER_ID, "123456")
}

/** Starts [events] and sends the app's events there: they are on where FeatureConfig turns them on, here to the stand-in. */
fun pointEventsAt(events: StandInEventServer) {
    System.setProperty("zenrorio.providence.statistics", "true")
    System.setProperty("zenrorio.providence.host", "127.0.0.1")
    System.setProperty("zenrorio.providence.port", events.start().toString())
}

/** The "group/name" of each event [this] received. */
val StandInEventServer.received get() = events.map { "${it.group}/${it.name}" }

/** Lets the app run until [played] (the stream plays, by the events received or the screen) and checks it, with no player error at [events]. */
fun RemoteScreen.assertPlays(events: StandInEventServer, played: (List<String>) -> Boolean) {
    settleUntil { played(events.received) }
    val received = events.received
    assertTrue(received.toString(), played(received) && received.none { it.endsWith("/ErrorWatchStopped") || it.endsWith("/DrmError") })
}

/** The settings the app reads its backend and internet-check addresses from (unnamed.AppConfig). */
fun pointAppAt(backendUrl: String) {
    System.setProperty("zenrorio.backend", backendUrl.trimEnd('/'))
    System.setProperty("zenrorio.internet.host", backendUrl)
}
