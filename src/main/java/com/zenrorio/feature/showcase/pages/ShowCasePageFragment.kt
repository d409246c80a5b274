/*
 * Base fragment for showcase pages built on PaginationRowsFragment. It registers presenters for
 * banner card rows and VOD collection rows, and routes clicks on banners and feed items to content
 * cards, a promotion screen or channel playback. Banner clicks go from the banner row presenter's
 * listener to onBannerItemClickListener, which picks a handler by type; most handlers also report
 * the click through the banner view model. Channel banners go through the view model, whose
 * playerChannel LiveData, observed from onViewCreated, starts the player. The back callback is
 * added on resume and removed on pause, so only the visible page handles back presses.
 */
package com.zenrorio.feature.showcase.pages

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.leanback.widget.Row
import androidx.viewbinding.ViewBinding

import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.feature.banner.BannerFragmentViewModel
import com.zenrorio.feature.home.HomeFragmentImpl
import com.zenrorio.feature.main.IActivityMain
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoBaseObjectVod
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.showcase.PaginationRowsFragment
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.BackPressedFragment
import com.zenrorio.tools.helpers.openPromotion
import com.zenrorio.tools.helpers.runPlayerForChannel
import com.zenrorio.tools.helpers.showContentCard
import com.zenrorio.tools.helpers.constant.BannerType
import com.zenrorio.tools.helpers.constant.Categories
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tools.helpers.model.BannerCardsPositionRow
import com.zenrorio.tools.helpers.model.VodCollectionPositionRow
import com.zenrorio.tv.channels.ChannelItem
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.lifecycleActivity
import com.zenrorio.ui.presenter.row.showcase.BannerListRowPresenter
import com.zenrorio.ui.presenter.row.showcase.NewBannerListRowPresenterImpl
import com.zenrorio.ui.presenter.row.showcase.VodCollectionRowPresenter
import com.zenrorio.vod.model.VodType

import kotlin.LazyThreadSafetyMode

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

abstract class ShowCasePageFragment<T : ViewBinding>(val layoutId: Int) :
    PaginationRowsFragment(), BackPressedFragment, OnItemClickListener {

    /**
     * Lazy so that the abstract bannerType is first read when onViewCreated or a click handler
     * uses the view model, after the subclass has finished construction; reading it eagerly from
     * the base class would see the subclass property before it is initialised.
     */
    private val bannerFragmentViewModel: BannerFragmentViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel(
            parameters = { parametersOf(bannerType) }
        )
    }

    override fun onResume() {
        super.onResume()
        attachOnBackPressedListener()
    }

    override fun onPause() {
        super.onPause()
        detachOnBackPressedListener()
    }


    final override fun attachOnBackPressedListener() {
        callBack.isEnabled = true
        // A fresh registration on every resume, paired with the remove in onPause. isEnabled is
        // set again in case a delegated back press left it off.
        requireActivity().onBackPressedDispatcher.addCallback(callBack)
    }

    final override fun detachOnBackPressedListener() {
      callBack.remove()
    }

    /**
     * Must stay declared above the init block: initialisers run in declaration order, and the init
     * block hands this listener to the banner presenter, so moving it below would pass null.
     */
    private val onBannerClickListener: BannerListRowPresenter.OnBannerItemClickedListener =
        object : BannerListRowPresenter.OnBannerItemClickedListener {
            override fun onBannerClicked(
                bannerObject: RecommendationImpl.Banner,
                selectedPosition: Int,
                rowPosition: Int
            ) {
                Log.d(HomeFragmentImpl.TAG, "onBannerClicked: $bannerObject $selectedPosition")
                // Only rowPosition is forwarded; selectedPosition is used just for logging.
                onBannerItemClickListener(bannerObject as RecommendationImpl,rowPosition)
            }

        }

    final override val callBack: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Delegates to the activity only when the grid is on its first row and nothing inside
            // this fragment holds focus. For example, a back press on row 3 scrolls to row 0 and
            // reselects this page's tab, and a second press then reaches the activity.
            if (verticalGridView.selectedPosition == 0 && requireView().findFocus() == null) {
                // The callback is disabled while delegating, so the dispatcher does not route the
                // activity's back press straight back into this handler.
                isEnabled = false
                requireActivity().onBackPressed()
                isEnabled = true
            } else {
                verticalGridView.setSelectedPosition(0)
                (lifecycleActivity as? IActivityMain)?.setCurrentTab(currentPage)
            }
        }
    }

    init {
        // Rows are matched to presenters by class, so a BannerCardsPositionRow added to the
        // adapter is drawn by the new banner presenter.
        rowsPresenterSelector
            .addClassPresenter(BannerCardsPositionRow::class, newBannerListRowPresenter())
            .addClassPresenter(VodCollectionPositionRow::class, vodCollectionListRowPresenter())
    }


    abstract val currentPage: Pages
    abstract val bannerType: BannerType

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // Up navigation from the container moves focus to the banner categories strip.
            // onViewCreated sets the same target on the root view and the grid.
            container?.nextFocusUpId = R.id.ll_banner_categories

            return super.onCreateView(inflater, container, savedInstanceState)
        }

        /**
         * Elvis binds tighter than ==, so this reads (itemCount ?: 0) == 0 and is true when there
         * is no adapter at all.
         */
        protected fun isVerticalAdapterEmpty() = verticalGridView.adapter?.itemCount ?: 0 == 0


        private fun newBannerListRowPresenter(): NewBannerListRowPresenterImpl {
            return NewBannerListRowPresenterImpl(onBannerClickListener)
        }

        private fun vodCollectionListRowPresenter(): VodCollectionRowPresenter {
            return VodCollectionRowPresenter()
        }

        override fun onItemClicked(item: Any, row: Row) {
            // Every row reaching this listener must be a PositionRow, or the cast throws
            // ClassCastException; its position is passed on as the row index.
            onFeedItemClickListener(item, row.headerItem.name, (row as PositionRow).position)
        }

        /**
         * Both serial types open a Serial card and MOVIE opens a Movie card. Any other type is
         * ignored, and a null name becomes an empty string.
         */
        open fun onVodClicked(item: IpVod, rowName: String?, rowPosition: Int) {
            when (item.vodType) {
                VodType.SERIAL_WITH_SEASON, VodType.SERIAL_WITHOUT_SEASON -> {
                    openVodContentCard(
                        MoreInfoPayload.Serial(
                            metadataId = item.metadataId,
                            name = item.name ?: "",
                            verticalPosterUrl = item.posterUrl
                        )
                    )
                }
                VodType.MOVIE -> {
                    openVodContentCard(
                        MoreInfoPayload.Movie(
                            metadataId = item.metadataId,
                            name = item.name ?: "",
                            verticalPosterUrl = item.posterUrl
                        )
                    )
                }
                else -> {}
            }
        }

    /**
     * Opens the details screen as a new activity with the payload packed by
     * ActivityMoreInfo.newBundle.
     */
    protected fun openVodContentCard(item: MoreInfoPayload) {
        startActivity(
            Intent(requireContext(), ActivityMoreInfo::class.java).putExtras(
                ActivityMoreInfo.newBundle(item)
            )
        )
    }

    protected fun clearAll() {
        mainAdapter?.clear()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onItemViewClickedListener = onItemClickedListener
        verticalGridView?.isNestedScrollingEnabled = false
        verticalGridView?.setVerticalSpacing(resources.getDimensionPixelSize(R.dimen.showcase_vertical_spacing))


        view.nextFocusUpId = R.id.ll_banner_categories
        verticalGridView?.nextFocusUpId = R.id.ll_banner_categories
        // A cache size of zero keeps no detached row views aside, so rows scrolled back into view
        // are rebound rather than reused as they were.
        verticalGridView?.setItemViewCacheSize(0)


        // Tied to the view lifecycle so the observer is dropped when the view is destroyed and
        // re-added on the next onViewCreated.
        bannerFragmentViewModel.playerChannel.observe(viewLifecycleOwner) {
            openPlayerForChannel(it)
        }
    }

    override fun onBannerItemClickListener(item: RecommendationImpl, rowPosition: Int) {
        logd("onBannerClicked $item", TAG)
        // Program banners report their own position instead of rowPosition, and types not listed
        // here are silently ignored.
        when (item) {
            is IpVod -> onBannerVodClicked(item, rowPosition)
            is EpgEvent -> onBannerProgramClicked(item, item.position)
            is RecommendationImpl.Banner.Channel -> onBannerChannelClicked(item)
            is RecommendationImpl.Banner.Promotion -> onBannerPromotionClicked(item)
            else -> {}
        }
    }

        /**
         * The analytics event is sent for every VOD type, including those that open no card, and a
         * null metadataId is sent as an empty string.
         */
        private fun onBannerVodClicked(bannerObjectImpl: IpVod, rowPosition: Int) {
            when (bannerObjectImpl.vodType) {
                VodType.SERIAL_WITH_SEASON, VodType.SERIAL_WITHOUT_SEASON -> {
                    onSerialClicked(bannerObjectImpl)
                }
                VodType.MOVIE -> {
                    onFilmClicked(bannerObjectImpl)
                }
                else -> {
                }
            }
            bannerFragmentViewModel.sendVodBannerClickedEvent(
                bannerObjectImpl.metadataId.orEmpty(),
                rowPosition,
                bannerObjectImpl.position
            )
        }

        /**
         * Films go through the generic MoreInfo bundle mapping with the VOD_SEARCH_ITEM_VOD
         * constant, which is a different VodType from the imported enum. Serials use
         * ActivityMoreInfo.newBundle instead.
         */
        private fun onFilmClicked(bannerObjectImpl: IpVod) {
            showContentCard(
                requireActivity(), Bundle().toMoreInfoBundle(
                    com.zenrorio.tools.helpers.constant.VodType.VOD_SEARCH_ITEM_VOD, MoreInfoBaseObjectVod(
                        bannerObjectImpl.metadataId,
                        bannerObjectImpl.name,
                        bannerObjectImpl.posterUrl,
                    )
                )
            )
        }

        private fun onSerialClicked(bannerObjectImpl: IpVod) {

            showContentCard(
                requireActivity(),
                ActivityMoreInfo.newBundle(
                    MoreInfoPayload.Serial(
                        metadataId = bannerObjectImpl.metadataId,
                        name = bannerObjectImpl.name ?: "",
                        verticalPosterUrl = bannerObjectImpl.posterUrl
                    )
                )
            )
        }

        private fun onBannerPromotionClicked(bannerObjectImpl: RecommendationImpl.Banner.Promotion) {

            // If the activity is gone or has no promotion_frame view, the click does nothing.
            lifecycleActivity?.findViewById<View>(R.id.promotion_frame)?.let { frameLayout ->

                openPromotion(
                    parentFragmentManager,
                    frameLayout,
                    bannerObjectImpl,
                    bannerObjectImpl.description
                )
            }

        }

        private fun onBannerProgramClicked(bannerObjectImpl: EpgEvent, position: Int) {
            showContentCard(requireActivity(), bannerObjectImpl)
            bannerFragmentViewModel.sendIPTVBannerProgramEvent(
                bannerObjectImpl.showId,
                position
            )
        }

        private fun onBannerChannelClicked(bannerObjectImpl: RecommendationImpl.Banner.Channel) {

            // The channel id is null when the banner has no relationships, and that null is passed
            // on unchanged to both view model calls.
            val channelId = bannerObjectImpl.relationships?.channel

            bannerFragmentViewModel.onChannelClicked(channelId)
            bannerFragmentViewModel.sendIPTVBannerChannelEvent(
                channelId,
                bannerObjectImpl.position
            )
        }

        private fun openPlayerForChannel(channelItem: ChannelItem) {
            runPlayerForChannel(
                requireActivity(),
                channelItem,
                App.instance.channelsProvider.getCategoryKey(Categories.ALL.value)
            )
        }

    companion object {
        /**
         * Used by logd in onBannerItemClickListener; the banner listener above logs under
         * HomeFragmentImpl.TAG instead.
         */
        private const val TAG = "ShowCasePageFragment"
    }
}
