/*
 * A compound action button that inflates action_button_item into itself. It hands focus and clicks
 * to the inner button and shows an optional line of extra info under the button.
 */
package com.zenrorio.ui.custom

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
        inflate(context, R.layout.action_button_item, this)
    }

    private val button: Button get() = findViewById(R.id.actionButton)

    private val additionalInfo: TextView get() = findViewById(R.id.additionalInfo)

    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            // When this layout gains focus, for example when D-pad navigation reaches it, focus is
            // passed on to the inner button.
            button.requestFocus()
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The listener goes only to the inner button, so clicks on the layout's other areas do not
        // call it.
        button.setOnClickListener(l)
    }

    fun getAdditionalString() = additionalInfo.text.toString()

    fun setAdditionalString(s: String?) {
        // A null or empty string only hides the field and leaves its old text in place. So after
        // setAdditionalString("2 h") and then setAdditionalString(null), getAdditionalString still
        // returns "2 h".
        if (s == null || s.isEmpty()) {
            additionalInfo.visibility = View.GONE
        } else {
            additionalInfo.visibility = View.VISIBLE
            additionalInfo.text = s
        }
    }

    fun getText() = button.text.toString()

    fun setText(s: String) {
        button.text = s
    }
}
