/*
 * A TV button whose icon and label follow an action state, and whose left and right focus moves
 * are resolved by its parent. Setting actionState picks a start drawable and a string for each
 * known action.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.ButtonAction

class ActionTvButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Null, or any state not listed below, is stored in the field but leaves the previous icon and
     * text in place.
     */
    var actionState: ButtonAction? = null
        set(value) {
            field = value
            value?.let {
                when (it) {
                    ButtonAction.PLAY -> {
                        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_play_circle_outline_24_px)
                        text = ResourceHelper.getString(R.string.tv_action_watch_live)
                    }
                    ButtonAction.REPLAY -> {
                        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_replay_24_px)
                        text = ResourceHelper.getString(R.string.tv_action_watch_again)
                    }
                    ButtonAction.NOTIFICATION -> {
                        // Shares the reminder icon with NOTIFICATION, so only the text tells the
                        // two apart.
                        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_btn_remember)
                        text = ResourceHelper.getString(R.string.tv_action_remind)
                    }
                    ButtonAction.REMOVE_NOTIFICATION -> {
                        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_btn_remember)
                        text = ResourceHelper.getString(R.string.tv_reminder_remove_min)
                    }
                    else -> {
                    }
                }
            }
        }

    /**
     * Puts the drawable at the start edge only, so it sits on the left in left-to-right layouts
     * and on the right in right-to-left ones; the zeros clear top, end and bottom.
     */
    private fun setCompoundDrawablesRelativeWithIntrinsicBounds(@DrawableRes drawable: Int) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0)
    }

    override fun focusSearch(direction: Int): View {
        // Left and right searches run in the parent ViewGroup with this view as the origin. If
        // there is no ViewGroup parent, or it finds nothing, the default search runs.
        return if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            (parent as? ViewGroup)?.focusSearch(this, direction) ?: super.focusSearch(direction)
        } else {
            super.focusSearch(direction)
        }
    }
}
