/*
 * A TV action button whose icon and label follow actionState. Left and right focus moves search
 * from this button through its parent layout. Setting actionState swaps the start drawable and the
 * text, loading the text through ResourceHelper.
 */
package com.zenrorio.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.ButtonAction

class ActionTvButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * A null value only stores the field and keeps the previous icon and text. NOTIFICATION and
     * REMOVE_NOTIFICATION share one icon and differ only in text.
     */
    public var actionState: ButtonAction? = null
        set(value) {
            field = value
            if (value == ButtonAction.PLAY) {
                setStartDrawable(R.drawable.ic_play_circle_outline_24_px)
                text = ResourceHelper.getString(R.string.tv_action_watch_live)
            } else if (value == ButtonAction.REPLAY) {
                setStartDrawable(R.drawable.ic_replay_24_px)
                text = ResourceHelper.getString(R.string.tv_action_watch_again)
            } else if (value == ButtonAction.NOTIFICATION) {
                setStartDrawable(R.drawable.ic_btn_remember)
                text = ResourceHelper.getString(R.string.tv_action_remind)
            } else if (value == ButtonAction.REMOVE_NOTIFICATION) {
                setStartDrawable(R.drawable.ic_btn_remember)
                text = ResourceHelper.getString(R.string.tv_reminder_remove_min)
            }
        }

    /**
     * Uses relative drawables, so the icon sits at the start side, which is the right side in
     * right-to-left layouts.
     */
    private fun setStartDrawable(@DrawableRes drawable: Int) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0)
    }

    /**
     * For left or right, the parent ViewGroup searches from this button. If the parent is not a
     * ViewGroup, or it finds nothing, the default search is used. Up and down always use the
     * default search.
     */
    override fun focusSearch(direction: Int): View {
        return when (direction) {
            View.FOCUS_LEFT, View.FOCUS_RIGHT -> {
                var actionsLayout = parent as? ViewGroup
                var closest = actionsLayout?.focusSearch(this@ActionTvButton, direction)
                closest ?: super.focusSearch(direction)
            }
            else -> super.focusSearch(direction)
        }
    }
}
