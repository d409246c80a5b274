/*
 * Presents an EmptyRow as an EmptyRowView that shows the row's message. Two constructor flags,
 * fixed for the presenter instance, decide whether the frame and the error icon appear. The init
 * block assigns ProgramRowHeaderPresenter, so every row this presenter draws uses that header.
 */
package com.zenrorio.feature.home.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.feature.home.model.EmptyRow
import com.zenrorio.tools.helpers.ui.custom.EmptyRowView

class EmptyRowPresenterImpl constructor(
    private val isVisibleFrame: Boolean = true,
    private val showIcon: Boolean = false
) : RowPresenter() {
    init {
        headerPresenter = ProgramRowHeaderPresenter()
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(EmptyRowView(parent.context))
    }

    override fun onBindRowViewHolder(viewHolder: ViewHolder, item: Any?) {
        // The super call binds the header first. The item must be an EmptyRow, or the cast on the
        // next line throws.
        super.onBindRowViewHolder(viewHolder, item)
        val row = item as EmptyRow
        viewHolder.view.findViewById<View>(R.id.emptyFrame).run {
            // INVISIBLE keeps the frame's space in the layout, while the icon below uses GONE and
            // gives up its space.
            visibility = if (isVisibleFrame) View.VISIBLE else View.INVISIBLE
        }
        viewHolder.view.findViewById<TextView>(R.id.tv_empty_row).text = row.str
        viewHolder.view.findViewById<View>(R.id.errorIcon).run {
            visibility = if (showIcon) View.VISIBLE else View.GONE
        }
    }

    companion object {
        val TAG: String = EmptyRowPresenterImpl::class.java.simpleName
    }
}
