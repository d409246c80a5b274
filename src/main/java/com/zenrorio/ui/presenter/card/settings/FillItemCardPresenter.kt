/*
 * Creates a filler view from the layout id given to the constructor. The view spans the parent's
 * width and takes whatever height the parent's current children leave free. Bind and unbind do
 * nothing.
 */
package com.zenrorio.ui.presenter.card.settings

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.children
import androidx.leanback.widget.Presenter

class FillItemCardPresenter(private val layoutId: Int) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return LayoutInflater.from(parent.context)
                .inflate(layoutId, parent, false)
                .also {
                    it.layoutParams = ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.MATCH_PARENT,
                            getFillHeight(parent))
                }
                .run(::ViewHolder)
    }

    /**
     * Subtracts the summed heights of the parent's children from the parent's own height, for
     * example 1080 − (300 + 500) = 280. The sizes are read as they stand when the holder is
     * created.
     */
    private fun getFillHeight(parent: ViewGroup): Int {
        return parent.run {
            height - children.sumOf { it.height }
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        //do nothing
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        // do nothing
    }
}
