/*
 * Shows a paged grid of VOD film cards for a GridPayload.GridVOD, with
 * PaginationGridVodFeedsViewModel loading items and the shared viewModel taking page, statistic
 * and back events. getInstance puts the payload into the arguments, getArgumentsFromBundle hands
 * it to the grid view model, and loadAll or onPagination then request data.
 */
package com.zenrorio.feature.grid.vod

import com.zenrorio.util.lifecycleActivity
import android.os.Bundle
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.feature.grid.AbstractFragmentGridFactory
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.grid.GridVodStatisticType
import com.zenrorio.ui.presenter.card.vertical.VodFilmCardPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentVodFeedsGrid : AbstractFragmentGridFactory() {

    override val gridViewModel: PaginationGridVodFeedsViewModel by viewModel()

    override val objectAdapter: ArrayObjectAdapter =
        ArrayObjectAdapter(VodFilmCardPresenter())

    override fun onResume() {
        super.onResume()
        // Logged on each resume, not only on first creation, so every return counts as an opening.
        viewModel.currentPage(AppSatisticPage.GridVodFragment)
        viewModel.sendStatistic(GridVodStatisticType.ScreenOpened)
    }

    override fun getArgumentsFromBundle(bundle: Bundle) {
        // A missing "GridPayload" entry gives null from getParcelable, which setGridPayload
        // receives as is.
        gridViewModel.setGridPayload(bundle.getParcelable("GridPayload"))
    }

    override fun loadAll() {
        // Keeps cards already in the adapter instead of reloading them; an empty or null adapter
        // triggers loading.
        if (adapter == null || adapter.size() == 0) {
            gridViewModel.loadData()
        }
    }

    override fun onPagination() {
        gridViewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.backClickedObserver.observe(viewLifecycleOwner){
            // The Back statistic is sent before onBackPressed so it is recorded while the fragment
            // is still shown.
            viewModel.sendStatistic(GridVodStatisticType.Back)
            lifecycleActivity?.onBackPressed()
        }

        viewModel.rcuBackClickedObserver.observe(viewLifecycleOwner){
            // The remote-control back only records a statistic; it does not navigate.
            viewModel.sendStatistic(GridVodStatisticType.RcuBack)
        }
    }

    companion object {
        private const val TAG = "FragmentVodFeedsGrid"

        fun getInstance(
            payload: GridPayload.GridVOD,
        ) = FragmentVodFeedsGrid().apply {
            this.arguments = buildPayload(payload)
        }
    }
}
