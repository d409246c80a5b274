/*
 * Inflates row_program_row_header and binds it through the shared base presenter, then hides the
 * header's parent view when the bound row has no header item.
 */
package com.zenrorio.ui.presenter.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import com.zenrorio.R

class ProgramRowHeaderPresenter : AbstractRowHeaderPresenter() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_program_row_header, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        super.onBindViewHolder(viewHolder, item)

        val row = item as? Row
        if(row != null && row.headerItem == null){
            // The parent is hidden, not just this view, so the whole enclosing view takes no
            // layout space.
            val view = viewHolder.view.parent as? View
            view?.visibility = View.GONE
        }
    }
}
