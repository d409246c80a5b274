/*
 * Builds a back-button row from BackListRowView and configures its btnBack once, when the holder
 * is created. It sets the label from a string resource, can remove the arrow drawable, blocks
 * focus in chosen directions and attaches the given click listener. No per-item binding is added.
 */
package com.zenrorio.ui.presenter.row

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.pages.details.BackListRowView

class BackButtonRowPresenterOld(
    private val btnName: Int = R.string.action_back,
    private val isArrowBackVisible: Boolean = true,
    private val blockedFocusSearchDirections: Array<Int> = arrayOf(),
    private val clickListener: View.OnClickListener
) : RowPresenter() {


    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val view = BackListRowView(parent.context)
        return ViewHolder(view).apply {
            val btnBack = view.findViewById(R.id.btnBack) as Button?
            btnBack?.let {
                if (!isArrowBackVisible) {
                    it.setCompoundDrawables(null, null, null, null)
                }
                // Pointing a direction's next-focus id at the button itself keeps focus on the
                // button when that key is pressed. Values other than the four FOCUS_ constants are
                // ignored.
                blockedFocusSearchDirections.forEach { direction ->
                    when (direction) {
                        View.FOCUS_LEFT -> btnBack.nextFocusLeftId = btnBack.id
                        View.FOCUS_UP -> btnBack.nextFocusUpId = btnBack.id
                        View.FOCUS_RIGHT -> btnBack.nextFocusRightId = btnBack.id
                        View.FOCUS_DOWN -> btnBack.nextFocusDownId = btnBack.id
                    }
                }
                btnBack.text = parent.context.getString(btnName)
                btnBack.setOnClickListener(clickListener)
            }
        }
    }
}
