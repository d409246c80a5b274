/*
 * Runs the home recommendation showcase: it observes HomeFragmentViewModel LiveData for rows,
 * errors, player requests and content-card requests, and sends feed clicks, by item type, to
 * handlers that open players, grids, content cards or promotions and record statistics. Rows load
 * when the shared connection state reports ONLINE while the adapter is empty, and reload on every
 * resume while ONLINE; in other cases the visible rows are refreshed in place. Playback goes
 * through PlayerPrepareUtil. When it yields no stream, the auth flow is launched with the player
 * configuration, and a PlayerConfig result from that flow calls openPlayer again. A periodic
 * update listener is registered in onResume and disposed in onPause.
 */
package com.zenrorio.feature.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.leanback.widget.HorizontalGridView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.databinding.FragmentRecommendationVol2Binding
import com.zenrorio.feature.authreg.model.ActivityAuthRegSteppedRequestParams
import com.zenrorio.feature.authreg.model.ActivityAuthRegSteppedResultParams
import com.zenrorio.feature.authreg.pages.ActivityAuthRegStepped
import com.zenrorio.feature.dialog.ErrorDialog
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.feature.firebase.FirebaseHelper
import com.zenrorio.feature.firebase.FirebaseHelperImpl
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.home.model.HomeErrorItem
import com.zenrorio.feature.main.viemodel.ActivityMainViewModel
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.player.model.StreamData
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.showcase.pages.ShowCasePageFragment
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.home.RecommendationFragmentStatisticType
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.openPromotion
import com.zenrorio.tools.helpers.showContentCard
import com.zenrorio.tools.helpers.constant.BannerType
import com.zenrorio.tools.helpers.constant.Categories
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.constant.UpdateState
import com.zenrorio.tools.helpers.model.CardPositionRow
import com.zenrorio.tools.helpers.util.IntervalUpdateUtils
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.vod.model.VodType
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class HomeFragmentImpl :
    ShowCasePageFragment<FragmentRecommendationVol2Binding>(R.layout.fragment_recommendation_vol2),
    KoinComponent {

    /**
     * Holds the interval-update subscription between onResume and onPause. It is disposed before
     * being replaced, so one resume never leaves an older listener running.
     */
    private var channelsIntervalUpdateDisposable: Disposable? = null
    /**
     * A single dialog instance is reused; onHomePageErrorReceived closes it before each show, so
     * errors replace each other instead of stacking.
     */
    private val errorDialog: ErrorDialog = ErrorDialogImpl()
    /**
     * Scoped to this fragment and supplies rows, pagination state, player and content-card
     * requests.
     */
    private val homeViewModel: HomeFragmentViewModel by viewModel()
    /**
     * Shared with the host activity; it supplies the connection state and receives page and click
     * statistics.
     */
    private val viewModel: ActivityMainViewModel by sharedViewModel()
    private val statisticTvSender: StatisticSender by inject()

    override val bannerType = BannerType.BASIC
    override fun isLastPage() = homeViewModel.isLastPage

    /**
     * The first matching branch wins, so branch order matters for types that match more than one
     * case. Channel banners report their own position, not rowPosition. EpgEvent items report a
     * position only if they are also RecommendationImpl, otherwise 0. Unknown types are only
     * logged.
     */
    override fun onFeedItemClickListener(item: Any, rowName: String?, rowPosition: Int) {
        logd("onFeedItemClickListener $item", TAG)
        when (item) {
            is RecommendationImpl.Banner.Channel -> onChannelClicked(item, rowName, item.position)
            is EpgEvent -> onProgramClicked(item, rowName, item.let {it as? RecommendationImpl}?.position ?: 0)
            is RecommendationImpl.Banner.Promotion -> onPromotionClicked(item)
            is RecommendationImpl.WatchHistory -> onWatchHistoryClicked(item)
            is RecommendationImpl.FavoriteChannel -> onFavoriteChannelClicked(item)
            is IpVod -> onVodClicked(item, rowName, rowPosition)
            is RecommendationImpl.PersonalRecommendations -> onPersonalRecommendationsClicked(item, rowName, rowPosition)
            is RecommendationImpl.ShowMore<*> -> {
               // Any exception thrown while building or starting the grid activity is discarded,
               // so a failed launch leaves the user on the home page.
               runCatching {
                    openShowMoreGrid(item)
                }
            }
            else -> loge("clickedItem not recognized $item", TAG)
        }
    }

    private fun openShowMoreGrid(item: RecommendationImpl.ShowMore<*>) {
        // The grid starts from an empty pagination (count 0, offset 0). It is keyed by the simple
        // class name of PersonalRecommendations and labelled with the show-more item's name.
        val value = GridTypedPayload.PersonalRecommendationsPayload(
            PaginationImpl(count = 0, offset = 0),
            RecommendationImpl.PersonalRecommendations::class.java.simpleName,
            item.name
        )
        startActivity(
            Intent(
                requireContext(),
                GridActivityTyped::class.java
            ).putExtras(GridActivityTyped.buildBundle(value))
        )
    }

    /**
     * The view model decides what the history item opens. The statistic falls back to an empty id
     * when metadataId is null.
     */
    private fun onWatchHistoryClicked(watchHistory: RecommendationImpl.WatchHistory) {
        homeViewModel.onWatchHistoryClicked(watchHistory)
        viewModel.sendStatistic(
            RecommendationFragmentStatisticType.WatchHistoryClicked(
                watchHistory.metadataId ?: "",
                watchHistory.position
            )
        )
    }

    /**
     * Both serial variants open a Serial card, and MOVIE opens a Movie card. Any other VodType
     * opens nothing, yet the click statistic below is still sent.
     */
    private fun onPersonalRecommendationsClicked(item: RecommendationImpl.PersonalRecommendations, rowName: String?, rowPosition: Int) {
        when (item.vodType) {
            VodType.SERIAL_WITH_SEASON, VodType.SERIAL_WITHOUT_SEASON -> {
                openVodContentCard(
                    MoreInfoPayload.Serial(
                        item.metadataId,
                        item.name ?: "",
                        item.posterUrl
                    )
                )
            }
            VodType.MOVIE -> {
                openVodContentCard(
                    MoreInfoPayload.Movie(
                        item.metadataId,
                        item.name ?: "",
                        item.posterUrl
                    )
                )
            }
            else -> Unit
        }
        sendVodClickedStatistic(item.metadataId, item.position, rowName, rowPosition)
    }

    /**
     * The base class handles opening the item; this override only adds the click statistic after
     * it.
     */
    override fun onVodClicked(item: IpVod, rowName: String?, rowPosition: Int) {
        super.onVodClicked(item, rowName, rowPosition)
        sendVodClickedStatistic(item.metadataId, item.position, rowName, rowPosition)
    }

    /**
     * Null ids and row names become empty strings. position is the item's place inside its row,
     * and rowPosition is the row's place in the page.
     */
    private fun sendVodClickedStatistic(metadataId: String?, position: Int, rowName: String?, rowPosition: Int) {
        viewModel.sendStatistic(
            RecommendationFragmentStatisticType.VodClicked(
                metadataId ?: "",
                rowName ?: "",
                position,
                rowPosition
            )
        )
    }

    private fun onProgramClicked(item: EpgEvent, rowName: String?, position: Int) {
        showContentCard(item)
        sendEvent(item, rowName ?: "", position)
    }

    /**
     * The related channel may be null and is passed on as is; the view model answers through
     * playerChannel.
     */
    private fun onChannelClicked(item: RecommendationImpl.Banner.Channel, rowName: String?, position: Int) {
        homeViewModel.onChannelClicked(item.relationships?.channel)
        sendEvent(item, rowName ?: "", position)
    }

    /**
     * Favorites pass CategoryType.FAVORITE, so the player is opened in the favorites category; no
     * statistic is sent for this click.
     */
    private fun onFavoriteChannelClicked(item: RecommendationImpl.FavoriteChannel) {
        homeViewModel.onChannelClicked(item.relationships?.channel, CategoryType.FAVORITE)
    }

    override val currentPage: Pages = Pages.RecommendationShowcase

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
     * registered again when the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeViewModel.showCaseRows.observe(viewLifecycleOwner) { onRowsReceived(it) }
        viewModel.mdsConnectionStateObserver.observe(
            viewLifecycleOwner,
            Observer {
                updateSignalsStatus(it)
            })
        homeViewModel.emptyRow.observe(viewLifecycleOwner, Observer { onAllRowsEmpty() })
        // Player requests still go through openPlayer's lifecycle check, so one that arrives
        // before the fragment is started is dropped.
        homeViewModel.watchItem.observe(viewLifecycleOwner, Observer { openPlayer(it.playerConfiguration) })
        homeViewModel.contentCardPayload.observe(viewLifecycleOwner, Observer { openVodContentCard(it) })
        homeViewModel.error.observe(viewLifecycleOwner, Observer { onHomePageErrorReceived(it) })
        // The pair carries the channel first and its optional category type second.
        homeViewModel.playerChannel.observe(viewLifecycleOwner, Observer {
            runPlayerForChannel(it.first, it.second)
        })
        homeViewModel.removeRowByRecomendationType.observe(viewLifecycleOwner) { rowType ->
            deleteRecommendationRowByType(rowType)
        }

        homeViewModel.progressBarVisibility.observe(viewLifecycleOwner) {
            it.then(::showProgressBar, ::hideProgressBar)
        }
    }

    /**
     * Copies the adapter's items into a list, logs each, and takes the first CardPositionRow whose
     * row type matches. If the adapter is null or no row matches, nothing is removed, and at most
     * one row is removed per call.
     */
    private fun deleteRecommendationRowByType(rowType: RecommendationRowType) {
        logd("deleteRecommendationRowByType rowType: $rowType", TAG)
        val row = mainAdapter?.let { adapter ->
            List(adapter.size()) { adapter.get(it) }.asSequence()
                .onEach {
                    logd("deleteRecommendationRowByType row: $it", TAG)
                }
                .filterIsInstance<CardPositionRow>()
                .find { it.recommendationRowType ==  rowType}
        } ?: return
        logd("deleteRecommendationRowByType remove at: $row", TAG)
        mainAdapter?.remove(row) ?: return
    }

    /**
     * An AuthError's OK button opens the auth flow with no player configuration, so the Empty
     * request is sent.
     */
    private fun onHomePageErrorReceived(homeErrorItem: HomeErrorItem) {
        errorDialog.closeErrorDialog()
        when (homeErrorItem) {
            is HomeErrorItem.TextError -> {
                errorDialog.showErrorDialog(
                    text = homeErrorItem.msg,
                    context = requireContext(),
                    btnText = getString(R.string.action_ok)
                )
            }
            is HomeErrorItem.AuthError -> {
                errorDialog.showErrorDialog(
                    text = homeErrorItem.msg,
                    context = requireContext(),
                    btnText = getString(R.string.action_ok),
                    okAction = { openAuthPage() },
                )
            }
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED. The player's result is not used.
     */
    private val playerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        //do nothing
    }

    private fun openPlayer(playerConfiguration: PlayerConfiguration) {
        // The player opens only while the fragment is at least started; a configuration delivered
        // in any other state is dropped.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // Falls back to the application context when the fragment is detached. A null stream
            // object means the stream cannot be prepared yet, so the auth flow is opened with this
            // configuration so that playback can resume afterwards.
            val streamObject = PlayerPrepareUtil(activity ?: App.context).prepareStreamObject(playerConfiguration)
            if (streamObject == null) {
                openAuthPage(playerConfiguration)
            } else {
                playerLauncher.launch(getActivityPlayerIntent(streamObject))
            }
        }
    }

    /**
     * Only results that carry extras are parsed; a cancelled auth flow without data is ignored.
     */
    private val openPlayerAuthLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        result.data?.extras?.let {
            val openPlayerAuth = ActivityAuthRegStepped.openResultBundle(it)
            onAuthActivityResult(openPlayerAuth)
        }
    }

    /**
     * Only a PlayerConfig result restarts playback, through openPlayer; every other result,
     * including null, is just logged.
     */
    private fun onAuthActivityResult(resultParams: ActivityAuthRegSteppedResultParams?) {
        when (resultParams) {
            is ActivityAuthRegSteppedResultParams.PlayerConfig -> openPlayer(resultParams.playerConfiguration)
            else -> logd("onAuthActivityResult $resultParams", TAG)
        }
    }

    /**
     * With a configuration, the request carries it so the auth flow can return it as a
     * PlayerConfig result; without one, the Empty request is sent.
     */
    private fun openAuthPage(playerConfiguration: PlayerConfiguration? = null) {
        openPlayerAuthLauncher.launch(ActivityAuthRegStepped.getIntentAuth(requireContext(),
            playerConfiguration?.let { ActivityAuthRegSteppedRequestParams.PlayerConfig(playerConfiguration) }
                ?: ActivityAuthRegSteppedRequestParams.Empty
        ))
    }

    /**
     * The player reads the stream under the "STREAM_DATA" key, and IS_TV is false because this
     * launch comes from the home page.
     */
    private fun getActivityPlayerIntent(streamData: StreamData): Intent {
        return Intent(context, ActivityPlayer::class.java)
            .putExtras(
                bundleOf(
                    "STREAM_DATA" to streamData,
                    ActivityPlayer.IS_TV to false
                )
            )
    }

    /**
     * For example, an empty adapter with ONLINE loads rows from scratch, while existing rows, or
     * any state other than ONLINE, only refresh the bound rows.
     */
    private fun updateSignalsStatus(mdsConnectionState: MdsConnectionState) {
        if (isVerticalAdapterEmpty() && mdsConnectionState == MdsConnectionState.ONLINE) {
            loadRows()
        } else {
            updateRows()
        }
    }

    /**
     * The base class runs first; after that the view model fetches rows, and they arrive through
     * showCaseRows.
     */
    override fun loadRows() {
        super.loadRows()
        logd("loadRows", TAG)
        homeViewModel.loadRows()
    }

    /**
     * Only EpgEvent and ChannelItem produce a statistic; other item types send nothing.
     */
    private fun sendEvent(item: Any, name: String, position: Int) {
        if (item is EpgEvent) {
            statisticTvSender.sendStatistic(StatisticGroupIpTv.IpTvEvents.HomePageMDSFeed(item.showId, position = position, name = name))
        } else if (item is ChannelItem) {
            statisticTvSender.sendStatistic(StatisticGroupIpTv.IpTvEvents.HomePageMDSFeed(channelContentId = item.contentId, position = position, name = name))
        }
    }

    private fun updateRows() {
        verticalGridView?.let { verticalGridView ->
            // row 0 dont need to update, it is banners/:-)
            for (i in 1..verticalGridView.childCount) {
                // An index with no child returns null and is skipped by this check.
                val childAt = verticalGridView.getChildAt(i)
                if (childAt != null) {
                    val rowContent = childAt.findViewById<HorizontalGridView>(R.id.row_content)
                    if (rowContent != null) {
                        rowContent.adapter?.run {
                            // The notify is posted to the row view's queue, so it runs after the
                            // current layout pass, and the full range rebinds every item in that
                            // row.
                            rowContent.post {
                                notifyItemRangeChanged(0, this.itemCount)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Trace of the events: selectedPosition 1 sends the recommended event and then the popular
     * event, and uses the ALL category key. Position 2 sends the recommended event twice and uses
     * the view model's key. Any other position uses the ALL key, and 0 sends no event.
     */
    private fun runPlayerForChannel(channel: ChannelItem, categoryType: CategoryType?) {
        val selectedPosition = getSelectedPosition()
        if (selectedPosition > 0) {
            FirebaseHelperImpl.instance.messageBuilder
                .sendEvent(FirebaseHelper.EventRecomendation.RECOMM_RECOMMENDED_CHANNELCARD_PRESSED.event)
        }
        val categoryKey = when (selectedPosition) {
            POPULAR_ROW_INDEX -> {
                FirebaseHelperImpl.instance.messageBuilder
                    .sendEvent(FirebaseHelper.EventRecomendation.RECOMM_POPULAR_CHANNELCARD_PRESSED.event)
                App.instance.channelsProvider.getCategoryKey(Categories.ALL.value)
            }
            RECOMENDATION_ROW_INDEX -> {
                FirebaseHelperImpl.instance.messageBuilder
                    .sendEvent(FirebaseHelper.EventRecomendation.RECOMM_RECOMMENDED_CHANNELCARD_PRESSED.event)
                homeViewModel.getRecommendCategoryKey()
            }
            else -> {
                App.instance.channelsProvider.getCategoryKey(Categories.ALL.value)
            }
        }
        // A null category key becomes an empty string and a null category type becomes NONE. The
        // result of the auth flow comes back through playerLauncher, whose result is ignored.
        PlayerPrepareUtil(requireContext())
            .runPLayerWithAuthResultWaiting(channel, categoryKey.orEmpty(), categoryType ?: CategoryType.NONE, playerLauncher)
    }

    override fun onResume() {
        super.onResume()
        // Reload runs before the statistics so the page is rebuilt on every return while ONLINE.
        reloadRows()
        viewModel.currentPage(AppSatisticPage.RecommendationFragment)
        homeViewModel.sendHomeScreenShowStatistic()
        channelsIntervalUpdateDisposable?.dispose()
        // Only ALL_UPDATE refreshes the visible rows; other update states are ignored.
        channelsIntervalUpdateDisposable =
            IntervalUpdateUtils.addUpdateListener { updateState: UpdateState ->
                if (updateState == UpdateState.ALL_UPDATE) {
                    updateRows()
                }
            }
    }

    override fun onPause() {
        super.onPause()
        // Stops periodic refreshes while the fragment is not in the foreground; onResume
        // subscribes again.
        channelsIntervalUpdateDisposable?.dispose()
    }

    private fun reloadRows() {
        // Offline, the existing rows are kept as they are. Online, every row is removed and
        // pagination is cleared before a fresh load, so the pages restart from the beginning.
        if (viewModel.mdsConnectionStateObserver.value == MdsConnectionState.ONLINE) {
            mainAdapter?.removeItems(0, mainAdapter?.size() ?: 0)
            homeViewModel.clearPagination()
            homeViewModel.loadRows(true)
        }
    }

    private fun onPromotionClicked(restPromotion: RecommendationImpl.Banner.Promotion) {
        // Requires a promotion_frame view in the host activity; if none is found, the click does
        // nothing.
        activity?.findViewById<View>(R.id.promotion_frame)?.let { view ->
            openPromotion(parentFragmentManager, view, restPromotion, restPromotion.description)
        }
    }

    /**
     * Passes the host activity and the event to the shared content-card helper.
     */
    private fun showContentCard(epgEvent: EpgEvent) = showContentCard(activity as Activity, epgEvent)

    companion object {
        val TAG: String = "HomeFragmentImpl"
        const val CACHE_SIZE = 10
        const val BANNER_ROW_INDEX = 0
        // Compared against getSelectedPosition in runPlayerForChannel to pick the category key and
        // analytics event.
        const val POPULAR_ROW_INDEX = 1
        const val RECOMENDATION_ROW_INDEX = 2
    }
}
