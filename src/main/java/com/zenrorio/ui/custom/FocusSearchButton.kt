/*
 * A button that logs changes to its selection, selected, activated and enabled state under its
 * TAG. It also tells an optional listener about every focus search before running the normal
 * search. The listener is only notified: what it does never changes which view the search returns.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.zenrorio.feature.player.listeners.OnFocusSearchListener
import com.zenrorio.tools.extensions.logd

class FocusSearchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "FocusSearchButton"
    }

    /**
     * This may be set or cleared at any time. When it is null, focus search behaves exactly like a
     * plain button.
     */
    var onFocusSearchListener: OnFocusSearchListener? = null

    /**
     * All of these overrides call super first, so the logged value is the one already applied.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        logd("onSelectionChanged: ", TAG)
    }


    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        logd("setSelected: $selected", TAG)
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        logd("setActivated: $activated ", TAG)
    }

    override fun dispatchSetActivated(activated: Boolean) {
        super.dispatchSetActivated(activated)
        logd("dispatchSetActivated: $activated", TAG)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        logd("setEnabled: $enabled", TAG)
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        logd("dispatchSetSelected: $selected", TAG)

    }

    override fun focusSearch(direction: Int): View? {
        if (onFocusSearchListener != null) {
            // The return value of this call is ignored. The next view always comes from the super
            // search below.
            onFocusSearchListener!!.focusSearch(direction)

        }
        return super.focusSearch(direction)
    }
}
