/*
 * A player seek bar that tracks a seek state, reports it to a listener and swaps its thumb to
 * match, optionally with a rendered time label. User drags go through onProgressChangedFromUser,
 * which picks a direction, holds progress at or below secondaryProgress and passes the result on.
 * The direction then flows through updateCurrentState and setCurrentState to stateChanged, which
 * notifies seekBarStateListener and refreshes the thumb. A main-looper Handler returns the state
 * to IDLE after a second without movement, and speeds up the key increment while seeking
 * continues. setMax and setProgress toggle a shared flag that decides when a programmatic change
 * to max reports FINISHED.
 */
package com.zenrorio.feature.player.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.core.math.MathUtils
import com.zenrorio.R
import com.zenrorio.feature.player.pages.vod.presenter.SeekBarChangedListener
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.SeekBarState
import com.zenrorio.tools.helpers.constant.SeekState
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class CustomSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    companion object {
        val TAG = "CustomSeekBar"
        private const val HANDLER_IDLE_STATE = 0
        private const val HANDLER_INCRESS_SEEK_SPEED_STATE = 1
        private const val HANDLER_IDLE_SEEK_SPEED_STATE = 2
        /**
         * Lower bound for keyProgressIncrement, enforced by setKeyProgressIncrement and restored
         * when the seek-speed boost resets.
         */
        private const val MININCREMENT = 10
    }

    enum class SeekBarConfiguration {
        ENABLED, SCROLL_DISABLED, DISABLED,
    }

    interface SeekBarStateListener {
        fun stateChanged(seekBarState: SeekState)
    }

    interface NextPrefProgramListener {
        fun onNextProgram(direction: Int)
    }

    private val pauseDrawable: Drawable = ResourceHelper.getDrawable(R.drawable.seek_bar_focused_thumb_pause)
    private val playDrawable: Drawable = ResourceHelper.getDrawable(R.drawable.seek_bar_focused_thumb_play)
    private val rewindForwardDrawable: Drawable = ResourceHelper.getDrawable(R.drawable.seek_bar_focused_thumb_rewind_forward)
    private val rewindBackwardDrawable: Drawable = ResourceHelper.getDrawable(R.drawable.seek_bar_focused_thumb_rewind)
    private val unfocusedDrawable: Drawable = ResourceHelper.getDrawable(R.drawable.seekbar_thumb)
    private var currentState = SeekBarState.IDLE
    private val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    var seekBarChangeListener: SeekBarChangedListener? = null
    var seekBarStateListener: SeekBarStateListener? = null
    /**
     * Event start in epoch milliseconds used for the thumb time label; -1 means no label is drawn.
     */
    var currentEventStartTime = -1L
    /**
     * Progress seen by the previous onProgressChanged, compared with the new value to tell forward
     * from backward seeking.
     */
    private var innerProgress: Int = 0
    /**
     * Inflated once and reused by getProgressThumb for every label render.
     */
    private var thumbView: View = LayoutInflater.from(context).inflate(R.layout.thumb, null, false)
    var showThumbTime = true
    /**
     * Set by setProgress and cleared by setMax; the first non-user progress change after
     * setProgress consumes it, so FINISHED is checked at most once per setProgress call.
     */
    private val isProgressNotBlocked: AtomicBoolean? = AtomicBoolean(true)
    var propagateFocusFromParent: Boolean = false
        set(value) {
            field = value

        }

    private val seekBarHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        when (msg.what) {
            HANDLER_IDLE_STATE -> setCurrentState(SeekBarState.IDLE)
            // Grows the increment 10 → 30 → 90 and then stops, because 90 is not below 90.
            HANDLER_INCRESS_SEEK_SPEED_STATE -> if (keyProgressIncrement < 90) keyProgressIncrement *= 3
            HANDLER_IDLE_SEEK_SPEED_STATE -> {
                removeMessage(HANDLER_INCRESS_SEEK_SPEED_STATE)
                keyProgressIncrement = MININCREMENT
            }
        }
        true
    })

    private fun updateRewindState() {
        // Called on every user progress change. Idle fires one second after the last change. The
        // speed-up fires only if changes keep arriving within 100 ms of each other for three
        // seconds, since any 100 ms gap triggers the reset message, which cancels the pending
        // speed-up.
        seekBarHandler?.run {
            removeMessages(HANDLER_IDLE_STATE)
            sendMessageDelayed(obtainMessage(HANDLER_IDLE_STATE, progress, -1), 1000L)
            if (!hasMessages(HANDLER_INCRESS_SEEK_SPEED_STATE)) {
                sendMessageDelayed(obtainMessage(HANDLER_INCRESS_SEEK_SPEED_STATE), 3000L)
            }
            removeMessages(HANDLER_IDLE_SEEK_SPEED_STATE)
            sendMessageDelayed(obtainMessage(HANDLER_IDLE_SEEK_SPEED_STATE), 100L)
        }
    }

    /**
     * When activated the bar takes focus itself; otherwise it mirrors its parent's focus and
     * drawable state, so a focused parent row still shows the focused thumb.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        isFocusable = activated
        isFocusableInTouchMode = activated
        propagateFocusFromParent = !activated
        isDuplicateParentStateEnabled = !activated
    }

    override fun isFocused(): Boolean {
        return if (propagateFocusFromParent) super.isFocused() || (parent as? View)?.isFocused == true
        else super.isFocused()
    }

    /**
     * Focused bars show the state thumb, with a time label when available; unfocused bars always
     * use the plain thumb.
     */
    private fun setThumbImage(focusedDrawable: Drawable?) {
        if (isFocused) {
            thumb = focusedDrawable
            showTime()
        } else {
            thumb = unfocusedDrawable
        }
    }

    override fun setThumb(thumb: Drawable?) {
        // Routes every thumb assignment through the then extension keyed on isEnabled.
        super.setThumb(isEnabled.then(thumb))
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Refreshes the thumb whenever drawable state changes, including focus duplicated from the
        // parent.
        updateThumb()
    }

    init {
        setOnSeekBarChangeListener(object : SeekBarChangedListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only activated bars treat user input as seeking; other changes fall through to
                // the FINISHED check.
                if (fromUser && isActivated) {
                    onProgressChangedFromUser(progress, seekBar, fromUser)
                } else if (isProgressNotBlocked?.compareAndSet(true, false) == true) {
                    // Calls stateChanged directly, so currentState is not altered and the thumb
                    // still follows the previous state.
                    if (progress == max) {
                        stateChanged(SeekBarState.FINISHED)
                    }
                }
                if (isFocused) {
                    showTime(this@CustomSeekBar.progress)
                }
                innerProgress = this@CustomSeekBar.progress
            }
        })
    }

    /**
     * Example: innerProgress 40, new progress 150 and secondaryProgress 120 give REWIND_FORWARD.
     * The listener receives 120, and progress is written back to 120, which re-enters
     * onProgressChanged as a non-user change.
     */
    private fun onProgressChangedFromUser(
        progress: Int,
        seekBar: SeekBar,
        fromUser: Boolean
    ) {
        val state = (innerProgress < progress).then(SeekBarState.REWIND_FORWARD, SeekBarState.REWIND_BACKWARD)
        updateCurrentState(state)
        val safeProgress = MathUtils.clamp(progress, 0, secondaryProgress)
        seekBarChangeListener?.onProgressChanged(seekBar, safeProgress, fromUser)
        if (safeProgress != progress) this.progress = safeProgress
    }

    /**
     * Repeated identical states are ignored, so the listener and thumb update only on real
     * transitions.
     */
    private fun setCurrentState(value: SeekBarState) {
        logd("currentState: $currentState newState: $value ${System.identityHashCode(this)} ", TAG)
        if (currentState != value) {
            currentState = value
            stateChanged(currentState)
        }

    }

    private fun stateChanged(state: SeekBarState) {
        logd("stateChanged: $state", TAG)
        when (state) {
            SeekBarState.SCROLLED_TO_END -> seekBarStateListener?.stateChanged(SeekState.SCROLLED_TO_END)
            SeekBarState.SCROLLED_TO_START -> seekBarStateListener?.stateChanged(SeekState.SCROLLED_TO_START)
            SeekBarState.REWIND_FORWARD, SeekBarState.REWIND_BACKWARD -> seekBarStateListener?.stateChanged(
                SeekState.REWIND
            )
            SeekBarState.FINISHED -> seekBarStateListener?.stateChanged(
                SeekState.FINISHED
            )
            // Stopping exactly at the loaded limit, for example progress 120 with
            // secondaryProgress 120, reports SCROLLED_TO_LOADED instead of IDLE.
            SeekBarState.IDLE -> when (progress) {
                secondaryProgress -> seekBarStateListener?.stateChanged(SeekState.SCROLLED_TO_LOADED)
                else -> seekBarStateListener?.stateChanged(SeekState.IDLE)
            }

            SeekBarState.PAUSE, SeekBarState.Play -> logd("stateChanged: $state", TAG)
        }
        setThumbImage(currentThumb)
    }

    private val currentThumb: Drawable
        get() {
            logd("currentThumb: $currentState", TAG)
            return when (currentState) {
                SeekBarState.IDLE -> playDrawable
                SeekBarState.PAUSE -> playDrawable
                SeekBarState.Play -> pauseDrawable
                SeekBarState.REWIND_FORWARD, SeekBarState.SCROLLED_TO_END -> rewindForwardDrawable
                SeekBarState.REWIND_BACKWARD, SeekBarState.SCROLLED_TO_START -> rewindBackwardDrawable
                SeekBarState.FINISHED -> pauseDrawable
            }
        }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        logd("onFocusChanged: ${hasFocus()}", TAG)
        updateThumb()
    }

    /**
     * The cast requires progressDrawable to be a LayerDrawable. The level uses the 0–10000
     * drawable scale, so secondary 50 of max 200 gives 2500.
     */
    override fun setSecondaryProgress(secondaryProgress: Int) {
        super.setSecondaryProgress(secondaryProgress)
        val fraction = secondaryProgress / max.toFloat()
        (progressDrawable as LayerDrawable).findDrawableByLayerId(android.R.id.secondaryProgress)?.apply {
            level = (fraction * 10000).toInt()
        }
    }

    private fun updateCurrentState(direction: SeekBarState) {
        when (direction) {
            // progress already holds the new value here, so reaching 0 or max becomes the boundary
            // state instead of plain rewinding.
            SeekBarState.REWIND_BACKWARD -> setCurrentState(if (progress == 0) SeekBarState.SCROLLED_TO_START else SeekBarState.REWIND_BACKWARD)
            SeekBarState.REWIND_FORWARD -> setCurrentState(if (progress == max) SeekBarState.SCROLLED_TO_END else SeekBarState.REWIND_FORWARD)
            else -> Unit
        }
        // Every user change restarts the idle and speed timers, even when the state did not
        // change.
        updateRewindState()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val middle = height / 2
        // Skipped when max is 0 to avoid dividing by it. Example: width 1000, padding 50 each side
        // and max 450 give 2 px per progress unit.
        if (this.max != 0) {
            val dPositionWidth = (width - paddingLeft - paddingRight).toFloat() / this.max
            if (canvas != null) {
                drawDots(canvas, dPositionWidth, middle)
                drawThumb(canvas)
            }

        }
    }

    private fun drawThumb(canvas: Canvas) {
        if (isActivated) {
            thumb?.let {
                val count = canvas.save()
                // Uses the same padding-minus-thumbOffset origin as the base class's thumb
                // drawing, so the extra draw lands over it.
                canvas.translate((paddingLeft - thumbOffset).toFloat(), paddingTop.toFloat())
                it.draw(canvas)
                canvas.restoreToCount(count)
            }
        }
    }

    private var mDotsPositions: Array<Long>? = null;

    /**
     * Markers are in progress units, the same scale as max.
     */
    fun setMarkers(markers: Array<Long>) {
        mDotsPositions = markers
        requestLayout()
    }

    override fun setMax(max: Int) {
        isProgressNotBlocked?.set(false)
        // super.setMax can recompute keyProgressIncrement, so the current value is saved and
        // restored.
        val progressIncrement = keyProgressIncrement
        super.setMax(max)
        keyProgressIncrement = progressIncrement
    }

    override fun setProgress(progress: Int) {
        isProgressNotBlocked?.set(true)
        super.setProgress(progress)
    }

    override fun setKeyProgressIncrement(increment: Int) {
        super.setKeyProgressIncrement(if (increment < MININCREMENT) MININCREMENT else increment)
    }

    fun showTime(lastProgress: Int = progress) {
        thumb =
            if (currentEventStartTime != -1L && showThumbTime) getProgressThumb(currentEventStartTime + lastProgress * 1000L)
            else currentThumb
    }

    /**
     * Lays out the reusable thumb view at its natural size and draws it into a fresh ARGB bitmap
     * on each call.
     */
    private fun getProgressThumb(progress: Long): Drawable {
        thumbView.findViewById<TextView>(R.id.tvProgress).text = dateFormat.format(progress)
        thumbView.findViewById<ImageView>(R.id.thumb_image).setImageDrawable(currentThumb)
        thumbView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val bitmap = Bitmap.createBitmap(
            thumbView.measuredWidth,
            thumbView.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val c = Canvas(bitmap)
        thumbView.layout(0, 0, thumbView.measuredWidth, thumbView.measuredHeight)
        thumbView.draw(c)
        return BitmapDrawable(resources, bitmap)
    }

    private fun drawDots(canvas: Canvas, dPositionWidth: Float, middle: Int) {
        val save = canvas.save()
        val dotRadius = ResourceHelper.getPixeDimension(R.dimen.seek_bar_mark_width)
        mDotsPositions?.apply {
            // Markers beyond max are dropped. The rest are capped at max minus dotRadius, so with
            // max 100 and dotRadius 4 a marker at 98 is drawn at 96.
            filter {
                it <= max
            }
                .map { it.coerceAtMost(max - dotRadius.toLong()) }.forEach { value ->
                    val startX = paddingLeft.toFloat() + value * dPositionWidth
                    val startY = middle.toFloat()
                    // Each marker is a horizontal line segment dotRadius pixels long on the bar's
                    // centre line, stroked at the bar thickness.
                    val stopX = startX + dotRadius
                    val stopY = middle.toFloat()
                    val paint = Paint()
                    paint.color = ContextCompat.getColor(context, R.color.focused)
                    paint.strokeWidth =
                        ResourceHelper.getPixeDimension(R.dimen.seek_bar_thickness).toFloat()
                    canvas.drawLine(startX, startY, stopX, stopY, paint)
                }
        }
        canvas.restoreToCount(save)
    }

    fun onPlay() {
        setCurrentState(SeekBarState.Play)
    }

    fun onPause() {
        setCurrentState(SeekBarState.PAUSE)
    }

    private fun removeMessage(what: Int) {
        seekBarHandler?.removeMessages(what)
    }

    /**
     * Public entry point that gives the same result as setThumbImage, always using showTime for
     * the focused case.
     */
    fun updateThumb() {
        logd("updateThumb: ${isFocused}", TAG)
        if (isFocused) {
            showTime()
        } else {
            thumb = unfocusedDrawable
        }
    }
}
