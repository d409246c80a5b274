/*
 * Leanback grid screen listing purchased films, with a purchase card adapter on top of the shared
 * grid base class. getInstance stores the payload in the fragment arguments.
 * getArgumentsFromBundle reads it back under the "GridPayload" key and hands it to
 * PaginationGridMyFilmsViewModel, which then fetches data when loadAll runs. Errors also take
 * focus away from the grid, and back clicks from the shared view model close out through the
 * activity.
 */
package com.zenrorio.feature.grid.myfilms

import com.zenrorio.util.lifecycleActivity
import android.os.Bundle
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.feature.grid.AbstractFragmentGridFactory
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.tools.extensions.setPagination
import com.zenrorio.tools.helpers.model.GridError
import com.zenrorio.ui.presenter.card.vertical.CustomPurchaseCardPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentMyFilmsGrid : AbstractFragmentGridFactory() {

    override val gridViewModel: PaginationGridMyFilmsViewModel by viewModel()

    override val objectAdapter: ArrayObjectAdapter = ArrayObjectAdapter(CustomPurchaseCardPresenter())

    override val currentPlace = ButtonPlace.MY_BOUGHT

    override fun loadAll() {
        // Fetches only when there is no adapter or it holds no items, so repeated loadAll calls
        // leave an already filled grid alone.
        if (adapter == null || adapter.size() == 0) gridViewModel.loadData()
    }

    override fun onPagination() {

    }

    override fun getArgumentsFromBundle(bundle: Bundle) {
        val payload: GridPayload.GridMyFilms? =
            bundle.getParcelable("GridPayload")
        gridViewModel.setGridPayload(payload)

    }

    override fun showError(error: GridError) {
        super.showError(error)
        // Stops the grid from taking focus in both key and touch mode while the error is shown.
        verticalGridLeanback?.isFocusable = false
        verticalGridLeanback?.isFocusableInTouchMode = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The grid gets the presenter's column count together with onPagination as its pagination
        // callback.
        verticalGridLeanback?.setPagination(gridPresenter.numberOfColumns, ::onPagination)
        // Observing with viewLifecycleOwner ties the subscription to the view's lifetime; when no
        // activity is available the safe call does nothing.
        viewModel.backClickedObserver.observe(viewLifecycleOwner) {
            lifecycleActivity?.onBackPressed()
        }
    }

    companion object {
        fun getInstance(payload: GridPayload): FragmentMyFilmsGrid {
            val fragmentMyFilmsGrid = FragmentMyFilmsGrid()
            val args = buildPayload(payload)
            fragmentMyFilmsGrid.arguments = args
            return fragmentMyFilmsGrid
        }
    }
}
