/*
 * Sets each row that attaches to the grid to select level 0, so a newly shown row starts
 * unselected until the selection listener raises it. Rows shown by EmptyRowPresenterImpl are
 * skipped and are never cast to RowPresenter.
 */
package com.zenrorio.tools.leanback

import android.view.View
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.ui.presenter.row.EmptyRowPresenterImpl

class VerticalGridViewOnChildAttachStateChangeListener constructor(private val verticalGridView: BaseGridView) :
    RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewAttachedToWindow(view: View) {
        // Assumes an ItemBridgeAdapter; any other holder type throws a ClassCastException.
        val viewHolder = verticalGridView.getChildViewHolder(view) as ItemBridgeAdapter.ViewHolder
        if (viewHolder.presenter !is EmptyRowPresenterImpl) {
            (viewHolder.presenter as RowPresenter).setSelectLevel(
                viewHolder.viewHolder,
                0f
            ) // set the default value to 0f
        }
    }

    /**
     * Nothing is needed on detach; the level is set again the next time the row attaches.
     */
    override fun onChildViewDetachedFromWindow(view: View) {

    }
}
