/*
 * Shows a Leanback vertical grid of one service's feed items, with the card shape and column count
 * chosen by the payload's item type. The payload in the arguments sets isVerticalCards and
 * columnsCount, and is then handed to EntireServiceViewModel. onCreate builds the grid presenter
 * from columnsCount, and the view model loads pages of items when the grid asks for them. Clicking
 * any card opens the payload's subscription periods. A back signal from the shared view model pops
 * the activity.
 */
package com.zenrorio.feature.services.entire

import android.os.Bundle
import android.view.View

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.VerticalGridPresenter

import com.zenrorio.feature.grid.AbstractFragmentGridFactory
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.pay.subscription.SubscriptionPeriodRowFragment
import com.zenrorio.feature.services.presenter.ServiceImageTextItemHorizontal
import com.zenrorio.feature.services.presenter.ServiceImageTextItemVertical
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.service.model.ItemType
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenter.card.ImageTextCardPresenter

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A click does not depend on which card was clicked. It always acts on the periods carried in the
 * fragment's own payload.
 */
class EntireServiceGridFragment:
    AbstractFragmentGridFactory() {

    private var columnsCount: Int = 0
    override val gridViewModel: EntireServiceViewModel by viewModel()

    /**
     * Maps each item class to a card presenter. Horizontal items get ImageTextCardPresenter(false)
     * and vertical items get ImageTextCardPresenter(true), so the item class built by the view
     * model decides the card shape.
     */
    private val classPresenterSelector =
        CustomClassPresenterSelector().apply {
            addClassPresenter(
                ServiceImageTextItemHorizontal::class,
                ImageTextCardPresenter(false)
            )
            addClassPresenter(
                ServiceImageTextItemVertical::class,
                ImageTextCardPresenter(true)
            )
        }

    override val objectAdapter = ArrayObjectAdapter(classPresenterSelector)

    private var isVerticalCards: Boolean = true

    override fun loadAll() {
        // Fetches only when nothing is shown yet, so returning to a filled grid does not reload
        // it.
        if (adapter == null || adapter.size() == 0) gridViewModel.loadData()
    }

    /**
     * Row index is position / numberOfColumns. With 5 columns, position 4 gives 0, the first row,
     * and position 5 gives 1, a later row. The first row and later rows use different alignment
     * values, and horizontal cards use the lower 40/45 pair.
     */
    override fun getAlignment(position: Int): Float = if (isVerticalCards) {
        (position / gridPresenter.numberOfColumns > 0).then(50f, 55f)
    } else {
        (position / gridPresenter.numberOfColumns > 0).then(40f, 45f)
    }

    override fun getArgumentsFromBundle(bundle: Bundle) {
        val payload = getGridPayload(bundle)
        // A null payload or CHANNEL type gives horizontal cards.
        isVerticalCards = payload?.itemType == ItemType.METADATA
        // Runs before gridPresenter reads columnsCount only if the base class calls this ahead of
        // onCreate's presenter setup. The presenter copies the count once when it is built.
        setGridNumberOfColumns(payload?.itemType)
        gridViewModel.setGridPayload(payload)
    }

    override val numberOfColumns: Int get() = columnsCount

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gridPresenter = getVerticalGridPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
    }

    override fun onPagination() {
        if (!gridViewModel.isLoading) {
            gridViewModel.loadData()
        }
    }

    override val onItemClicked = OnItemViewClickedListener { _, _, _, _ ->
        val payload = getGridPayload(arguments ?: return@OnItemViewClickedListener)
        payload?.periods?.let {
            val fragmentTransaction = parentFragmentManager.beginTransaction()
            // Adding to the back stack lets back return to this grid instead of leaving the
            // screen.
            fragmentTransaction.addToBackStack("SubscriptionPeriodRowFragment")
            fragmentTransaction.replace(
                android.R.id.content,
                SubscriptionPeriodRowFragment.newInstance(it)
            )
            fragmentTransaction.commit()
        }
    }

    private fun initObservers() {
        // Bound to viewLifecycleOwner, so the observer is dropped with the view and added again on
        // each onViewCreated.
        viewModel.backClickedObserver.observe(viewLifecycleOwner) {
            if (it) {
                requireActivity().onBackPressed()
            }
        }
    }

    companion object {
        private const val CHANNEL_NUMBER_OF_COLUMNS = 4
        private const val DEFAULT_NUMBER_OF_COLUMNS = 5
        private val TAG: String = EntireServiceGridFragment::class.java.name

        fun getInstance(payload: GridPayload.GridEntireService): EntireServiceGridFragment {
            val fragment = EntireServiceGridFragment()
            fragment.arguments = buildPayload(payload)
            return fragment
        }

        /**
         * Expects the parcelable under the "GridPayload" key and returns null if it is missing.
         */
        private fun getGridPayload(bundle: Bundle): GridPayload.GridEntireService? =
            bundle.getParcelable("GridPayload")
    }

    private fun setGridNumberOfColumns(itemType: ItemType?) {
        // CHANNEL gives 4 columns. METADATA or a null type gives 5.
        columnsCount = if (itemType == ItemType.CHANNEL) {
            CHANNEL_NUMBER_OF_COLUMNS
        } else DEFAULT_NUMBER_OF_COLUMNS
    }

    private fun getVerticalGridPresenter(): VerticalGridPresenter {
        val gridPresenter = VerticalGridPresenter(
            FocusHighlight.ZOOM_FACTOR_MEDIUM, false
        )
        gridPresenter.setShadowEnabled(false)
        gridPresenter.numberOfColumns = columnsCount
        gridPresenter.enableChildRoundedCorners(false)
        return gridPresenter
    }


}
