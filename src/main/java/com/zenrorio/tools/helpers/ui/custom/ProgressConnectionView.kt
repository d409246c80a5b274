/*
 * Draws a looping animated GIF that is decoded once with Movie at construction. The GIF comes from
 * the first styleable attribute, or the spinner drawable by default. The view measures itself to
 * the movie's size and redraws continuously by invalidating after every frame.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

import com.zenrorio.R

import java.io.InputStream

class ProgressConnectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private lateinit var gifMovie: Movie
    private var movieWidth: Int = 0
    private var movieHeight: Int = 0
    private var mMovieStart: Long = 0

    private val styledAttributes: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.progressConnectionView, 0, 0)

    companion object {
        val TAG: String = ProgressConnectionView::class.java.simpleName
    }

    init {
        isFocusable = true
        createGif(context)
    }

    private fun createGif(context: Context) {
        val gifResId = styledAttributes.getResourceId(0, R.drawable.anim_spinner)
        val inputStream: InputStream = context.resources.openRawResource(gifResId)
        gifMovie = Movie.decodeStream(inputStream)
        movieWidth = gifMovie.width()
        movieHeight = gifMovie.height()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(movieWidth, movieHeight)
    }

    override fun onDraw(canvas: Canvas) {
        val now = SystemClock.uptimeMillis()

        // The first draw records the start time, and later frames use the elapsed time modulo the
        // duration. For example, a start of 1000, now 3500 and a duration of 1000 give a frame
        // time of 500.
        if (mMovieStart == 0L) {
            mMovieStart = now
        }

        val dur = gifMovie.duration()
        // A movie that reports zero duration is treated as 1000 ms, so the modulo never divides by
        // zero.
        val duration = if (dur == 0) 1000 else dur

        val relTime = ((now - mMovieStart) % duration).toInt()
        gifMovie.setTime(relTime)

        val x = 0f
        val y = 0f
        gifMovie.draw(canvas, x, y)
        invalidate()
    }
}
