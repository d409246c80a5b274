/*
 * Creates list rows for a leanback list in one of two card layouts, vertical or horizontal, fixed
 * per presenter. Every row holder gets the shared click listener, and its key events are routed to
 * isEventHandled from LowSpeedScrollConsumer. The custom ViewHolder also carries fields for an
 * adapter, pagination state and a loading flag, which are not read in this file.
 */
package com.zenrorio.tools.helpers.ui.custom

import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Row
import com.zenrorio.feature.home.row.ProgramListRowViewHorizontalCards
import com.zenrorio.feature.home.row.ProgramListRowViewVerticalCards
import com.zenrorio.feature.vod.presenter.VodHorRowHeaderPresenter
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.ui.custom.ProgramListRowView
import com.zenrorio.vod.model.Pagination

abstract class BaseListRowPresenter(
        zoomFactor: Int,
        private val onItemClickListener: BaseOnItemViewClickedListener<Row>,
        private val isVertical: Boolean
) : ListRowPresenter(zoomFactor), LowSpeedScrollConsumer {

    init {
        headerPresenter = VodHorRowHeaderPresenter()
    }

    companion object {
        private const val TAG = "PaginationListRowPresenter"
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        // Resets the expanded row height each time a row holder is created.
        expandedRowHeight = 0

        // isVertical selects between the vertical-card and horizontal-card row views.
        val view = isVertical.then(
                ProgramListRowViewVerticalCards(parent.context, true),
                ProgramListRowViewHorizontalCards(parent.context, true)
        )

        val gridView = view.gridView as HorizontalGridView
        return ViewHolder(
                view = view,
                gridView = gridView,
                listRowPresenter = this
        ).apply {
            // A null key event reports false, so the event is left unhandled.
            setOnKeyListener { _, _, event -> event?.run { this@BaseListRowPresenter.isEventHandled(event) } ?: false }

            setOnItemViewClickedListener(onItemClickListener)
        }

    }

    /**
     * Exposes the concrete ProgramListRowView and keeps per-row adapter, pagination and loading
     * state alongside the standard list-row holder.
     */
    class ViewHolder(
            val view: ProgramListRowView,
            gridView: HorizontalGridView,
            listRowPresenter: ListRowPresenter
    ) : ListRowPresenter.ViewHolder(view, gridView, listRowPresenter) {

        var adapter: ArrayObjectAdapter? = null

        var pagination: Pagination? = null
        var isLoading = false
    }
}
