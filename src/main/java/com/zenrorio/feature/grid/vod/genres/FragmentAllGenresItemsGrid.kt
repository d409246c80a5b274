/*
 * Shows a paged grid of VOD genre cards and opens a new grid screen for the genre the user picks.
 * The payload read from the arguments is handed to the view model, which fetches pages when
 * pagination or loadAll asks for them. The fragment also records a statistic when the screen opens
 * and when the remote-control back button is pressed.
 */
package com.zenrorio.feature.grid.vod.genres

import com.zenrorio.util.lifecycleActivity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.leanback.widget.ArrayObjectAdapter

import com.zenrorio.feature.grid.AbstractFragmentGridFactory
import com.zenrorio.feature.grid.GridActivity
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.grid.GridVodStatisticType
import com.zenrorio.ui.presenter.card.vertical.GenreVodCardPresenter
import com.zenrorio.vod.model.GenrePosition

import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentAllGenresItemsGrid: AbstractFragmentGridFactory() {

    /**
     * Set only in getArgumentsFromBundle, so reading it before that runs, as getGenreIntent does,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var payload: GridPayload.GridGenre

    override val gridViewModel: PaginationGridAllGenresItemsViewModel by viewModel()
    override val objectAdapter = ArrayObjectAdapter(GenreVodCardPresenter())

    /**
     * Genre cards get an intent built here, and any other item is handled by the base class.
     */
    override fun getIntent(obj: Any): Intent? {
        return if (obj is GenrePosition) {
            getGenreIntent(obj)
        } else super.getIntent(obj)
    }

    /**
     * The new grid screen takes its name from the genre, uses its strId as the groupId and copies
     * isSerials from this screen's payload.
     */
    private fun getGenreIntent(obj: GenrePosition): Intent {
        return Intent(lifecycleActivity, GridActivity::class.java).apply {
            putExtras(
                GridActivity.buildBundle(
                    GridPayload.GridGenre(name = obj.name, groupId = obj.strId, isSerials = payload.isSerials)
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.currentPage(AppSatisticPage.GridGenreFragment)
        viewModel.sendStatistic(GridVodStatisticType.ScreenOpened)
    }

    override fun getArgumentsFromBundle(bundle: Bundle) {
        // The !! makes arguments without a payload under the GridPayload simple-name key fail
        // right here with a NullPointerException.
        payload = bundle.getParcelable(GridPayload::class.java.simpleName)!!
        gridViewModel.setGridPayload(payload)
    }

    override fun onPagination() {
        gridViewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A plain back click closes the activity, while the remote-control back event only records
        // a statistic in this fragment.
        viewModel.backClickedObserver.observe(viewLifecycleOwner) {
            lifecycleActivity?.onBackPressed()
        }
        viewModel.rcuBackClickedObserver.observe(viewLifecycleOwner) {
            viewModel.sendStatistic(GridVodStatisticType.RcuBack)
        }
    }

    override fun loadAll() {
        // Data is requested only when the adapter is missing or has no cards, so cards already
        // shown are not fetched again.
        if (adapter == null || adapter.size() == 0) {
            gridViewModel.loadData()
        }
    }

    companion object {
        private const val TAG = "FragmentAllGenresItemsGrid"

        fun getTAG() = TAG

        fun getInstance(payload: GridPayload.GridGenre): FragmentAllGenresItemsGrid {
            return FragmentAllGenresItemsGrid().apply {
                arguments = buildPayload(payload)
            }
        }
    }
}
