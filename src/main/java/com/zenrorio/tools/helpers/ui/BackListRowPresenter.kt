/*
 * Supplies leanback with a row whose view is a BackListRowView, and configures that view's btnBack
 * button once per created holder: it optionally removes the arrow, locks focus, and sets the label
 * and click listener. If the view has no such button, the holder is returned unconfigured.
 */
package com.zenrorio.tools.helpers.ui

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.annotation.StringRes
import androidx.leanback.widget.RowPresenter

import com.zenrorio.R
import com.zenrorio.feature.moreinfo.pages.details.BackListRowView

class BackListRowPresenter(
    @StringRes private val btnName: Int = R.string.action_back,
    private val isArrowBackVisible: Boolean = true,
    private val blockedFocusSearchDirections: Array<Int> = arrayOf(),
    private val clickListener: View.OnClickListener,
) : RowPresenter() {
    @SuppressLint("NewApi")
    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {

        return ViewHolder(BackListRowView(parent.context)).also { holder ->
            holder.view.findViewById<Button>(R.id.btnBack)?.apply {

                // Clearing all four compound drawables removes the arrow and any other icon set on
                // the button.
                if (!isArrowBackVisible) {
                    setCompoundDrawables(null, null, null, null)
                }
                // Keep focus on the button for each blocked direction
                blockedFocusSearchDirections.forEach { direction ->

                    when (direction) {
                        // Pointing a next-focus id at the button itself keeps focus in place;
                        // direction values other than these four FOCUS constants are ignored.
                        ViewGroup.FOCUS_RIGHT -> nextFocusRightId = id
                        ViewGroup.FOCUS_LEFT -> nextFocusLeftId = id
                        ViewGroup.FOCUS_UP -> nextFocusUpId = id
                        ViewGroup.FOCUS_DOWN -> nextFocusDownId = id
                    }
                }

                text = parent.context.getString(btnName)
                setOnClickListener(clickListener)
            }
        }
    }
}
