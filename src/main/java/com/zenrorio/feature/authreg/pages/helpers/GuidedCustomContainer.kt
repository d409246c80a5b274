/*
 * A LinearLayout that, on gaining focus, passes it straight to its first focusable descendant, and
 * that overrides up and down focus search to move to the nearest focusable sibling in the parent's
 * child order instead of searching by position on screen. Other directions fall back to the
 * default LinearLayout search, and so do up and down when no sibling qualifies.
 */
package com.zenrorio.feature.authreg.pages.helpers

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children

class GuidedCustomContainer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {


    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Runs after super, so the container's own focus change is handled before focus moves on
        // to a child.
        setFocusToFirstFocusableChild(gainFocus)
    }

    private fun setFocusToFirstFocusableChild(
        gainFocus: Boolean
    ) {
        if (gainFocus) {
            // The list can include the container itself, so the filter below skips it and avoids
            // asking for focus on itself again.
            val list = getFocusables(View.FOCUS_DOWN)
            list.firstOrNull {
                it != this
            }?.requestFocus()
        }
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        // The container must be inside a ViewGroup, because this unchecked cast throws otherwise.
        val parent = parent as ViewGroup
        val indexChild = parent.indexOfChild(this)
        // When a helper returns null, the elvis operator at the end falls back to the default
        // search.
        return when (direction) {
            View.FOCUS_DOWN -> {
                getNextForFocusDown(parent, indexChild)
            }
            View.FOCUS_UP -> {
                getNextForFocusUp(parent, indexChild)
            }
            else -> {
                super.focusSearch(focused, direction)
            }
        } ?: super.focusSearch(focused, direction)
    }


    // Nearest focusable sibling placed before this container
    private fun getNextForFocusUp(parent: ViewGroup, indexChild: Int): View? {
        return parent.children
            .mapIndexed { index, item ->
                Pair(index, item)
            }
            .sortedByDescending { it.first }
            .firstOrNull {
                // With this container at index 3 among children 0 to 5, the indexes are checked as
                // 5, 4, 3, 2, and the first that passes is 2 if that child is focusable.
                it.first < indexChild && it.second.isFocusable
            }?.second
    }

    // Nearest focusable sibling placed after this container
    private fun getNextForFocusDown(parent: ViewGroup, indexChild: Int): View? {
        // Children stay in ascending order, so the first match is the closest sibling after this
        // one; only isFocusable is checked.
        return parent.children
            .filterIndexed { index, item ->
                index > indexChild && item.isFocusable
            }
            .firstOrNull()
    }


}
