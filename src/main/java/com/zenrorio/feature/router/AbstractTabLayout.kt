/*
 * Adds page selection on top of the focusable layout: choosing a page clears every selected flag,
 * selects the tracked child at the page's ordinal and reports that ordinal to the scroll listener
 * with smooth set.
 */
package com.zenrorio.feature.router

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children

abstract class AbstractTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractFocusableChildConstraintLayout(context, attrs, defStyleAttr) {

    fun interface OnPageScrolledListener {
        fun onPageScrolled(newPosition: Int, smooth: Boolean)
    }

    var onPageScrolledListener: OnPageScrolledListener? = null

    private fun firstFocusable(): View {
        // Throws when no child is focusable.
        return this.children.first { view ->
            view.isFocusable and (view != this)
        }
    }

    protected fun checkIfValidSelectedView(view: View?): View? {
        // A null view or one that is not a focusable child is replaced by the first focusable
        // child.
        return view?.takeIf {
            it in children.filter { child -> child.isFocusable }
        } ?: firstFocusable()
    }

    fun setCurrentSelected(currentSelectedPosition: Pages) {
        unSelectAll()
        // The ordinal must fall within the tracked children's indices.
        updateCurrentSelected(currentSelectedPosition.ordinal)
        onPageScrolledListener?.onPageScrolled(currentSelectedPosition.ordinal, true)
    }

    companion object {
        val TAG = "AbstractTabLayout"
    }
}
