/*
 * Plays an animated GIF in a loop, decoded from the raw resource given by the first styled
 * attribute, with anim_spinner as the fallback. The movie is decoded once during construction, and
 * the view is measured at the movie's natural size. Each onDraw picks a frame from the elapsed
 * uptime and calls invalidate, so drawing never stops.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import com.zenrorio.R

class ProgressConnectionView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    private var gifMovie: Movie
    // This must be declared above init, because createGif reads it there.
    private val styledAttributes: TypedArray =
            context.theme.obtainStyledAttributes(
                    attrs, R.styleable.progressConnectionView, 0, 0
            )
    private var movieWidth: Int
    private var movieHeight: Int
    private var mMovieStart: Long = 0

    companion object {
        val TAG: String = "ProgressConnectionView"
    }

    init {
        isFocusable = true
        gifMovie = createGif(context)
        movieWidth = gifMovie.width()
        movieHeight = gifMovie.height()
    }

    private fun createGif(context: Context): Movie {
        val inputStream = context.resources
                .openRawResource(styledAttributes.getResourceId(0, R.drawable.anim_spinner))
        return Movie.decodeStream(inputStream)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(movieWidth, movieHeight)
    }

    override fun onDraw(canvas: Canvas) {
        val now = SystemClock.uptimeMillis()

        if (mMovieStart == 0L) { // first time
            mMovieStart = now
        }

        var dur = gifMovie.duration()
        // A zero duration would make the modulo below divide by zero.
        if (dur == 0) {
            dur = 1000
        }
        // Elapsed time wraps to the loop length: a start of 5000, now 7300 and duration 1000 give
        // frame time 300.
        val relTime = ((now - mMovieStart) % dur).toInt()
        gifMovie.setTime(relTime)

        gifMovie.draw(canvas, 0f, 0f)
        invalidate()
    }
}
