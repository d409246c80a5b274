/*
 * Robolectric tests, run on a TV-screen configuration, check the player's quality and ratio
 * pickers and how the seek bar handles the remote. Each picker test attaches its fragment to a
 * fresh FragmentActivity through show. It then reads the buttons' texts and end drawables, clicks
 * the buttons and collects what the listener receives in a list. The seek-bar test sends D-pad key
 * events and moves the main looper's clock forward so that delayed state reports can fire. One
 * backend serves the whole class, and Koin is stopped after each test.
 */
package com.zenrorio.feature.player

import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.player.custom.CustomSeekBar
import com.zenrorio.feature.player.pages.quality.QualityControlFragment
import com.zenrorio.feature.player.pages.ratio.RatioControlFragment
import com.zenrorio.standin.backend.StandInBackend
import com.zenrorio.start.TV_SCREEN
import com.zenrorio.start.pointAppAt
import com.zenrorio.tools.helpers.constant.SeekState
import com.zenrorio.videoplayer.common.VideoQuality
import com.zenrorio.videoplayer.common.VideoRatio
import com.zenrorio.videoplayer.core.StreamQuality
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = TV_SCREEN)
class PlayerChoiceTest {
    @After
    fun tearDown() {
        // Clears the global Koin context so that it does not carry over into the next test.
        stopKoin()
    }

    private fun show(fragment: Fragment): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow runs the transaction at once, so requireView on the next line already has a
        // view; a plain commit would leave it unset.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    @Test
    fun `the quality picker offers auto and the best stream of each height, marks the current one and reports the pick`() {
        // Two streams share the 720 height with different bitrates, so the four streams collapse
        // into three height buttons after auto.
        val qualities = arrayOf<StreamQuality>(
            VideoQuality(1280, 720, 2_000_000), VideoQuality(1920, 1080, 5_000_000),
            VideoQuality(1280, 720, 3_000_000), VideoQuality(640, 360, 800_000),
        )
        val picked = ArrayList<StreamQuality?>()
        val fragment = QualityControlFragment.getInstance(true).apply {
            streamQualities = qualities
            // This is the 720 stream at 3 Mbps, so the Medium (720) button carries the mark.
            currentStreamQuality = qualities[2]
            isAutomode = false
            streamQualityChangedByUserListener = object : QualityControlFragment.StreamQualityChangedByUserListener {
                override fun onStreamQualityChangedByUser(streamQuality: StreamQuality?) {
                    picked += streamQuality
                }
            }
        }
        val buttons = show(fragment).findViewById<android.view.ViewGroup>(R.id.quality_button_container).children.filterIsInstance<Button>().toList()

        assertEquals(listOf("Onairtv quality auto", "High (1080)", "Medium (720)", "Low (360)"), buttons.map { it.text.toString() })
        // compoundDrawables is ordered left, top, right, bottom, so index 2 is the right-hand
        // drawable that marks the current choice; here it is on the third button.
        assertEquals(listOf(false, false, true, false), buttons.map { it.compoundDrawables[2] != null })
        buttons[1].performClick()
        buttons[0].performClick()
        // High reports the 1080 stream object itself, and auto reports null rather than a quality.
        assertEquals(listOf(qualities[1], null), picked)
    }

    @Test
    fun `the ratio picker marks the current ratio and hands every button to the listener`() {
        val clicked = ArrayList<Int>()
        val fragment = RatioControlFragment().apply {
            setCurrentRatio(VideoRatio.SURFACE_4_3)
            setOnClickListener { clicked += it.id }
        }
        val view = show(fragment)
        val ids = listOf(R.id.onairtv_ratio_auto, R.id.onairtv_ratio_wide, R.id.onairtv_ratio_sq, R.id.onairtv_ratio_fill_screen)
        // Index 2 of compoundDrawablesRelative is the end drawable; SURFACE_4_3 marks the third
        // button, onairtv_ratio_sq.
        assertEquals(listOf(false, false, true, false), ids.map { view.findViewById<Button>(it).compoundDrawablesRelative[2] != null })
        ids.forEach { view.findViewById<Button>(it).performClick() }
        // Every button reaches the listener in click order, so the collected ids equal the list.
        assertEquals(ids, clicked)
    }

    @Test
    fun `the remote moves the seek bar 10 s a step within the loaded part and down to the start, reporting the rewind and then where it stopped`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val root = LayoutInflater.from(activity).inflate(R.layout.row_player_seek_bar, null)
        activity.setContentView(root)
        // The range is 0..120, with the loaded part ending at 60 and the thumb at 45.
        val bar = root.findViewById<CustomSeekBar>(R.id.seek_bar).apply { isActivated = true; max = 120; secondaryProgress = 60; progress = 45 }
        val reported = ArrayList<String>()
        bar.seekBarStateListener = object : CustomSeekBar.SeekBarStateListener {
            override fun stateChanged(seekBarState: SeekState) {
                // Each report records the state together with the bar's progress at that moment.
                reported += "$seekBarState ${bar.progress}"
            }
        }
        bar.requestFocus()
        // Each press is a DOWN and UP pair sent straight to the bar.
        fun press(code: Int, times: Int) = repeat(times) { listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { bar.dispatchKeyEvent(KeyEvent(it, code)) } }

        // 45 → 55 → 65, held at the loaded 60; a second later it reports where it stopped.
        press(KeyEvent.KEYCODE_DPAD_RIGHT, 2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Eight steps of 10 from 60 would reach -20, but progress stops at 0 after six steps; the
        // last two presses add nothing.
        press(KeyEvent.KEYCODE_DPAD_LEFT, 8)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The first step of each run reports REWIND with its new progress, whichever way it moves.
        // Only the run that ends at the start is followed by IDLE.
        assertEquals(listOf("REWIND 55", "SCROLLED_TO_LOADED 60", "REWIND 50", "SCROLLED_TO_START 0", "IDLE 0"), reported)
    }

    companion object {
        /**
         * The backend is shared by all tests and started once; pointAppAt takes the result of
         * start.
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
