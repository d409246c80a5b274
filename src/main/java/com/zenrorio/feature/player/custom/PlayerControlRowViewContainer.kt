/*
 * Wraps a player control row in a ConstraintLayout that forwards visibility changes and focus
 * searches to optional listeners, and can stop focus from leaving the row. Listeners hear about
 * every search, even while it is blocked. When blocked, the one-argument search returns null and
 * the two-argument search keeps focus on the current view.
 */
package com.zenrorio.feature.player.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenrorio.feature.player.listeners.OnFocusSearchListener
import com.zenrorio.feature.player.listeners.OnVisibilityChangedListener
import com.zenrorio.tools.extensions.logd

class PlayerControlRowViewContainer : ConstraintLayout {

	constructor(context: Context) : super(context)

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	internal var onVisibilityChangedListener: OnVisibilityChangedListener? = null
	internal var onFocusSearchListener: OnFocusSearchListener? = null

	/**
	 * Walks the view tree depth first, setting children before their parent. Any nested
	 * PlayerControlRowViewContainer, including this one, keeps its own focusability.
	 */
	private fun unfocusAllChild(view: View, isFocusable: Boolean) {
		logd("unfocusAllChild to $view", tag = PlayerControlRowViewContainer::class.java.simpleName)
		if (view is ViewGroup) {
			val childCount = view.childCount
			if (childCount > 0) {
				for (i in 0 until childCount) {
					val child = view.getChildAt(i)
					unfocusAllChild(child, isFocusable)
				}
			}
			if (view !is PlayerControlRowViewContainer) {
				view.isFocusable = isFocusable
				view.isFocusableInTouchMode = isFocusable
			}
		} else {
			view.isFocusable = isFocusable
			view.isFocusableInTouchMode = isFocusable
		}
	}

	override fun onVisibilityChanged(changedView: View, visibility: Int) {
		super.onVisibilityChanged(changedView, visibility)
		// Passes only the visibility value, not which view changed, so hiding an ancestor also
		// reaches the listener.
		onVisibilityChangedListener?.onVisibilityChanged(visibility)
	}

	override fun focusSearch(direction: Int): View? {
		onFocusSearchListener?.focusSearch(direction)
		return if (isFocusSearchBlocked) null else super.focusSearch(direction)
	}

	override fun focusSearch(focused: View, direction: Int): View {
		onFocusSearchListener?.focusSearch(focused, direction)
		// Returning focused keeps focus in place; for example, a DPAD press while blocked leaves
		// focus unchanged.
		return if (isFocusSearchBlocked) focused else super.focusSearch(focused, direction)
	}

	/**
	 * Defaults to false, so searches use the normal ConstraintLayout lookup until this is set.
	 */
	private var isFocusSearchBlocked = false

	fun setFocusSearchBlocked(focusSearchBlocked: Boolean) {
		isFocusSearchBlocked = focusSearchBlocked
	}
}
