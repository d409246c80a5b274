/*
 * An image view that implements Checkable by adding android's state_checked to its drawable state,
 * so state-list drawables can show the checked look. Every click first toggles the state and then
 * calls the caller's listener.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView

class CheckableImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle), Checkable {

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }

    private var mChecked = false

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is asked for so that mergeDrawableStates has room for the single checked
        // state.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        return drawableState
    }

    override fun setChecked(checked: Boolean) {
        // The drawable state is refreshed only when the value really changes, so setting the same
        // value twice costs nothing.
        if (mChecked != checked) {
            mChecked = checked
            refreshDrawableState()
        }
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun toggle() {
        isChecked = !mChecked
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The wrapper is installed even when l is null, so clicks still toggle. The caller's
        // listener sees the new state.
        super.setOnClickListener { view->
            toggle()
            l?.onClick(view)
        }
    }

}
