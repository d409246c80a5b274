/*
 * Image view that implements Checkable, so a selector drawable can react to android:state_checked.
 * A click toggles the checked flag first and then calls the caller's listener. Changing the flag
 * refreshes the drawable state, and that refresh reaches the state list through
 * onCreateDrawableState.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView

class CheckableImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle), Checkable {

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(
            android.R.attr.state_checked
        )
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so that mergeDrawableStates has room to append state_checked.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        return drawableState
    }

    private var mChecked = false

    override fun setChecked(checked: Boolean) {
        // Refreshes the drawable state only on a real change, so setting the same value twice does
        // nothing.
        if (mChecked != checked) {
            mChecked = checked
            refreshDrawableState()
        }
    }

    override fun isChecked() = mChecked

    override fun toggle() {
        isChecked = !mChecked
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Wraps the listener so the toggle happens before the callback, and the listener reads the
        // new checked value. Passing null still makes clicks toggle.
        super.setOnClickListener {
            toggle()
            listener?.onClick(it)
        }
    }
}
