/*
 * Shows a paged grid of VOD film cards on AbstractFragmentGridFactory, with
 * PaginationGridMoreInfoVodViewModel supplying items and the shared viewModel receiving page,
 * statistic and back events. The payload goes from getInstance into the arguments, then through
 * getArgumentsFromBundle into the grid view model, which loadAll and onPagination ask for data.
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

class FragmentMoreInfoVodGrid : AbstractFragmentGridFactory() {

    override val gridViewModel: PaginationGridMoreInfoVodViewModel by viewModel()

    override val objectAdapter: ArrayObjectAdapter =
        ArrayObjectAdapter(VodFilmCardPresenter())

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen records the page and ScreenOpened
        // again.
        viewModel.currentPage(AppSatisticPage.GridMoreVodFragment)
        viewModel.sendStatistic(GridVodStatisticType.ScreenOpened)
    }

    override fun getArgumentsFromBundle(bundle: Bundle) {
        // getParcelable returns null when the key is absent, and that null is passed on unchanged.
        gridViewModel.setGridPayload(bundle.getParcelable("GridPayload"))
    }

    override fun loadAll() {
        // An adapter that already holds cards is not reloaded; only a missing or empty one starts
        // the first load.
        if (adapter == null || adapter.size() == 0) {
            gridViewModel.loadData()
        }
    }

    override fun onPagination() {
        // The same argument-free loadData serves the first load and later pages, so the view model
        // picks the next page.
        gridViewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the observer stops with the view and a recreated view
        // registers a fresh one.
        viewModel.backClickedObserver.observe(viewLifecycleOwner){
            viewModel.sendStatistic(GridVodStatisticType.Back)
            lifecycleActivity?.onBackPressed()
        }

        viewModel.rcuBackClickedObserver.observe(viewLifecycleOwner){
            viewModel.sendStatistic(GridVodStatisticType.RcuBack)
        }
    }

    override fun notifyActivityViewModelThatConnectionLost(isNoInternetConnection: Boolean) {
        viewModel.connectionLost(isNoInternetConnection)
    }

    companion object {
        val TAG = "FragmentMoreInfoVodGrid"

        fun getInstance(
            payload: GridPayload,
        ) = FragmentMoreInfoVodGrid().apply {
            this.arguments = buildPayload(payload)
        }
    }
}
