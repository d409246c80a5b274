/*
 * Shows the user's favorite items as film cards in a paged grid, with the loading handed to
 * FavoriteGridViewModel. Every resume empties the adapter, resets the view model's pagination and
 * requests the first page, so the grid reloads from scratch whenever the screen comes back.
 * Further pages come through onPagination, which skips the request while a load is still running.
 */
package com.zenrorio.feature.grid.watch.favorite

import android.os.Bundle
import android.view.View

import androidx.leanback.widget.ArrayObjectAdapter

import com.zenrorio.R
import com.zenrorio.feature.grid.AbstractFragmentGridFactory
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenter.card.vertical.VodFilmCardPresenter
import com.zenrorio.watch.favorite.model.FavoriteItem

import org.koin.androidx.viewmodel.ext.android.viewModel

class FavoriteGrid : AbstractFragmentGridFactory() {
    override val gridViewModel: FavoriteGridViewModel by viewModel()
    override val errorIcon = R.drawable.ic_iconempty_bought
    private val classPresenterSelector =
        CustomClassPresenterSelector()
            .addClassPresenter(FavoriteItem::class, VodFilmCardPresenter())
    override val objectAdapter: ArrayObjectAdapter = ArrayObjectAdapter(classPresenterSelector)

    override fun isLastPage(): Boolean = gridViewModel.isCursorLastPage()

    /**
     * Reads the payload stored under the "GridPayload" key and passes it to the view model, which
     * takes its name as the page title.
     */
    override fun getArgumentsFromBundle(bundle: Bundle) {
        gridViewModel.setGridPayload(
            bundle.getParcelable("GridPayload"))
    }

    override fun loadAll() {
        onPagination()
    }

    override fun onResume() {
        super.onResume()
        clearAdapter()

    }

    /**
     * The adapter and the pagination are cleared before onPagination so that the reload starts
     * from an empty grid rather than continuing from the previous cursor.
     */
    private fun clearAdapter() {
        objectAdapter.clear()
        gridViewModel.clearPagination()
        onPagination()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.backClickedObserver.observe(viewLifecycleOwner) {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Guarded by isLoading so that repeated calls do not start overlapping loads; loadData repeats
     * the same check.
     */
    override fun onPagination() {
        if (!gridViewModel.isLoading)
            gridViewModel.loadData()
    }

    companion object {
        private const val TAG = "GridFragmentWatchHistory"
        private const val REQUEST_DIALOG = "REQUEST_DIALOG"

        /**
         * Stores the favorite payload as fragment arguments through buildPayload, so
         * getArgumentsFromBundle can read it back.
         */
        fun getInstance(payload: GridPayload.GridFavorite): FavoriteGrid {
            return FavoriteGrid().apply {
                arguments = buildPayload(payload)
            }
        }
    }
}
