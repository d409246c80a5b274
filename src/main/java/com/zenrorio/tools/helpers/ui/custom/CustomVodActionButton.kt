/*
 * Action button made of an inflated layout holding an inner Button and an optional caption. The
 * container hands focus and click listeners to the inner button. Because of that, key focus and
 * clicks land on the inner button and not on the container.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenrorio.R

class CustomVodActionButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    init {
        // Inflates the layout into this view, so the findViewById lookups below resolve only after
        // this block has run.
        inflate(context, R.layout.action_button_item, this)
    }

    override fun onFocusChanged(
        gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Hands gained focus straight to the inner button, so the container never keeps focus
        // itself.
        if (gainFocus) {
            button.requestFocus()
        }
    }

    /**
     * The listener goes on the inner button only. The container's own click listener is never set.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        button.setOnClickListener(l)
    }

    private val button: Button
        get() = findViewById<Button>(R.id.actionButton)

    private val additionalInfo: TextView
        get() = findViewById<TextView>(R.id.additionalInfo)

    /**
     * Null or "" hides the caption with GONE. Any other value shows it with that text.
     */
    fun setAdditionalString(value: String?) {
        if (value.isNullOrEmpty()) {
            additionalInfo.visibility = View.GONE
        } else {
            additionalInfo.visibility = View.VISIBLE
            additionalInfo.text = value
        }
    }

    /**
     * Returns the caption's current text even while the caption is hidden.
     */
    fun getAdditionalString(): String {
        return additionalInfo.text.toString()
    }

    fun setText(value: String) {
        button.text = value
    }

    fun getText(): String {
        return button.text.toString()
    }

}
