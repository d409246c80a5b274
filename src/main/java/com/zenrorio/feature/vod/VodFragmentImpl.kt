/*
 * Shows the VOD showcase rows, forwards item clicks to a fragment-scoped view model, and opens
 * detail or grid activities when that view model emits on programData. Clicks never navigate
 * directly: onFeedItemClickListener hands the item to vodViewModel, and navigation happens only in
 * openActivityByItemType when programData emits. Rows are requested through loadRows only while
 * the vertical adapter is empty. That check runs on resume and whenever either connection observer
 * reports ONLINE. The rows come back through showCaseRows into onRowsReceived. Time updates are
 * switched on in onResume and off in onPause, so they only run while the page is in the
 * foreground.
 */
package com.zenrorio.feature.vod

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf

import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.databinding.FragmentShowcaseBinding
import com.zenrorio.feature.grid.GridActivity
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.main.viemodel.ActivityMainViewModel
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgramObjectImpl
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.showcase.pages.ShowCasePageFragment
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.vod.VodFragmentStatisticType
import com.zenrorio.feature.vod.VodFragmentViewModel.Grid
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.helpers.constant.BannerType
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tools.helpers.model.ArrowNext
import com.zenrorio.tools.helpers.model.ArrowNextTyped
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.vod.model.VodType

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

open class VodFragmentImpl : ShowCasePageFragment<FragmentShowcaseBinding>(R.layout.fragment_showcase), VodFragment,
        KoinComponent {

    override val bannerType: BannerType = BannerType.VOD

    /**
     * Scoped to the host activity, so connection state and page tracking are shared with it rather
     * than owned by this fragment.
     */
    protected val activityViewModel by sharedViewModel<ActivityMainViewModel>()
    /**
     * Fragment-scoped; open so a subclass can supply a different VodFragmentViewModel.
     */
    open val vodViewModel: VodFragmentViewModel by viewModel<VodFragmentViewModelImpl>()

    override val currentPage: Pages = Pages.VodShowcase

    /**
     * Paging stops when the view model reports its last page.
     */
    override fun isLastPage(): Boolean = vodViewModel.isLastPage

    /**
     * Each recognised type goes to its own view model handler. The actual screen is opened later
     * from programData. Any other item is only logged.
     */
    override fun onFeedItemClickListener(item: Any, rowName: String?, rowPosition: Int) {
        when (item) {
            is EpgEvent -> vodViewModel.epgItemClicked(item)
            is IpVod -> vodViewModel.vodItemClicked(item)
            is RecommendationImpl.Genre -> vodViewModel.genreClicked(item)
            is ArrowNext -> vodViewModel.onArrowNextCLicked(item)
            is ArrowNextTyped<*> -> vodViewModel.onArrowNextTypedClicked(item)
            is RecommendationImpl.VodCollection -> vodViewModel.onVodCollectionClicked(item)
            else -> loge("clickedItem not recognized $item", TAG)

        }
    }

    /**
     * Puts the bundle into the intent extras and uses plain startActivity, so nothing is returned
     * to this fragment.
     */
    override fun startMoreInfActivityForResult(bundle: Bundle) =
            Intent(context, ActivityMoreInfo::class.java)
                    .apply { putExtras(bundle) }
                    .let { startActivity(it) }

    /**
     * Receives programData values. Grid.ArrowNextField and Grid.ArrowNext<*> go to different
     * handlers. A value of any unlisted type is ignored without logging.
     */
    private fun openActivityByItemType(programData: Any) {
        when (programData) {
            is IpVod -> onVodItemClicked(programData)
            is EpgEvent -> onCatchupClicked(programData)
            is Grid.ArrowNextField -> onArrowNextClicked(programData)
            is Grid.GridGenreField -> onGenreClicked(programData)
            is Grid.ArrowNext<*> -> onArrowNextClick(programData)
            is RecommendationImpl.VodCollection -> onVodCollectionClicked(programData)
        }
    }

    /**
     * Uses the "GridPayload" key, the same one used by onArrowNextClicked and
     * onVodCollectionClicked when starting GridActivity.
     */
    protected open fun onGenreClicked(item: Grid.GridGenreField) {
        GridPayload.GridGenre(item.name, item.id)
                .let { bundleOf("GridPayload" to it) }
                .let(::startGridActivity)
    }

    /**
     * The VodType passed here is the tools constant VOD_CATCHUP, not the vod.model VodType
     * imported above. The event is wrapped in PlayerEpgEvent and then in
     * MoreInfoProgramObjectImpl.
     */
    private fun onCatchupClicked(program: EpgEvent) {
        Bundle().toMoreInfoBundle(
                com.zenrorio.tools.helpers.constant.VodType.VOD_CATCHUP,
                MoreInfoProgramObjectImpl(
                        PlayerEpgEvent(program)
                )
        ).let(::startMoreInfActivityForResult)
    }

    /**
     * Forwards the arrow's payload unchanged under the "GridPayload" key.
     */
    protected open fun onArrowNextClicked(item: Grid.ArrowNextField) {
        bundleOf("GridPayload" to item.payload)
                .let(::startGridActivity)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> onArrowNextClick(arrowNext: Grid.ArrowNext<T>) {
        runCatching {
            Intent(requireContext(), GridActivityTyped::class.java)
                    .apply {
                        (arrowNext.payload as? GridPayload.GridVodCollection)?.apply {
                            // Paging starts at count 0 and offset 0. The type string is the simple
                            // class name of VodCollection, and a null name becomes "".
                            GridTypedPayload.VodCollectionsPayload(
                                    PaginationImpl(count = 0, offset = 0), RecommendationImpl.VodCollection::class.java.simpleName,
                                    name ?: "",
                                    feedId
                            )
                                    .let {
                                        putExtras(
                                                GridActivityTyped.buildBundle(
                                                        it
                                                )
                                        )
                                    }
                        }

                    }
                    .let { startActivity(it) }
        }
    }

    private fun onVodItemClicked(program: IpVod) {

        // Both serial types open a Serial card and MOVIE opens a Movie card. Any other type does
        // nothing. A null name is replaced by "" in both cases.
        when (program.vodType) {

            VodType.SERIAL_WITH_SEASON,
            VodType.SERIAL_WITHOUT_SEASON -> openVodContentCard(
                    MoreInfoPayload.Serial(
                            metadataId = program.metadataId,
                            name = program.name ?: "",
                            verticalPosterUrl = program.posterUrl
                    )
            )
            VodType.MOVIE -> openVodContentCard(
                    MoreInfoPayload.Movie(
                            metadataId = program.metadataId,
                            name = program.name ?: "",
                            verticalPosterUrl = program.posterUrl
                    )
            )
            else -> {}
        }
    }

    /**
     * Passes the collection's name, id and position to GridActivity as GridVodCollectionItems.
     */
    private fun onVodCollectionClicked(data: RecommendationImpl.VodCollection) {
        bundleOf(
                "GridPayload" to
                        GridPayload.GridVodCollectionItems(
                                name = data.name,
                                collectionId = data.collectionId,
                                position = data.position,
                        )
        ).let(::startGridActivity)
    }

    override fun startGridActivity(bundle: Bundle) = Intent(context, GridActivity::class.java)
            .apply { putExtras(bundle) }
            .let { startActivity(it) }


    /**
     * Each observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and is
     * registered again if the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A connection change reported by the activity can trigger the first load of rows; see
        // updateSignalsStatus.
        activityViewModel.mdsConnectionStateObserver.observe(viewLifecycleOwner) {
            updateSignalsStatus(it)
        }

        vodViewModel.programData.observe(viewLifecycleOwner) {
            openActivityByItemType(it)
        }

        // true shows the progress bar and false hides it.
        vodViewModel.progressBarVisibility.observe(viewLifecycleOwner) {
            it.then(
                    yes = ::showProgressBar,
                    no = ::hideProgressBar
            )
        }

        // Uses the same empty-and-ONLINE rule as the activity's connection observer.
        vodViewModel.notifyConnectionLost.observe(viewLifecycleOwner) { it ->
            updateSignalsStatus(it)
        }

        // The emitted value is ignored; every emission calls onAllRowsEmpty.
        vodViewModel.allEmptyError.observe(viewLifecycleOwner) {
            onAllRowsEmpty()
        }

        vodViewModel.blockGridFocus.observe(viewLifecycleOwner) { isBlocked ->
            blockGridFocus(isBlocked)
        }
        vodViewModel.showCaseRows
                .observe(viewLifecycleOwner) {
                    onRowsReceived(it)
                }

    }

    /**
     * Blocking clears both focus flags, including touch mode. Nothing happens while
     * verticalGridView is null.
     */
    private fun blockGridFocus(isBlocked: Boolean) {
        verticalGridView?.isFocusable = isBlocked.not()
        verticalGridView?.isFocusableInTouchMode = isBlocked.not()
    }

    /**
     * reloadData runs first so an empty page starts loading before statistics are sent. Time
     * updates started here are stopped in onPause.
     */
    override fun onResume() {
        super.onResume()
        reloadData()
        setOPenPageStatistic()
        vodViewModel.enableTimeUpdate()
    }

    /**
     * Open so a subclass can report a different page or statistic type.
     */
    protected open fun setOPenPageStatistic() {
        activityViewModel.currentPage(AppSatisticPage.VodFragment)
        vodViewModel.sendStatistic(VodFragmentStatisticType.ScreenOpened)
    }

    override fun onPause() {
        super.onPause()
        vodViewModel.disableTimeUpdate()
    }

    protected open fun updateSignalsStatus(state: MdsConnectionState) {
        // Loads only when both conditions hold. An OFFLINE state, or an adapter that already has
        // rows, leaves the page unchanged, so a reconnect does not reload rows already shown.
        if (isVerticalAdapterEmpty() && state == MdsConnectionState.ONLINE) {
            loadRows()
        }
    }

    /**
     * Called from onResume, so returning to a page that already has rows does not refetch them.
     */
    private fun reloadData() {
        if (isVerticalAdapterEmpty()) {
            loadRows()
        }
    }

    /**
     * The base class step runs before the view model starts fetching every row.
     */
    override fun loadRows() {
        super.loadRows()
        vodViewModel.loadAll()
    }

    /**
     * Rebinds every row instead of changing the grid's position.
     */
    override fun moveToInitialPosition() {
        verticalGridView?.adapter?.notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "VodFragmentImpl"
    }

    /**
     * Passes the no-internet flag through to the shared activity view model.
     */
    override fun notifyActivityViewModelThatConnectionLost(isNoInternetConnection: Boolean) {
        activityViewModel.connectionLost(isNoInternetConnection)
    }
}
