/*
 * A card built on ImageCardView that never changes its background on selection and exposes a
 * content label whose size and text can be set.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.zenrorio.R

class ArrowNextImageCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = -1
) :
    ImageCardView(context, attributeSet, defStyle) {

    /**
     * Looked up on every access; if the layout has no contentText view, setDimens and contentText
     * change nothing on screen.
     */
    private val contentTextView: TextView?
        get() = findViewById(R.id.contentText)

    override fun updateCardBackgroundColor(selected: Boolean) {
        // no selection background color
    }

    fun setDimens(width: Int, height: Int) {
        contentTextView?.apply {
            layoutParams.width = width
            layoutParams.height = height
        }
    }

    /**
     * The value is kept even when no label exists to show it.
     */
    var contentText: String? = null
        set(value) {
            field = value
            contentTextView?.text = field
        }

    companion object {
        val TAG = ArrowNextImageCardView::class.java.simpleName
    }
}
