/*
 * Shows the more-info page for a serial on a leanback vertical grid, building on the base VOD
 * more-info fragment. The payload from the arguments reaches the view model in onCreate. The view
 * model's LiveData then emit season and episode data, which become rows placed by addOrReplace at
 * fixed row positions and drawn by presenters registered per row class. Season selection, episode
 * clicks and the buy-or-watch dialog result are routed back to the view model. Watch points and
 * actions are refreshed on every resume, and the whole grid is rebuilt when the connection comes
 * back online.
 */
package com.zenrorio.feature.moreinfo.pages.serials

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.R
import com.zenrorio.feature.dialog.ErrorDialog
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.vod.BaseFragmentMoreInfoVod
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.vod.serials.helpers.ItemClickListener
import com.zenrorio.feature.vod.serials.helpers.SeasonSelectedListener
import com.zenrorio.feature.vod.serials.model.DTOSeriesItem
import com.zenrorio.feature.vod.serials.ui.rows.EpisodesRow
import com.zenrorio.feature.vod.serials.ui.rows.SeasonListRow
import com.zenrorio.feature.vod.serials.ui.rows.SerialWithSeasonsPageRow
import com.zenrorio.feature.watch.history.model.EpisodeWatchItemImpl
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.dialog.GuidedStepDialogFactory
import com.zenrorio.ui.presenter.card.horizontal.EpisodeItemCardPresenter
import com.zenrorio.ui.presenter.card.serials.SeasonItemPresenter
import com.zenrorio.ui.presenter.header.ProgramRowHeaderPresenter
import com.zenrorio.ui.presenter.row.EpisodeListRowPresenter
import com.zenrorio.ui.presenter.row.SeasonListRowPresenter
import com.zenrorio.ui.presenter.row.SeasonPageRowPresenter
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.watch.last.LastWatchPoint
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentMoreInfoSerials : BaseFragmentMoreInfoVod() {

    companion object {
        private const val PAYLOAD = "payload"

        /**
         * Row positions are chained: seasons 1, persons 2, recommendations 3, so moving the
         * seasons row shifts the other two by the same amount.
         */
        const val SEASONS_ROW_POSITION = 1
        const val PERSONS_ROW_POSITION = SEASONS_ROW_POSITION + 1
        const val RECOMMENDATIONS_ROW_POSITION = PERSONS_ROW_POSITION + 1

        private val TAG = FragmentMoreInfoSerials::class.java.simpleName

        /**
         * Copies every entry of the given bundle into fresh arguments; onCreate only finds a
         * payload if the caller stored it under the key that openBundle reads.
         */
        fun getInstance(bundle: Bundle): FragmentMoreInfoSerials {
            return FragmentMoreInfoSerials().apply {
                arguments = Bundle().apply {
                    putAll(bundle)
                }
            }
        }

        /**
         * Returns null when the bundle has no Parcelable under PAYLOAD, in which case onCreate
         * passes nothing to the view model.
         */
        fun openBundle(bundle: Bundle): MoreInfoPayload.Serial? {
            return bundle.getParcelable(PAYLOAD)
        }

        /**
         * Stores the payload under the same PAYLOAD key that openBundle reads, so onCreate
         * receives it.
         */
        fun newInstance(payload: MoreInfoPayload.Serial): Fragment =
            FragmentMoreInfoSerials().apply {

                arguments = bundleOf(
                    PAYLOAD to payload
                )
            }
    }

    override val viewModel: FragmentMoreInfoSerialsViewModel by viewModel()
    /**
     * Assigned in onViewCreated; onSerialReceived uses it and only runs from an observer
     * registered after that assignment.
     */
    private lateinit var itemDecorator: VerticalSpaceItemDecoration
    override val recommendationRowPosition = RECOMMENDATIONS_ROW_POSITION
    override val personsRowPosition = PERSONS_ROW_POSITION
    override val logTag = TAG
    private val errorDialog: ErrorDialog = ErrorDialogImpl()

    private val onEpisodeItemClicked = object : ItemClickListener<Episode> {
        override fun onItemClicked(item: Episode) {
            // Runs before the view model handles the click, so it sees the state before any
            // navigation the click starts.
            setLastFocused()
            viewModel.onEpisodeClicked(item)
        }
    }
    private val episodeItemCardPresenter = EpisodeItemCardPresenter()
    /**
     * One instance serves both standalone EpisodesRow rows and the season page presenter; it
     * starts with no header until a HeaderEpisodeItem arrives.
     */
    private val episodeListRowPresenter =
        EpisodeListRowPresenter(onEpisodeItemClicked)
            .apply { headerPresenter = null }
    /**
     * Keeps exactly one season card activated: each new selection deactivates the previously
     * stored holder before activating and storing the new one.
     */
    private val onItemSelectedListener = object : SeasonSelectedListener {

        private var prevHolder: Presenter.ViewHolder? = null

        override fun onItemSelected(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Any?,
        ) {
            super.onItemSelected(itemViewHolder, item, rowViewHolder, row)
        }

        override fun onSeasonSelected(season: Season) {
            viewModel.onSeasonSelected(season)
        }

        override fun onItemViewHolderSelected(itemViewHolder: Presenter.ViewHolder?) {
            // Example: select season A, then B; A is deactivated, B is activated, and prevHolder
            // becomes B. A null holder deactivates the previous one and clears prevHolder.
            prevHolder?.view?.isActivated = false
            setNewPrevViewHolder(itemViewHolder)
        }

        private fun setNewPrevViewHolder(itemViewHolder: Presenter.ViewHolder?) {
            itemViewHolder?.view?.isActivated = true
            prevHolder = itemViewHolder
        }
    }

    private val seasonListRowPresenter = SeasonListRowPresenter(
        onItemSelectedListener
    )

    /**
     * Casts the base selector, so a base implementation returning any other selector type throws
     * ClassCastException here; each of the three row classes gets its own presenter.
     */
    override fun getRowPresenterSelector(): PresenterSelector =
        (super.getRowPresenterSelector() as CustomClassPresenterSelector)
            .addClassPresenter(
                SerialWithSeasonsPageRow::class,
                getSeasonPageRowPresenter()
            )
            .addClassPresenter(
                EpisodesRow::class,
                episodeListRowPresenter
            )
            .addClassPresenter(
                SeasonListRow::class,
                seasonListRowPresenter
            )

    /**
     * Builds a new presenter on each call; it shares the view model's season-update flag and the
     * same episode row and card presenters used elsewhere.
     */
    private fun getSeasonPageRowPresenter(): SeasonPageRowPresenter {
        return SeasonPageRowPresenter(
            viewModel.isSeasonUpdateInProgress,
            episodeListRowPresenter,
            episodeItemCardPresenter
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments or no payload, the view model receives no payload.
        arguments?.apply {
            openBundle(this)?.let {
                viewModel.setMoreInfoPayload(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the player resends the statistics page, clears
        // buttons and reloads actions and watch progress.
        viewModel.currentPage(AppSatisticPage.MoreInfoSerialFragment)
        viewModel.sendScreenOpened()
        clearErrorAndButtons()
        viewModel.refreshActions()
        viewModel.refreshLastWatchPoints()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        itemDecorator =
            VerticalSpaceItemDecoration(
                resources.getDimensionPixelSize(R.dimen.series_row_top_margin)
            )
        binding.moreInfoVerticalGrid.addItemDecoration(itemDecorator)
        // Does nothing when the grid has no adapter yet.
        binding.moreInfoVerticalGrid.adapter?.setHasStableIds(true)

        viewModel.dtoSeriesItem.observe(viewLifecycleOwner) { onSerialReceived(it) }
        viewModel.buyOrAdWatchDialog.observe(viewLifecycleOwner) { onBuyOrWatchAdClicked(it) }

        viewModel.dialogError.observe(viewLifecycleOwner) { onErrorReceived(it) }
        // Observers are bound to the view lifecycle, so they are dropped when the view is
        // destroyed and re-added in the next onViewCreated.
        viewModel.lastWatchPoints.observe(viewLifecycleOwner) { onLastWatchPointReceived(it) }
        viewModel.continueWatch.observe(viewLifecycleOwner) {
            // Both presenters get the same continue-watch value so season cards and episode cards
            // stay consistent.
            seasonListRowPresenter.setContinueWatch(it)
            episodeListRowPresenter.setContinueWatch(it)
        }
        viewModel.updateEpisodeRow.observe(viewLifecycleOwner) { episodeListRowPresenter.updateEpisodeRow() }
    }

    private fun onLastWatchPointReceived(lastWatchPoints: List<LastWatchPoint>) {
        // Progress is stored on the card presenter first, then the episode row is redrawn so the
        // new points show.
        episodeItemCardPresenter.setLastWatchPoints(lastWatchPoints)
        episodeListRowPresenter.updateEpisodeRow()
    }

    private fun onErrorReceived(text: String) {
        // Only one error dialog is shown at a time; errors arriving while it is visible are
        // dropped.
        if (errorDialog.isShowing().not())
            errorDialog.showErrorDialog(
                text = text,
                context = requireContext(),
                title = getString(R.string.msg_general_error),
            )
    }

    private fun onBuyOrWatchAdClicked(watchItemImpl: EpisodeWatchItemImpl) {
        showBuyOrWatchAdDialog(watchItemImpl)
    }

    private fun refreshData() {
        clearErrorAndButtons()
        // Setting null before wrapping the same adapter again forces every row to be rebound
        // before the view model reloads the data.
        binding.moreInfoVerticalGrid.adapter = null
        binding.moreInfoVerticalGrid.adapter = ItemBridgeAdapter(adapter)
        viewModel.refreshAll()
    }

    private fun clearErrorAndButtons() {
        filmDetailsPageRowPresenter.clearButtons()
    }

    /** Adds bottom spacing to every row except the ignored adapter positions. */
    class VerticalSpaceItemDecoration(private val verticalSpaceHeight: Int) :
        RecyclerView.ItemDecoration() {

        /**
         * Holds adapter positions; being a set, repeated adds have no extra effect, and nothing
         * ever removes an entry.
         */
        private val ignorePositions: MutableSet<Int> = mutableSetOf()

        fun addIgnorePosition(position: Int) { ignorePositions.add(position) }

        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Example: with 1 ignored, row 0 gets bottom = verticalSpaceHeight while row 1 keeps
            // the zero offset from super; a detached view reports -1 and still gets spacing.
            if (!ignorePositions.contains(parent.getChildAdapterPosition(view)))
                outRect.bottom = verticalSpaceHeight
        }
    }

    override fun onMdsConnectionStateChanged(mdsConnectionState: MdsConnectionState) {
        // Only the ONLINE state triggers a refresh; every other state is ignored.
        if (mdsConnectionState == MdsConnectionState.ONLINE) {
            refreshData()
        }
    }

    override fun checkForContinueWatchAndStartPlay(playerConfiguration: PlayerConfiguration) {
        logd("CONTINUE_WATCH: checkForContinueWatchAndStartPlay: ", TAG)
        // Passes the configuration straight on to openPlayer, which hands it to the view model.
        openPlayer(playerConfiguration)
    }

    override fun openPlayer(playerConfiguration: FilmWatchItem) {
        viewModel.openPlayerForEpisodeWatchItem(playerConfiguration)
    }

    private fun showBuyOrWatchAdDialog(watchItemImpl: EpisodeWatchItemImpl) {
        // Registered again on each dialog, replacing any earlier listener for the same request
        // key; a missing "bundleKey" reads as 0 and so starts playback.
        setFragmentResultListener("requestKey") { _, bundle ->
            // -1 is the id of the buy action, anything else starts playback
            bundle.getLong("bundleKey").let {
                if (it == -1L) viewModel.onActionButtonClicked(TvodAction.BUY)
                else viewModel.openPlayerForEpisodeWatchItem(watchItemImpl)
            }
        }
        // The buy action carries id -1 and the second action id 1, matching the check in the
        // result listener above.
        val buyBuilder = ResourceHelper.getString(R.string.dlg_btn_buy).let {
            GuidedStepDialogFactory.Builder("requestKey", "bundleKey")
                .withAction(it, -1)
        }
        val continueWatchBuilder = getActionContinueName(watchItemImpl)

        buyBuilder.withAction(continueWatchBuilder, 1)
            .build().show(
                parentFragmentManager,
                "showWantContinueDialog"
            )
    }

    private fun getActionContinueName(watchItemImpl: EpisodeWatchItemImpl) =
        if (watchItemImpl.isViewingStarted)
            ResourceHelper.getString(R.string.continue_avod)
        else ResourceHelper.getString(R.string.watch_movie_avod)

    private fun onSerialReceived(dtoSeriesItem: DTOSeriesItem) {
        // Season data puts the season list at position 1 and removes the bottom spacing there.
        // Plain episodes go to position 2. Header episodes take position 1 with a title. Any other
        // subtype is ignored.
        if (dtoSeriesItem is DTOSeriesItem.SeasonItem) {
            itemDecorator.addIgnorePosition(SEASONS_ROW_POSITION)
            addOrReplace(getSeasonListRow(dtoSeriesItem.seasons))
        } else if (dtoSeriesItem is DTOSeriesItem.EpisodeItem) {
            addOrReplace(getEpisodesRow(dtoSeriesItem.episodes, PERSONS_ROW_POSITION))
        } else if (dtoSeriesItem is DTOSeriesItem.HeaderEpisodeItem) {
            // Sets the header presenter on the shared episode presenter, so it stays in place for
            // every later episode row too.
            episodeListRowPresenter.headerPresenter = ProgramRowHeaderPresenter()
            addOrReplace(
                getEpisodesRow(
                    dtoSeriesItem.episodes,
                    SEASONS_ROW_POSITION,
                    getString(R.string.episodes_title)
                )
            )
        }
    }

    private fun getEpisodesRow(
        episodes: List<Episode>,
        position: Int,
        headerString: String? = null,
    ): EpisodesRow {
        // Uses the shared card presenter, so watch points set later through
        // onLastWatchPointReceived apply to these cards.
        val rowAdapter = ArrayObjectAdapter(episodeItemCardPresenter)
        rowAdapter.addAll(0, episodes)
        // No header string means a row without a HeaderItem.
        val headerItem = headerString?.let { HeaderItem(it) }
        return EpisodesRow(position, rowAdapter, headerItem)
    }

    private fun getSeasonListRow(seasons: List<Season>): SeasonListRow {
        val rowAdapter = ArrayObjectAdapter(SeasonItemPresenter())
        rowAdapter.addAll(0, seasons)
        // SeasonListRow takes the adapter first and the position second, the reverse of
        // EpisodesRow.
        return SeasonListRow(rowAdapter, SEASONS_ROW_POSITION)
    }
}
