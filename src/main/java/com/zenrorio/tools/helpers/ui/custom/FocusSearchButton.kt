/*
 * Button that logs every change to its selected, activated and enabled state and every selection
 * callback under its class tag. It also reports each focus search to an optional listener before
 * the normal search runs. The listener only observes the search: the view that is returned always
 * comes from the default focusSearch.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.zenrorio.feature.player.listeners.OnFocusSearchListener
import com.zenrorio.tools.extensions.logd

class FocusSearchButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    companion object {
        private val TAG: String = FocusSearchButton::class.java.simpleName
    }

    /**
     * Optional. When it is null, focus searches run with no notification.
     */
    var onFocusSearchListener: OnFocusSearchListener? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        "onSelectionChanged: ".logd(TAG)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        ("setSelected: $selected").logd(TAG)
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        ("setActivated: $activated ").logd(TAG)
    }

    /**
     * Also logs when the activated state is passed down to children, which is separate from
     * setActivated on this view.
     */
    override fun dispatchSetActivated(activated: Boolean) {
        super.dispatchSetActivated(activated)
        ("dispatchSetActivated: $activated").logd(TAG)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        ("setEnabled: $enabled").logd(TAG)
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        ("dispatchSetSelected: $selected").logd(TAG)
    }

    override fun focusSearch(direction: Int): View? {
        // The listener's return value, if it has one, is ignored. Only the default search result
        // decides where focus moves.
        onFocusSearchListener?.focusSearch(direction)
        return super.focusSearch(direction)
    }
}
