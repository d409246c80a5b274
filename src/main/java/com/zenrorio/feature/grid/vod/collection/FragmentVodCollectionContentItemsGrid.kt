/*
 * Shows a paginated grid of film cards for the items of one VOD collection, driven by a
 * Koin-provided pagination view model that gets its grid payload from the fragment arguments. The
 * first load runs only while the adapter is empty, and each pagination callback asks the view
 * model for more. Once the view exists, the grid's top margin comes from a dimension resource, and
 * remote-back presses and each resume send statistics through the shared view model.
 */
package com.zenrorio.feature.grid.vod.collection

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.R
import com.zenrorio.feature.grid.AbstractFragmentGridFactory
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.statistic.pages.grid.GridVodStatisticType
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.ui.presenter.card.vertical.VodFilmCardPresenter
import org.koin.androidx.viewmodel.ext.android.getViewModel

@Suppress("LateinitUsage")
class FragmentVodCollectionContentItemsGrid : AbstractFragmentGridFactory() {

    /**
     * Resolved on first access and reused after that; the synchronized mode makes concurrent first
     * accesses share one instance.
     */
    override val gridViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<PaginationGridVodCollectionContentItemsViewModel>()
    }

    override val objectAdapter = ArrayObjectAdapter(VodFilmCardPresenter())

    override val verticalSpacing: Int =
        ResourceHelper.getPixeDimension(R.dimen.cv_collection_items_grid_spacing)

    override val horizontalSpacing: Int =
        ResourceHelper.getPixeDimension(R.dimen.cv_collection_items_grid_spacing)

    override fun getArgumentsFromBundle(bundle: Bundle) {
        gridViewModel.setGridPayload(bundle.getParcelable("GridPayload"))
    }

    override fun loadAll() {
        // Skips the request when items are already loaded, so coming back to the fragment does not
        // fetch the first page again.
        if (adapter == null || adapter.size() == 0) {
            gridViewModel.loadData()
        }
    }

    override fun onPagination() {
        // Unlike loadAll, this has no emptiness check, so every call requests data.
        gridViewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the top margin is replaced; left, right and bottom keep their current values, and
        // nothing happens when the grid view is null.
        verticalGridLeanback?.updateLayoutParams<FrameLayout.LayoutParams> {
            setMargins(
                leftMargin,
                ResourceHelper.getPixeDimension(R.dimen.cv_collection_items_grid_margin_top),
                rightMargin,
                bottomMargin
            )
        }

        viewModel.rcuBackClickedObserver.observe(viewLifecycleOwner) {
            viewModel.sendStatistic(GridVodStatisticType.RcuBack)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen sends the shown event again.
        viewModel.sendStatistic(gridViewModel.getCollectionShownStatisticEvent())
    }

    companion object {
        fun getInstance(payload: GridPayload.GridVodCollectionItems): FragmentVodCollectionContentItemsGrid {
            val fragment = FragmentVodCollectionContentItemsGrid()
            fragment.arguments = buildPayload(payload)

            return fragment
        }
    }
}
