/*
 * Tints a vertical card in two ways: a background color chosen by the selected flag, applied to
 * the card and to its info_field child, and a color foreground painted after the children, sized
 * to main_image when that view exists. updateSelectedState turns a leanback select level into an
 * overlay color through ColorOverlayDimmer and passes it to setForegroundColor, which recolors the
 * current ColorDrawable when it can. The Listener pushes the row's current select level into each
 * card as it attaches to the window, so a recycled card starts with the row's dimming.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.leanback.graphics.ColorOverlayDimmer
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.helpers.ResourceHelper

/**
 * Card view that dims itself with a foreground color drawn over the main image
 * and switches its background color with the selection state.
 */
open class ImageCardView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = -1) : LinearLayout(context, attributeSet, defStyle) {
    companion object {
        private const val TAG = "ImageCardView"
    }

    /**
     * Shared by every updateSelectedState call: the level set there decides the paint color read
     * right after it.
     */
    private val colorOverlayDimmer = ColorOverlayDimmer.createDefault(context)

    init {
        orientation = VERTICAL
    }

    private var mForeground: Drawable? = null
    /**
     * Starts true so the first draw sizes the foreground; onSizeChanged sets it again and draw
     * clears it once bounds are set.
     */
    private var mForegroundBoundsChanged = true

    /**
     * Getters, so each use looks the color up through ResourceHelper instead of caching it.
     */
    private val sDefaultBackgroundColor: Int
        get() = ResourceHelper.getColor(R.color.fading0)

    private val sSelectedBackgroundColor: Int
        get() = ResourceHelper.getColor(R.color.focused)

    private fun getInfoFieldView() = findViewById<ViewGroup?>(R.id.info_field)

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateCardBackgroundColor(selected)
    }

    open fun updateCardBackgroundColor(selected: Boolean) {
        val color = selected.then(sSelectedBackgroundColor, sDefaultBackgroundColor)
        setBackgroundColor(color)
        setInfoAreaBackgroundColor(color)
    }

    fun setInfoAreaBackgroundColor(color: Int) {
        getInfoFieldView()?.setBackgroundColor(color)
    }

    fun getMainImage(): ImageView? {
        return findViewById<ImageView>(R.id.main_image)
    }

    fun updateSelectedState(selectedLvl: Float) {
        colorOverlayDimmer.setActiveLevel(selectedLvl)
        setForegroundColor(colorOverlayDimmer.paint.color)
    }

    fun setForegroundColor(color: Int) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 an existing ColorDrawable is mutated and recolored in place, needing
            // only a redraw; a missing or other drawable is replaced by a new ColorDrawable, as
            // happens on every call below API 23.
            val foregroundDrawable = mForeground?.mutate() as? ColorDrawable
            if (foregroundDrawable != null) {
                foregroundDrawable.color = color
                invalidate()
            } else {
                setForeground(ColorDrawable(color))
            }
        } else {
            setForeground(ColorDrawable(color))
        }
    }


    /**
     * Stores the drawable for draw to paint after the children and requests a redraw; the
     * superclass is not called.
     */
    override fun setForeground(d: Drawable) {
        mForeground = d
        setWillNotDraw(d == null)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mForegroundBoundsChanged = true
    }

    /**
     * super.draw runs first so the foreground lands on top; with a 200x300 main image the overlay
     * covers only a 200x300 rectangle from the card's top-left corner, even if the card is taller.
     */
    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        mForeground?.let { foreground ->
            if (mForegroundBoundsChanged) {
                mForegroundBoundsChanged = false
                val v = getMainImage()
                if (v != null) {
                    foreground.setBounds(0, 0, v.width, v.height)
                } else {
                    foreground.setBounds(0, 0, width, height)
                }
            }
            canvas?.let { foreground.draw(canvas) }
        }
    }

    /**
     * Keeps the row's view holder so selectLevel is read at attach time, not when the listener is
     * built.
     */
    class Listener(private val holder: RowPresenter.ViewHolder) : ItemBridgeAdapter.AdapterListener() {
        override fun onAttachedToWindow(viewHolder: ItemBridgeAdapter.ViewHolder?) {
            super.onAttachedToWindow(viewHolder)
            (viewHolder?.itemView as? ImageCardView)?.updateSelectedState(holder.selectLevel)
        }
    }
}
