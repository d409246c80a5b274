/*
 * Shows program search results as a four-column Leanback grid and opens a more-info screen when a
 * catch-up or program item is clicked. getInstance puts the payload into the fragment's arguments,
 * and getArgumentsFromBundle hands it to GridProgramGroupViewModel. Loading starts in loadAll and
 * continues through the grid's pagination hook. Back clicks signalled by the shared viewModel are
 * forwarded to the activity.
 */
package com.zenrorio.feature.grid.search

import com.zenrorio.util.lifecycleActivity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener

import com.zenrorio.feature.grid.AbstractFragmentGridFactory
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.grid.tv.GridProgramGroupViewModel
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.pages.tv.IMoreInfoProgramSearchObjectImpl
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.search.StatisticGroupSearch
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.setPagination
import com.zenrorio.tools.helpers.constant.VodType
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.ui.presenter.card.horizontal.ProgramCardPresenterImpl

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FragmentProgramGroupGrid : AbstractFragmentGridFactory(), KoinComponent {

    override val gridViewModel: GridProgramGroupViewModel by viewModel()
    private val channelProvider: ChannelsProvider by inject()
    /**
     * Built during construction using channelProvider, so channelProvider must stay declared above
     * this line; otherwise its inject delegate would not exist yet when this initializer runs.
     */
    override val objectAdapter: ArrayObjectAdapter = ArrayObjectAdapter(ProgramCardPresenterImpl(channelProvider))

    override val numberOfColumns: Int
        get() = 4

    override fun onPagination() {
        logd("onPagination", FragmentProgramGroupGrid::class.java.simpleName)
        gridViewModel.loadData()
    }

    /**
     * Runs on every resume, so each return to this screen reports the page and the grid-shown
     * event again.
     */
    override fun onResume() {
        super.onResume()
        viewModel.currentPage(AppSatisticPage.GridProgramGroupFragment)
        gridViewModel.sendStatistic(StatisticGroupSearch.SearchEvents.SearchUiContentGridShow)
    }

    override fun getArgumentsFromBundle(bundle: Bundle) {
        // getParcelable returns null if the "GridPayload" key is missing, and that null is passed
        // straight to setGridPayload.
        gridViewModel.setGridPayload(bundle.getParcelable("GridPayload"))
    }

    override fun loadAll() {
        // Loads only when the adapter is absent or empty, so rows already on screen are not
        // fetched again.
        if (adapter == null || adapter!!.size() == 0) {
            gridViewModel.loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the pagination helper the presenter's column count and onPagination as the action
        // to run.
        verticalGridLeanback?.setPagination(
            gridPresenter.numberOfColumns,
            action = { onPagination() }
        )
        // Observed with viewLifecycleOwner, so the subscription ends with the view and a recreated
        // view does not add a second listener.
        viewModel.backClickedObserver.observe(viewLifecycleOwner, { lifecycleActivity?.onBackPressed() })
    }

    // Maps a search result to the more-info page type; other results are not openable
    private fun searchToVodType(searchItem: SearchCardObject.SearchEpg): VodType? = when (searchItem) {
        is SearchCardObject.SearchEpg.SearchCatchup -> VodType.VOD_SEARCH_ITEM_CATCHUP
        is SearchCardObject.SearchEpg.SearchProgram -> VodType.VOD_SEARCH_ITEM_PROGRAM
        else -> null
    }

    /**
     * Ignores clicks on items that are not SearchEpg, or that searchToVodType maps to null.
     * Otherwise it puts the item's link, name and poster URL, along with the VodType, into a
     * more-info bundle and starts ActivityMoreInfo.
     */
    override val onItemClicked: OnItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
        val searchItem = item as? SearchCardObject.SearchEpg ?: return@OnItemViewClickedListener
        val vodType = searchToVodType(searchItem) ?: return@OnItemViewClickedListener
        val intent = Intent(lifecycleActivity, ActivityMoreInfo::class.java).apply {
            putExtras(
                Bundle().toMoreInfoBundle(
                    vodType,
                    IMoreInfoProgramSearchObjectImpl(
                        searchItem.link,
                        searchItem.name,
                        searchItem.posterUrl
                    )
                )
            )
        }
        // If lifecycleActivity is null, the safe call skips starting the activity.
        lifecycleActivity?.startActivity(intent)
    }

    companion object {
        val TAG: String = "FragmentProgramGroupGrid"
        /**
         * Sets the arguments right after construction, because a fragment's arguments cannot be
         * replaced once its state has been saved.
         */
        fun getInstance(payload: GridPayload) =
            FragmentProgramGroupGrid()
                .apply {
                    arguments = AbstractFragmentGridFactory.buildPayload(payload)
                }
    }
}
