/*
 * Binds a row header by writing the header item's name into the header text view and, for a
 * CountHeaderItem whose count should be shown, the count into the headerCount text view.
 * Subclasses inflate the view, which must contain both ids.
 */
package com.zenrorio.ui.presenter.header

import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.HeaderItem
import com.zenrorio.R
import com.zenrorio.feature.home.model.CountHeaderItem

abstract class AbstractRowHeaderPresenter : androidx.leanback.widget.RowHeaderPresenter() {

    private var internalHeaderItem: HeaderItem? = null

    abstract override fun onCreateViewHolder(parent: ViewGroup): androidx.leanback.widget.Presenter.ViewHolder

    override fun onBindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder, item: Any?) {

        var headerItem = (item as androidx.leanback.widget.Row?)?.headerItem
        internalHeaderItem?.let {
            headerItem = it
        }

        val holder = viewHolder as ViewHolder
        // Both texts are cleared first, so a recycled holder shows nothing stale when the row has
        // no header item or no count.
        holder.view.findViewById<TextView>(R.id.header).text = ""
        holder.view.findViewById<TextView>(R.id.headerCount).text = ""
        headerItem?.let {
            holder.view.findViewById<TextView>(R.id.header).text = it.name

            if (it is CountHeaderItem && it.itemsCount != null && it.showCount) {

                // For example, an itemsCount of 12 shows as "(12)" when needBrackets is set and as
                // "12" otherwise.
                holder.view.findViewById<TextView>(R.id.headerCount).text =
                    if (it.needBrackets) {
                        "(" + it.itemsCount + ")"
                    } else {
                        it.itemsCount.toString()
                    }
            }
        }
    }
}
