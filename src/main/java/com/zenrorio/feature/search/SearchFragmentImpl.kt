/*
 * Runs the search screen as a Leanback vertical grid whose first row is always a search row and
 * whose later rows hold the results. The search row's presenter receives a callback that clears
 * old result rows and asks the search view model to search. The view model then drives the screen
 * through LiveData that toggles the progress bar, adds result rows, adds an empty or error row,
 * and prunes outdated rows. Most adapter changes are posted to the grid so they run on its message
 * queue after pending layout. Card clicks, gated by a connection check, open the more-info screen,
 * a program-group grid or the live player, and send a statistic event.
 */
package com.zenrorio.feature.search

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.Row
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.grid.GridActivity
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.home.model.EmptyRow
import com.zenrorio.feature.launcher.ActivityStartForResultLauncher
import com.zenrorio.feature.main.IActivityMain
import com.zenrorio.feature.main.viemodel.ActivityMainViewModel
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.tv.IMoreInfoProgramSearchObjectImpl
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoBaseObjectVod
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.router.FragmentViewWithProgressBar
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.search.StatisticGroupSearch
import com.zenrorio.feature.vod.adapter.CatchupArrayObjectAdapter
import com.zenrorio.feature.vod.presenter.VodHorRowHeaderPresenter
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.model.ProgramGroupHeader
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.AbstractBackPressedFragment
import com.zenrorio.tools.helpers.adapter.SortedAdapter
import com.zenrorio.tools.helpers.constant.VodType
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tools.helpers.model.HorizontalCardsPositionRow
import com.zenrorio.tools.helpers.model.RowSearch
import com.zenrorio.tools.helpers.model.SquareCardsPositionRow
import com.zenrorio.tools.helpers.model.VerticalCardsPositionRow
import com.zenrorio.ui.presenter.row.EmptyRowPresenterImpl
import com.zenrorio.ui.presenter.row.search.RowSearchPresenter
import com.zenrorio.ui.presenter.row.search.SearchHorizontalPaginationListRowPresenter
import com.zenrorio.ui.presenter.row.search.SearchVerticalPaginationListRowPresenter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.inject

class SearchFragmentImpl : AbstractBackPressedFragment(R.layout.fragment_search_new),
    SearchFragment,
    FragmentViewWithProgressBar,
    KoinComponent {

    /**
     * Replaced with a new instance each time the adapter is rebuilt, so callers must not keep a
     * reference; reading it before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: SortedAdapter

    /**
     * Koin's sharedViewModel resolves the activity-scoped instance, so page and connection-loss
     * reports reach the same model the activity uses.
     */
    private val activityMainViewModel: ActivityMainViewModel by sharedViewModel()

    private val searchViewModel: SearchFragmentViewModel by viewModel()
    /**
     * Injected selection listener registered on the grid alongside the local one in onViewCreated.
     */
    private val verticalGridViewHolderSelectedListener: OnChildViewHolderSelectedListener by inject()

    /**
     * Looked up on every access, so it is null whenever the fragment has no view.
     */
    override val progressBar: ProgressBar?
        get() = view?.findViewById(R.id.progressBar)
    val verticalGridView: VerticalGridView?
        get() = view?.findViewById(R.id.container)

    /**
     * Each access returns a new lambda that builds a fresh EmptyRow; isError chooses between the
     * unexpected-error and nothing-found strings through the then helper.
     */
    private val emptyRow: (Boolean) -> EmptyRow
        get() = { isError ->
            EmptyRow(
                null, isError.then(
                    getString(R.string.unexpected_error),
                    getString(R.string.search_nothing_found)
                ),
                1
            )
        }

    /**
     * When the fragment does not consume back, the callback disables itself before forwarding to
     * the activity; otherwise the activity's dispatcher would call this same callback again. It
     * stays disabled afterwards.
     */
    override val callBack = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val isHandled = onBackPressed()
            if (!isHandled) {
                this.isEnabled = false
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Posted so the count is taken after earlier posted adds have run; with a count of 2 (search
     * row plus an earlier empty row, or one result row) nothing is added, which also prevents a
     * duplicate empty row.
     */
    override fun addEmptyRow(isError: Boolean) {
        verticalGridView?.apply {
            post {
                // only the search row is present, so nothing was found
                if ((this@SearchFragmentImpl.verticalGridView?.adapter?.itemCount ?: 0) == 1) {
                    this@SearchFragmentImpl.adapter.add(emptyRow(isError))
                }
            }
        }


    }

    // Returns true when the grid had focus and was reset to the search row
    private fun onBackPressed(): Boolean = this.verticalGridView?.findFocus()
        ?.also {
            // Reached only when some view inside the grid has focus; the selection jumps back to
            // the search row and the whole adapter is rebound, and the function then returns true.
            verticalGridView?.setSelectedPosition(0)
            (lifecycleActivity as IActivityMain).setCurrentTab(Pages.Search)
            verticalGridView?.adapter?.notifyDataSetChanged()
        } != null

    override fun onResume() {
        super.onResume()
        // Reports the page on every resume, not only on the first creation.
        activityMainViewModel.currentPage(AppSatisticPage.SearchFragment)
    }

    override fun updateVodAdapter() {
        // This post and the one below run in order, so expired catch-up items are removed before
        // the emptiness check, and a row emptied here is deleted by the second block.
        verticalGridView?.post {
            val rowsVod = adapter.unmodifiableList<Any>()?.asSequence()
                ?.filter {
                    it is ListRow && it.adapter is CatchupArrayObjectAdapter
                }.orEmpty().toList()

            rowsVod.forEach {
                App.logger.d("VodFragmentImpl", "find CatchupArrayObjectAdapter")
                ((it as ListRow).adapter as CatchupArrayObjectAdapter).clearExpired()
            }
        }

        verticalGridView?.post {
            val rowsEmpty = adapter.unmodifiableList<Any>()
                ?.asSequence()
                ?.filter {
                    // Any ListRow with an empty adapter matches, whatever its adapter type; toList
                    // copies the matches so removing them does not disturb the iteration.
                    it is ListRow && it.adapter.size() == 0
                }.orEmpty().toList()
            rowsEmpty.forEach {
                logd("EMPTY", TAG)
            }
            rowsEmpty.forEach { adapter.remove(it) }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the observers are registered, because each observer
        // callback posts work that reads it.
        clearAdapterAndSetSearchRow()
        verticalGridView?.setVerticalSpacing(resources.getDimensionPixelSize(R.dimen.showcase_vertical_spacing))
        // All observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are registered again for a new view.
        searchViewModel.progressBarVisibility.observe(viewLifecycleOwner) { progressBar?.visibility = it }
        searchViewModel.emptyRow.observe(viewLifecycleOwner) { addEmptyRow(it) }
        searchViewModel.rows.observe(viewLifecycleOwner) { addRow(it) }
        searchViewModel.updateVodAdapter.observe(viewLifecycleOwner) { updateVodAdapter() }
        verticalGridView?.addOnChildViewHolderSelectedListener(verticalGridViewHolderSelectedListener)
        verticalGridView?.addOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener)
    }

    private fun clearAdapterAndSetSearchRow() {
        // A fresh adapter and presenter set are created each time, and the grid is rebound to them
        // immediately.
        adapter = SortedAdapter(getRowClassPresenterSelector())
        verticalGridView?.adapter = ItemBridgeAdapter(adapter)
        // Clearing and adding the search row are posted; addSorted places the row according to the
        // adapter's sort order.
        verticalGridView?.post {
            adapter.clear()
            adapter.addSorted(RowSearch())

        }
    }

    // Keeps the search row at position 0
    private fun clearSearchResultRows() {
        // Runs synchronously, unlike the posted adds. With four rows it removes three starting at
        // index 1; with only the search row it removes zero.
        adapter.removeItems(1, adapter.size() - 1)
    }

    private val onChildViewHolderSelectedListener =
        object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelectedAndPositioned(
                parent: RecyclerView?,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                // Sends SearchStarted only when the selected holder wraps the search row and the
                // grid itself has focus.
                super.onChildViewHolderSelected(parent, child, position, subposition)
                (child as? ItemBridgeAdapter.ViewHolder)?.apply {
                    if (item is RowSearch && verticalGridView?.hasFocus() == true) {
                        searchViewModel.sendStatistic(StatisticGroupSearch.SearchEvents.SearchStarted)
                    }
                }
            }
        }


    /**
     * The getter builds a new listener on every access, so each row presenter gets its own
     * instance. The click is handled only inside the callback that checkConnection invokes.
     */
    private val onItemClickListener: BaseOnItemViewClickedListener<Row>
        get() = BaseOnItemViewClickedListener<Row> { _, item, _, _ ->
            searchViewModel.checkConnection {
                // The intent is created for every click, but the channel and program-group
                // branches do not use it.
                val moreInfoIntent = Intent(lifecycleActivity, ActivityMoreInfo::class.java)
                when (item) {
                    is SearchCardObject.SearchEpg -> onProgramClicked(moreInfoIntent, item)
                    is SearchCardObject.SearchVod -> onFilmClicked(moreInfoIntent, item)
                    is SearchCardObject.SearchChannel -> onChannelClicked(item)
                    is SearchCardObject.SearchPerson -> onPersonClicked(moreInfoIntent, item)
                    is SearchCardObject.SearchProgramGroup -> onProgramGroupClicked(item)
                }
            }
        }


    /**
     * SearchUseCase comes from the fragment's own Koin scope if it is a KoinScopeComponent,
     * otherwise from the root scope.
     */
    @OptIn(KoinInternalApi::class)
    private fun getVodHorPresenter(): SearchHorizontalPaginationListRowPresenter<Row> =
        SearchHorizontalPaginationListRowPresenter<Row>(
            zoomFactor = 1,
            onItemClickListener = onItemClickListener,
            searchUseCase = ((this as? KoinScopeComponent)?.scope
                ?: getKoin().scopeRegistry.rootScope).get(
                SearchUseCase::class,
                null,
                null
            )
        ).apply {
            headerPresenter = VodHorRowHeaderPresenter()
        }

    /**
     * Same wiring as the horizontal presenter, but for rows of vertical cards.
     */
    @OptIn(KoinInternalApi::class)
    private fun getVodVerPresenter(): SearchVerticalPaginationListRowPresenter<Row> =
        SearchVerticalPaginationListRowPresenter<Row>(
            zoomFactor = 1,
            onItemClickListener = onItemClickListener,
            searchUseCase = ((this as? KoinScopeComponent)?.scope
                ?: getKoin().scopeRegistry.rootScope).get(
                SearchUseCase::class,
                null,
                null
            )
        ).apply {
            headerPresenter = VodHorRowHeaderPresenter()
        }

    @VisibleForTesting
    internal fun onChannelClicked(item: SearchCardObject.SearchChannel) {
        val activity: FragmentActivity? = lifecycleActivity
        // Falls back to the application context when the fragment has no activity; the launcher is
        // null if the activity is not an ActivityStartForResultLauncher. Playback starts in the
        // all-channels category.
        PlayerPrepareUtil(activity ?: App.context).startPlayLive(
            channel = item.channel,
            categoryId = App.instance.channelsProvider.getAllCategoryKey(),
            launcher = (lifecycleActivity as? ActivityStartForResultLauncher?)?.activityLauncher
        )
        searchViewModel.sendStatistic(StatisticGroupSearch.SearchEvents.SearchUiChannelPressed(item.channel.contentId))
    }


    @VisibleForTesting
    internal fun onProgramGroupClicked(item: SearchCardObject.SearchProgramGroup) {
        // With no activity nothing starts, but the statistic below is still sent. A null link
        // stores a null payload and the grid screen still opens.
        lifecycleActivity?.run {
            val intent = Intent(this, GridActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(
                "GridPayload",
                item.link?.let {
                    GridPayload.GridProgramGroup(
                        groupLink = it,
                        name = ProgramGroupHeader(
                            programName = item.name,
                            channelName = item.channelName
                        )
                    )
                }
            )

            intent.putExtras(bundle)
            startActivity(intent)
        }
        searchViewModel.sendStatistic(StatisticGroupSearch.SearchEvents.SearchUiProgramPressed(item.channelContentId))
    }

    @VisibleForTesting
    internal fun onFilmClicked(intent: Intent, item: SearchCardObject.SearchVod) {
        // Serials and films are packed through different bundle helpers; any other SearchVod
        // subtype gets an empty bundle, yet the screen still opens and the statistic is still
        // sent.
        val extras = when (item) {
            is SearchCardObject.SearchVod.SearchSerial ->
                ActivityMoreInfo.newBundle(
                    MoreInfoPayload.Serial(
                        metadataId = item.metadataId,
                        name = item.name,
                        verticalPosterUrl = item.posterUrl
                    )
                )
            is SearchCardObject.SearchVod.SearchFilm ->
                Bundle().toMoreInfoBundle(
                    type = VodType.VOD_SEARCH_ITEM_VOD,
                    data = MoreInfoBaseObjectVod(
                        id = item.metadataId,
                        name = item.name,
                        verticalPosterUrl = item.posterUrl
                    )
                )
            else -> bundleOf()
        }
        intent.putExtras(extras)
        lifecycleActivity?.startActivity(intent)
        searchViewModel.sendStatistic(
            StatisticGroupSearch.SearchEvents.SearchUiVodPressed(
                id = item.metadataId
            )
        )
    }

    @VisibleForTesting
    internal fun onProgramClicked(intent: Intent, item: SearchCardObject.SearchEpg) {
        // Only programs and catch-ups map to a type; for any other subtype the whole click does
        // nothing, with no screen and no statistic.
        val vodType = when (item) {
            is SearchCardObject.SearchEpg.SearchProgram -> VodType.VOD_SEARCH_ITEM_PROGRAM
            is SearchCardObject.SearchEpg.SearchCatchup -> VodType.VOD_SEARCH_ITEM_CATCHUP
            else -> null
        }
        vodType?.let {
            val bundle = Bundle().toMoreInfoBundle(
                type = vodType,
                data = IMoreInfoProgramSearchObjectImpl(
                    loadUrl = item.link,
                    name = item.name,
                    posterUrl = item.posterUrl
                )
            )
            intent.putExtras(bundle)
            lifecycleActivity?.startActivity(intent)
            searchViewModel.sendStatistic(
                StatisticGroupSearch.SearchEvents.SearchUiProgramPressed(
                    contId = item.channelContentId,
                    shId = item.showId
                )
            )
        }

    }

    @VisibleForTesting
    internal fun onPersonClicked(intent: Intent, item: SearchCardObject.SearchPerson) {
        // Unlike the other handlers, this one uses requireActivity, which throws when the fragment
        // is detached, and it sends no statistic.
        intent.putExtras(ActivityMoreInfo.newBundle(MoreInfoPayload.Person(item.id, item.name)))
        requireActivity().startActivity(intent)
    }


    /**
     * Old result rows are removed before the search starts, so rows posted by the new search never
     * mix with the previous results.
     */
    private fun searchAction(): (String) -> Unit = {
        clearSearchResultRows()
        searchViewModel.startSearch(it)
    }


    /**
     * Maps row classes to presenters; square rows reuse the horizontal presenter type, but each
     * call creates a separate presenter instance.
     */
    private fun getRowClassPresenterSelector() = ClassPresenterSelector().apply {
        addClassPresenter(RowSearch::class.java, RowSearchPresenter(searchAction()))
        addClassPresenter(EmptyRow::class.java, EmptyRowPresenterImpl(false))
        addClassPresenter(HorizontalCardsPositionRow::class.java, getVodHorPresenter())
        addClassPresenter(VerticalCardsPositionRow::class.java, getVodVerPresenter())
        addClassPresenter(SquareCardsPositionRow::class.java, getVodHorPresenter())
    }


    /**
     * Posted so the replacement runs after any adds already queued on the grid.
     */
    override fun replaceRow(position: Int, listRowHor: Row) {
        verticalGridView?.post {
            adapter.replace(position, listRowHor)
        }
    }

    /**
     * Rebuilds the adapter rather than calling clearSearchResultRows, so the search row itself is
     * recreated.
     */
    override fun clearSearchResults() {
        clearAdapterAndSetSearchRow()
    }

    override fun addRow(rowHor: PositionRow) {
        verticalGridView?.post {
            // Posted so the row is added after the posted search-row setup; addSorted sorts it
            // among the existing rows.
            adapter.addSorted(rowHor)
        }

    }

    override fun moveToInitialPosition() {
        // Resets the screen to the search row alone by rebuilding the adapter.
        clearAdapterAndSetSearchRow()
    }

    override fun notifyActivityViewModelThatConnectionLost(isNoInternetConnection: Boolean) {
        // Passes the flag to the activity's view model unchanged.
        activityMainViewModel.connectionLost(isNoInternetConnection)
    }

    companion object {
        /**
         * Tag for the empty-row log in updateVodAdapter.
         */
        private const val TAG = "SearchFragmentImpl"
    }
}
