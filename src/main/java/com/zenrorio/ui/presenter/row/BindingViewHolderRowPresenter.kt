/*
 * Base for row presenters built on view binding. Subclasses inflate a binding-backed holder and
 * fill it for each item. This class stores the bound item on the holder and forwards clicks on an
 * optional view to the holder's item-click listener, together with that item and the row.
 */
package com.zenrorio.ui.presenter.row

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import androidx.viewbinding.ViewBinding

abstract class BindingViewHolderRowPresenter<out T : ViewBinding, R> : RowPresenter() {
    inner class ViewHolder(val binding: @UnsafeVariance T) : RowPresenter.ViewHolder(binding.root) {
        var item: R? = null
    }

    protected open fun getClickableView(binding: @UnsafeVariance T): View? {
        return null
    }

    abstract fun onCreateRowViewHolder(parent: ViewGroup?): ViewHolder

    abstract fun onBindRowViewHolder(
        binding: @UnsafeVariance T,
        item: R
    )

    final override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        val viewHolder = onCreateRowViewHolder(parent)
        // The listener reads viewHolder.item at click time, so it reports the item most recently
        // bound, not one captured when the holder was created.
        getClickableView(viewHolder.binding)?.setOnClickListener {
            viewHolder.onItemViewClickedListener.onItemClicked(
                viewHolder,
                viewHolder.item,
                viewHolder,
                viewHolder.row
            )
        }
        return viewHolder
    }

    final override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        with(vh as BindingViewHolderRowPresenter<T, R>.ViewHolder) {
            this.item = item as R
            onBindRowViewHolder(binding, item)
        }
    }
}
