/*
 * Shows a paged grid of VOD film cards for a GridPayload.GridGenre, with
 * PaginationGridVodGenreItemsViewModel loading items and the shared viewModel taking page,
 * statistic and back events. The payload goes through the arguments into the grid view model
 * before loadAll or onPagination ask it for data.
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

class FragmentVodGenreItemsGrid : AbstractFragmentGridFactory() {

    override val gridViewModel: PaginationGridVodGenreItemsViewModel by viewModel()

    override val objectAdapter: ArrayObjectAdapter =
        ArrayObjectAdapter(VodFilmCardPresenter())

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so the genre grid is counted as opened each time it returns to the
        // front.
        viewModel.currentPage(AppSatisticPage.GridGenreFragment)
        viewModel.sendStatistic(GridVodStatisticType.ScreenOpened)
    }

    override fun getArgumentsFromBundle(bundle: Bundle) {
        // getParcelable yields null if the key is missing, and that null is forwarded unchanged.
        gridViewModel.setGridPayload(bundle.getParcelable("GridPayload"))
    }

    override fun onPagination() {
        // loadData takes no page argument, so which page comes next is tracked inside the view
        // model.
        gridViewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.backClickedObserver.observe(viewLifecycleOwner){
            // This back handler navigates without sending a statistic.
            lifecycleActivity?.onBackPressed()
        }
        viewModel.rcuBackClickedObserver.observe(viewLifecycleOwner){
            viewModel.sendStatistic(GridVodStatisticType.RcuBack)
        }
    }

    override fun loadAll() {
        // Only a missing or empty adapter starts the first load, so cards kept across view
        // recreation are not fetched again.
        if (adapter == null || adapter.size() == 0) {
            gridViewModel.loadData()
        }
    }

    companion object {
        val TAG = "FragmentVodGenreItemsGrid"

        fun getInstance(
            payload: GridPayload.GridGenre,
        ) = FragmentVodGenreItemsGrid().apply {
            this.arguments = buildPayload(payload)
        }
    }
}
