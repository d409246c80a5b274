/*
 * Shows catch-up feed items as a four-column Leanback grid of EPG cards, loaded by
 * PaginationGridCatchupFeedsViewModel. getArgumentsFromBundle passes the payload from getInstance
 * to the view model. Loading starts in loadAll when the grid is empty and continues through the
 * pagination hook, and back clicks from the shared viewModel are forwarded to the activity.
 */
package com.zenrorio.feature.grid.tv

import com.zenrorio.util.lifecycleActivity
import android.os.Bundle
import android.view.View

import androidx.leanback.widget.ArrayObjectAdapter

import com.zenrorio.feature.grid.AbstractFragmentGridFactory
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.tools.extensions.setPagination
import com.zenrorio.ui.presenter.card.horizontal.CustomEpgCardPresenter

import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentCatchupFeedsGrid : AbstractFragmentGridFactory() {

    override val gridViewModel: PaginationGridCatchupFeedsViewModel by viewModel()
    override val objectAdapter: ArrayObjectAdapter = ArrayObjectAdapter(CustomEpgCardPresenter())

    override val numberOfColumns: Int
        get() = 4

    override fun getArgumentsFromBundle(bundle: Bundle) {
        gridViewModel.setGridPayload(bundle.getParcelable("GridPayload"))
    }

    override fun onResume() {
        super.onResume()
        viewModel.currentPage(AppSatisticPage.GridCatchupFragment)
    }

    override fun loadAll() {
        // Skips the load when the adapter already holds items, so revisiting the grid does not
        // fetch them again.
        if (adapter == null || adapter!!.size() == 0) {
            gridViewModel.loadData()
        }
    }

    /**
     * Unlike loadAll, this calls loadData without checking the adapter's size, so each pagination
     * trigger asks for more data.
     */
    override fun onPagination() {
        gridViewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        verticalGridLeanback?.setPagination(
            gridPresenter.numberOfColumns,
            action = { onPagination() }
        )
        viewModel.backClickedObserver.observe(viewLifecycleOwner, { lifecycleActivity?.onBackPressed() })
    }

    companion object {
        private const val TAG = "FragmentCatchupFeedsGrid"

        /**
         * Accepts only GridCatchup payloads, so this grid cannot be created from another
         * GridPayload type.
         */
        fun getInstance(payload: GridPayload.GridCatchup) =
            FragmentCatchupFeedsGrid().apply {
                arguments = AbstractFragmentGridFactory.buildPayload(payload)
            }
    }
}
