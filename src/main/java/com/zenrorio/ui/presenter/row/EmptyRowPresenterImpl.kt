/*
 * Presents a placeholder row that shows the message held by an EmptyRow; constructor flags decide
 * whether the frame and an error icon are visible and whether the row gets a header.
 */
package com.zenrorio.ui.presenter.row

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.RowPresenter

import com.zenrorio.R
import com.zenrorio.feature.home.model.EmptyRow
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.ui.custom.EmptyRowView
import com.zenrorio.ui.presenter.header.ProgramRowHeaderPresenter

class EmptyRowPresenterImpl(
    private val isVisibleFrame: Boolean = true,
    private val shouldShowIcon: Boolean = false,
    isHeaderEnabled: Boolean = true
) : RowPresenter() {

    init {
        headerPresenter = isHeaderEnabled.then(ProgramRowHeaderPresenter())
        // With the select effect off, the base RowPresenter applies no selection-level effect to
        // these rows.
        selectEffectEnabled = false
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(EmptyRowView(parent.context))

    override fun onBindRowViewHolder(viewHolder: ViewHolder, item: Any?) {
        super.onBindRowViewHolder(viewHolder, item)
        // Unchecked cast: binding any item other than an EmptyRow throws ClassCastException.
        val row = item as EmptyRow
        val empty = viewHolder.view.findViewById<View>(R.id.emptyFrame)
        empty.visibility =
            if (isVisibleFrame) View.VISIBLE
            else View.GONE

        viewHolder.view.findViewById<TextView>(R.id.tv_empty_row).text = row.str
        // The icon is hidden unless shouldShowIcon is set, so the default gives the text alone.
        viewHolder.view.findViewById<View>(R.id.errorIcon).visibility =
            if (!shouldShowIcon) View.GONE
            else View.VISIBLE
    }

    companion object {
        val TAG = "EmptyRowPresenterImpl"
    }
}
