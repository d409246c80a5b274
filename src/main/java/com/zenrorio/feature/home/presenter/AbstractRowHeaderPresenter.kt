/*
 * Binds a leanback row's header name and optional item count into the text views with ids header
 * and headerCount. Subclasses create the view holder, and its layout must contain both ids. Every
 * path writes both views, so a reused holder never shows an earlier row's text.
 */
package com.zenrorio.feature.home.presenter

import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import com.zenrorio.R
import com.zenrorio.feature.home.model.CountHeaderItem

abstract class AbstractRowHeaderPresenter : RowHeaderPresenter() {

    private var internalHeaderItem: HeaderItem? = null

    abstract override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder

    /**
     * The item must be a Row or null, or the cast below throws. The view holder must be a
     * RowHeaderPresenter.ViewHolder.
     */
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        // An internal header item, when set, takes precedence over the row's own header
        val headerItem = (item as Row?)?.headerItem.let { internalHeaderItem ?: it }
        val holder = viewHolder as RowHeaderPresenter.ViewHolder

        // A null header clears both text views and returns.
        if (headerItem == null) {
            holder.view.findViewById<TextView>(R.id.header).text = ""
            holder.view.findViewById<TextView>(R.id.headerCount).text = ""
            return
        }
        holder.view.findViewById<TextView>(R.id.header).text = headerItem.name
        // The count shows only for a CountHeaderItem with showCount set and a non-null itemsCount.
        // For example, an itemsCount of 12 becomes "(12)" when needBrackets is set and "12" when
        // it is not.
        if (headerItem is CountHeaderItem && headerItem.showCount && headerItem.itemsCount != null) {
            holder.view.findViewById<TextView>(R.id.headerCount).text = headerItem.run {
                if (needBrackets) "(${itemsCount})" else itemsCount.toString()
            }
        } else {
            holder.view.findViewById<TextView>(R.id.headerCount).text = ""
        }
    }
}
