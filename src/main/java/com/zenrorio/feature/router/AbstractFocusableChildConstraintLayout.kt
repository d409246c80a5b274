/*
 * Keeps one child selected among the focusable children added to it, moved either by horizontal
 * focus searches or by index. A change clears the old view's selected flag, sets it on the new
 * one, brings that one to front and reports new and old indices to the listener. When the layout
 * itself gains focus it hands focus to the selected child, or to the first tracked child. A flag
 * records whether the latest focus search landed on a direct child.
 */
package com.zenrorio.feature.router

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.zenrorio.tools.extensions.logd

open class AbstractFocusableChildConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Insertion-ordered map from focusable child to index; indices count only focusable children,
     * so focusable, plain, focusable children get 0 and 1.
     */
    private val viewHolder = mutableMapOf<View, Int>()

    /**
     * -1 when nothing is selected or the selected view is not in the map.
     */
    open fun getCurrentSelectedIndex(): Int {
        return currentSelected?.let {
            viewHolder[it]
        } ?: -1
    }

    private var currentSelectedView: View? = null

    fun interface OnItemSelectedListener {
        fun onItemSelected(position: Int, oldPosition: Int, view: View?, prevView: View?)
    }

    open var currentSelected: View?
        get() = currentSelectedView
        protected set(value) {
            // The old index is read before the field changes, and the new index after, so the
            // listener gets both.
            val oldIndex = getCurrentSelectedIndex()
            val oldView = currentSelectedView

            oldView?.isSelected = false
            currentSelectedView = value
            currentSelectedView?.isSelected = true
            currentSelectedView?.bringToFront()

            onItemSelectedListener?.onItemSelected(getCurrentSelectedIndex(), oldIndex, value, oldView)
        }

    var onItemSelectedListener: OnItemSelectedListener? = null

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        // The current size is the next free index, because only focusable views are added.
        putIntoHolder(child, viewHolder.size)
    }

    fun updateCurrentSelected(position: Int) {
        // Indexes keys in insertion order; a position outside 0 until the tracked count throws.
        currentSelected = viewHolder.keys.toTypedArray().get(position)
        currentSelected?.isSelected = true
        requestFocus()
    }

    protected fun unSelectAll() {
        viewHolder.keys.forEach {
            it.isSelected = false
        }
    }

    private var isInActiveState = false

    fun isInActiveState(): Boolean = isInActiveState

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        "onFocusChanged $gainFocus $this ".logd(TAG)
        if (gainFocus) {
            isInActiveState = true
            // Without a selection, falls back to the first tracked child, or stays unselected when
            // none exist.
            currentSelected?.requestFocus() ?: run {
                currentSelected = viewHolder.keys.firstOrNull()
                currentSelected?.apply {
                    isSelected = true
                    requestFocus()
                }
            }
        }

    }

    override fun focusSearch(direction: Int): View {
        return super.focusSearch(direction).also {
            // Active only when the found view is a direct child.
            isInActiveState = it in children
            "focusSearch $this ${isInActiveState()}".logd(TAG)
        }
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        return super.focusSearch(focused, direction)?.also {
            // Only left and right moves change the selection; up and down leave it as is.
            if (direction in listOf(View.FOCUS_RIGHT, View.FOCUS_LEFT)) {
                currentSelected = it
            }
        }.also {
            // A null search result counts as not contained, so the flag becomes false.
            isInActiveState = it in children
            "focusSearch2  $this contains: ${isInActiveState()}".logd(TAG)
        }
    }

    private fun putIntoHolder(view: View, position: Int) {
        // Non-focusable children are never tracked, so they cannot be selected by index or by the
        // initial fallback.
        if (view.isFocusable) {
            viewHolder[view] = position
            if (currentSelected == null) {
                currentSelected = view
            }
        }
    }

    final override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        // Applies the same flag to tracked children only.
        viewHolder.keys.forEach {
            it.isFocusable = focusable
        }
    }

    override fun onRequestFocusInDescendants(
        direction: Int, previouslyFocusedRect: Rect?
    ): Boolean {
        "onRequestFocusInDescendants".logd(TAG)
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    companion object {
        private const val TAG = "AbstractFocusableChildConstraintLayout"
    }
}
