/*
 * A card view that keeps its background color on selection and exposes a content text view found
 * by id.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.zenrorio.R

class ArrowNextImageCardView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = -1
) :
    ImageCardView(context, attributeSet, defStyle) {
    /**
     * Left empty so that selection never recolors the card.
     */
    override fun updateCardBackgroundColor(selected: Boolean) {
    }

    /**
     * Changes the existing layout params in place without requesting layout. Does nothing if no
     * contentText view is present.
     */
    fun setDimens(width: Int, height: Int) {
        contentTextView?.let { tv ->
            (tv.layoutParams).width = width
            (tv.layoutParams).height = height
        }
    }


    var contentText: String? = null
        set(value) {
            // The value is stored even when the text view is missing.
            field = value
            contentTextView?.text = value
        }

    /**
     * Looked up on every access rather than cached. It is null if the layout has no contentText
     * view.
     */
    private val contentTextView: TextView?
        get() = findViewById<TextView>(R.id.contentText)
    companion object {
        val TAG: String = ArrowNextImageCardView::class.java.simpleName
    }
}
