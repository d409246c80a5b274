/*
 * Shows a paginated three-column grid of VOD collection cards, driven by a Koin-provided
 * pagination view model that takes its grid payload from the fragment arguments. Data is fetched
 * on the first load only while the adapter is empty, and again on every pagination callback. Once
 * the view exists, the grid's top margin is replaced from a dimension resource, and remote-back
 * presses are reported as statistics.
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
import com.zenrorio.ui.presenter.card.horizontal.VodCollectionCardPresenter
import org.koin.androidx.viewmodel.ext.android.getViewModel

@Suppress("LateinitUsage")
class FragmentVodCollectionsGrid : AbstractFragmentGridFactory() {

    override val gridViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<PaginationGridVodCollectionViewModel>()
    }

    override val objectAdapter = ArrayObjectAdapter(VodCollectionCardPresenter())

    override val verticalSpacing = ResourceHelper.getPixeDimension(R.dimen.cv_collection_grid_vertical_spacing)
    override val horizontalSpacing = ResourceHelper.getPixeDimension(R.dimen.cv_collection_grid_horizontal_spacing)
    /**
     * Overrides the column count with the constant 3, while the content-items grid leaves it to
     * the base class.
     */
    override val numberOfColumns get() = NUMBER_OF_COLUMNS

    override fun getArgumentsFromBundle(bundle: Bundle) {
        // Reads the payload under the key "GridPayload"; a missing entry hands null to
        // setGridPayload.
        gridViewModel.setGridPayload(bundle.getParcelable("GridPayload"))
    }

    override fun loadAll() {
        // Skips the request when the adapter already holds items, so the first page is not fetched
        // again on return.
        if (adapter == null || adapter.size() == 0) {
            gridViewModel.loadData()
        }
    }

    override fun onPagination() {
        gridViewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the top margin changes; the other three margins keep their values, and a null grid
        // view skips this.
        verticalGridLeanback?.updateLayoutParams<FrameLayout.LayoutParams> {
            setMargins(
                leftMargin,
                ResourceHelper.getPixeDimension(R.dimen.cv_collection_grid_margin_top),
                rightMargin,
                bottomMargin
            )
        }

        viewModel.rcuBackClickedObserver.observe(viewLifecycleOwner) {
            viewModel.sendStatistic(GridVodStatisticType.RcuBack)
        }
    }

    companion object {
        private const val NUMBER_OF_COLUMNS = 3

        fun getInstance(payload: GridPayload.GridVodCollection): FragmentVodCollectionsGrid {
            val fragment = FragmentVodCollectionsGrid()
            val bundle = buildPayload(payload)
            fragment.arguments = bundle

            return fragment
        }
    }
}
