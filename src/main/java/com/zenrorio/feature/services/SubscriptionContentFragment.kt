/*
 * Shows a paged, row-based screen for one subscription. The payload from the fragment arguments
 * goes to the view model, which then publishes a title row, content rows, an empty-rows signal and
 * a subscription model through observed streams. Rows are drawn by two presenters picked by row
 * class. A click on an arrow item opens a full grid for its entire-service payload. Any other
 * click asks the view model for short periods, whose model returns through subscriptionModel and
 * replaces the screen with a period fragment.
 */
package com.zenrorio.feature.services

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.R
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.pay.subscription.SubscriptionPeriodRowFragment
import com.zenrorio.feature.pay.subscription.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.entire.EntireServiceGridFragment
import com.zenrorio.feature.showcase.PaginationRowsFragment
import com.zenrorio.feature.showcase.PayloadCompanion
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.model.ArrowNext
import com.zenrorio.ui.presenter.header.ProgramRowHeaderPresenter
import com.zenrorio.ui.presenter.row.TitleActionButtonRowPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel

class SubscriptionContentFragment : PaginationRowsFragment(false) {
    private val viewModel: SubscriptionContentFragmentViewModel by viewModel()
    /**
     * Content rows zoom the focused card by a medium factor, skip rounded child corners and draw
     * their header with ProgramRowHeaderPresenter.
     */
    private val listRowPresenter = object : ListRowPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false) {
        init {
            setHeaderPresenter(ProgramRowHeaderPresenter())
            enableChildRoundedCorners(false)
        }

        override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {

            val holder = super.createRowViewHolder(parent)
            (holder as? ViewHolder)?.gridView?.apply {
                horizontalSpacing = this@SubscriptionContentFragment.resources.getDimensionPixelSize(R.dimen.showcase_horizontal_spacing)
            }
            return holder
        }
    }

    private val titlePresenter = TitleActionButtonRowPresenter()

    /**
     * Chooses between 30f and 16f depending on whether the row is past the first one.
     */
    override fun getAlignment(position: Int): Float {
        return (position > 0).then(30f, 16f)
    }

    init {
        // The presenters are registered by row class at construction, before any row is added, so
        // both row types can be rendered.
        rowsPresenterSelector.apply {
            addClassPresenter(TitleActionButtonRowPresenter.TitleActionRow::class, titlePresenter)
            addClassPresenter(ListRow::class, listRowPresenter)
        }
    }

    companion object : PayloadCompanion<SubscriptionPeriodsModel, SubscriptionContentFragment>() {
        private const val TAG = "SubscriptionContentFragment"
        override fun newInstance(payload: SubscriptionPeriodsModel): SubscriptionContentFragment {
            return SubscriptionContentFragment().apply {
                arguments = buildBundle(payload)
            }
        }
    }

    private val childSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(parent: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            // Runs on every selection, so the window alignment, measured from the high edge,
            // follows the focused row.
            verticalGridView?.windowAlignmentOffsetPercent = getAlignment(position)
            verticalGridView?.windowAlignment = BaseGridView.WINDOW_ALIGN_HIGH_EDGE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The payload is stored before loading starts, and the selection listener is attached
        // before any data arrives.
        fetchDataFromBundle()
        loadRows()
        verticalGridView.addOnChildViewHolderSelectedListener(childSelectedListener)
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed, even
        // if the fragment itself survives.
        viewModel.titleRow.observe(viewLifecycleOwner, { row -> onTitleReceived(row) })
        viewModel.rows.observe(viewLifecycleOwner, { rowList -> onRowsReceived(rowList) })
        viewModel.emptyRowMessage.observe(viewLifecycleOwner, { onAllRowsEmpty() })
        viewModel.subscriptionModel.observe(viewLifecycleOwner, ::openSubscriptionDescription)
    }

    private fun openSubscriptionDescription(subscriptionPeriodsModel: SubscriptionPeriodsModel) {
        parentFragmentManager.beginTransaction().apply {
            // The back-stack entry lets Back return to this screen.
            addToBackStack(SubscriptionPeriodRowFragment.backStackTag)
            openNext(this, SubscriptionPeriodRowFragment.newInstance(subscriptionPeriodsModel))
        }.commit()
    }

    private fun openNext(fragmentTransaction: FragmentTransaction, fragment: Fragment) {
        // This replaces whatever sits in the activity's content root, not a container inside this
        // fragment.
        fragmentTransaction.replace(android.R.id.content, fragment)
    }

    private fun fetchDataFromBundle() {
        // If there are no arguments or no payload, nothing is stored.
        arguments?.openPayload()?.let(viewModel::storeSubscriptionModel)
    }

    override fun loadRows() {
        super.loadRows()
        viewModel.loadData()
    }


    override fun onItemClicked(item: Any, row: Row) {
        logd("onItemClicked $item : $row", TAG)
        // Every item that is not an ArrowNext, whatever its type or row, leads to the short
        // periods request.
        if (item is ArrowNext) {
            openFeedFullContent(item.payload)
        } else {
            viewModel.openShortPeriodsFragment()
        }
    }

    private fun openFeedFullContent(payload: GridPayload) {
        (payload as? GridPayload.GridEntireService)?.let {
            parentFragmentManager.beginTransaction().apply {
                addToBackStack("EntireServiceGridFragment")
                openNext(this, EntireServiceGridFragment.getInstance(it))
            }.commit()
        }
    }

    override fun isLastPage(): Boolean {
        // Paging stops once the view model reports the last page.
        return viewModel.isLastPage
    }
}
