/*
 * Row header presenter that inflates row_program_row_header and reuses the base class binding for
 * the name and count. After that binding, it hides the header's parent view when the row has no
 * header item.
 */
package com.zenrorio.feature.home.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import com.zenrorio.R

class ProgramRowHeaderPresenter : AbstractRowHeaderPresenter() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_program_row_header, parent, false)
        // Wrapping the view in RowHeaderPresenter.ViewHolder satisfies the cast in the base class
        // bind.
        return RowHeaderPresenter.ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        super.onBindViewHolder(viewHolder, item)

        // Hide the header container of a row that has no header item
        val row = item as? Row
        // Items that are not a Row skip this check. Setting GONE on the parent collapses the whole
        // header container, not just the text views.
        if (row != null && row.headerItem == null && viewHolder.view.parent is View) {
            (viewHolder.view.parent as View).visibility = View.GONE
        }
    }
}
