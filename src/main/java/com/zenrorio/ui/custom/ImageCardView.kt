/*
 * A vertical card that tints its background by selection and draws a colour overlay for Leanback
 * row dimming. setSelected switches the card and its info field between two resource colours.
 * updateSelectedState turns a selection level into an overlay colour through a ColorOverlayDimmer.
 * The overlay is kept in foregroundDrawable rather than passed to the framework, and draw paints
 * it after the children, resizing it only after a size change. The nested Listener pushes the
 * row's current select level into each card as it attaches.
 */
package com.zenrorio.ui.custom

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
import com.zenrorio.tools.helpers.ResourceHelper

open class ImageCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Holds the overlay given to setForeground; draw paints it itself instead of relying on the
     * platform foreground.
     */
    private var foregroundDrawable: Drawable? = null
    /**
     * Starts true so the first draw sizes the overlay; onSizeChanged sets it again and draw clears
     * it once the bounds are recomputed.
     */
    private var foregroundBoundsChanged = true
    private val colorOverlayDimmer: ColorOverlayDimmer = ColorOverlayDimmer.createDefault(context)

    /**
     * A getter, not a stored value, so the colour is looked up through ResourceHelper on every
     * selection change.
     */
    private val sDefaultBackgroundColor: Int
        get() = ResourceHelper.getColor(R.color.fading0)
    private val sSelectedBackgroundColor: Int
        get() = ResourceHelper.getColor(R.color.focused)

    init {
        orientation = LinearLayout.VERTICAL
    }

    protected val infoFieldView: ViewGroup?
        get() = findViewById(R.id.info_field)

    val mainImage: ImageView?
        get() = findViewById(R.id.main_image)

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateCardBackgroundColor(selected)
    }

    open fun updateCardBackgroundColor(selected: Boolean) {
        val color = if (selected) sSelectedBackgroundColor else sDefaultBackgroundColor
        setBackgroundColor(color)
        setInfoAreaBackgroundColor(color)
    }

    fun setInfoAreaBackgroundColor(color: Int) {
        infoFieldView?.setBackgroundColor(color)
    }

    /**
     * Sets the dimmer to the given level and copies its resulting paint colour, alpha included,
     * into the overlay, so cards in a row show the same dimming for the same level.
     */
    open fun updateSelectedState(selectLevel: Float) {
        colorOverlayDimmer.setActiveLevel(selectLevel)
        val overlayColor = colorOverlayDimmer.paint.color
        setForegroundColor(overlayColor)
    }

    open fun setForegroundColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later, an existing ColorDrawable is recoloured in place and only
            // invalidated, which avoids a new drawable per level change; mutate keeps the new
            // colour from reaching other users of the same drawable state.
            val colorDrawable = foregroundDrawable?.mutate() as? ColorDrawable
            if (colorDrawable != null) {
                colorDrawable.setColor(color)
                invalidate()
            } else {
                // Otherwise a new ColorDrawable goes through the overridden setForeground below,
                // which stores it in foregroundDrawable.
                foreground = ColorDrawable(color)
            }
        } else {
            foreground = ColorDrawable(color)
        }
    }

    /**
     * Captures the drawable for draw instead of passing it to the superclass, and invalidates so
     * the next frame shows it.
     */
    override fun setForeground(drawable: Drawable) {
        foregroundDrawable = drawable
        setWillNotDraw(drawable == null)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        foregroundBoundsChanged = true
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        foregroundDrawable?.let { drawable ->
            if (foregroundBoundsChanged) {
                foregroundBoundsChanged = false
                // The foreground covers the main image if present, otherwise the whole card
                val width = mainImage?.run { width } ?: width
                val height = mainImage?.run { height } ?: height
                drawable.setBounds(0, 0, width, height)
            }
            canvas?.let { drawable.draw(it) }
        }
    }

    /**
     * Adapter listener bound to one row holder. When an ImageCardView of that row attaches, it
     * receives the row's current selectLevel, so newly shown cards match the cards already on
     * screen. Other item views are ignored.
     */
    class Listener(private val holder: RowPresenter.ViewHolder) : ItemBridgeAdapter.AdapterListener() {

        override fun onAttachedToWindow(adapterViewHolder: ItemBridgeAdapter.ViewHolder?) {
            super.onAttachedToWindow(adapterViewHolder)
            val view = adapterViewHolder?.itemView
            if (view is ImageCardView) {
                view.updateSelectedState(holder.selectLevel)
            }
        }
    }

    companion object {
        private const val TAG = "ImageCardView"
    }
}
