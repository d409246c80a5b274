/*
 * Builds a base for leanback vertical-grid screens that wraps the grid in a showcase layout with
 * its own progress bar, back and action buttons and an error view. Subclasses supply loadAll and
 * the grid view model, whose title, data, error and progress streams are observed in onViewCreated
 * and drawn here. Data arrives as pages appended to the grid's adapter, and a scroll listener asks
 * for the next page until the view model reports the last one. Clicks on items turn into intents
 * for the more-info or grid screens. The companion maps a GridPayload stored in a Bundle to the
 * matching concrete grid fragment.
 */
package com.zenrorio.feature.grid

import com.zenrorio.util.lifecycleActivity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.VerticalGridPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView

import com.zenrorio.R
import com.zenrorio.feature.grid.myfilms.FragmentMyFilmsGrid
import com.zenrorio.feature.grid.search.FragmentProgramGroupGrid
import com.zenrorio.feature.grid.tv.FragmentCatchupFeedsGrid
import com.zenrorio.feature.grid.vod.FragmentMoreInfoVodGrid
import com.zenrorio.feature.grid.vod.FragmentVodFeedsGrid
import com.zenrorio.feature.grid.vod.FragmentVodGenreItemsGrid
import com.zenrorio.feature.grid.vod.collection.FragmentVodCollectionContentItemsGrid
import com.zenrorio.feature.grid.vod.collection.FragmentVodCollectionsGrid
import com.zenrorio.feature.grid.vod.genres.FragmentAllGenresItemsGrid
import com.zenrorio.feature.grid.watch.favorite.FavoriteGrid
import com.zenrorio.feature.grid.watch.history.FragmentWatchHistoryGrid
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgramObjectImpl
import com.zenrorio.feature.persons.entrievods.PersonPostVodsGridFragment
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.router.FragmentView
import com.zenrorio.feature.services.entire.EntireServiceGridFragment
import com.zenrorio.feature.statistic.pages.grid.GridVodStatisticType
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tools.helpers.model.GridError
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.custom.ActionButton
import com.zenrorio.ui.custom.ActionButtonFocusSearchListener
import com.zenrorio.vod.model.BaseVodData
import com.zenrorio.vod.model.VodType

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent

abstract class AbstractFragmentGridFactory : VerticalGridSupportFragment(), GridFragment, FragmentView, KoinComponent {

    /**
     * Always true here, so updateSpacing applies the spacing on every view creation.
     */
    private val enable: Boolean = true

    /**
     * Open spacings are only read by updateSpacing during onViewCreated, so an override takes
     * effect for each new view.
     */
    protected open val horizontalSpacing: Int = DEFAULT_HORIZONTAL_SPACING

    protected open val verticalSpacing: Int = DEFAULT_VERTICAL_SPACING

    protected val viewModel: GridActivityViewModel by sharedViewModel()

    /**
     * The presenter is built while the base class is being constructed, so numberOfColumns is read
     * before any subclass fields are initialized; an override has to return its value without
     * relying on subclass state.
     */
    init {
        gridPresenter = object : VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false) {
            init {
                shadowEnabled = false
                numberOfColumns = this@AbstractFragmentGridFactory.numberOfColumns
                enableChildRoundedCorners(false)
            }
        }
    }

    abstract fun loadAll()

    /**
     * Shifts where the grid keeps the focused row each time the selection changes, using
     * getAlignment for the newly selected position.
     */
    private val childSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            verticalGridLeanback?.windowAlignmentOffsetPercent = getAlignment(position)
        }
    }

    /**
     * The row index is position divided by the column count, so with 5 columns position 3 is in
     * row 0 and position 7 in row 1; the first row gets one offset and every later row the other.
     */
    protected open fun getAlignment(position: Int) =
        (position / gridPresenter.numberOfColumns > 0).then(
            VERTICAL_OFFSET_NORMAL,
            VERTICAL_OFFSET_LARGE
        )

    /**
     * Forwards to the shared activity view model, so the lost-connection state is handled once for
     * the hosting activity.
     */
    override fun notifyActivityViewModelThatConnectionLost(isNoInternetConnection: Boolean) =
        viewModel.connectionLost(isNoInternetConnection)

    /**
     * Wraps the grid into the showcase layout and adds the custom progress bar.
     *
     * @see showcase_wrapper.xml
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The wrapper is inflated without attaching; the default leanback grid view is then nested
        // inside it, followed by the progress bar, so the bar comes after the grid in child order.
        val view = inflater.inflate(R.layout.showcase_wrapper, container, false)
        (view as? ViewGroup)?.run {
            addView(super.onCreateView(inflater, this, savedInstanceState))
            setCustomProgressBar(this)
        }

        view?.setBackgroundColor(ResourceHelper.getColor(R.color.backgroundPrimary))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setMaxItemsInRow creates the pagination listener that is attached a few
        // steps below, and the buttons looked up here exist only once the wrapper view is in
        // place.
        updateOffset()
        setClickToBtnBack()
        setMaxItemsInRow(gridPresenter.numberOfColumns)
        initActionButtonFocuses()
        configureProgressBar()

        // Re-applies the grid's layout params with START gravity; the cast assumes the grid's
        // parent gives it FrameLayout.LayoutParams and throws otherwise.
        verticalGridLeanback?.run {
            layoutParams = verticalGridLeanback?.layoutParams?.let { layoutParam ->
                (layoutParam as FrameLayout.LayoutParams).apply { gravity = Gravity.START }
            }
        }
        verticalGridLeanback?.setOnChildViewHolderSelectedListener(childSelectedListener)
        // Normally uses the listener built by setMaxItemsInRow; the fallback creates one without
        // the column count set.
        verticalGridLeanback?.addOnScrollListener(paginationScrollListener ?: getPaginationsOnScrollListener())
        updateSpacing()
        onItemViewClickedListener = onItemClicked

        // loadAll runs in onCreate and again every time the connection state becomes ONLINE, so it
        // can run several times over the fragment's life.
        viewModel.mdsConnectionStateObserver.observe(viewLifecycleOwner) { state ->
            if (state == MdsConnectionState.ONLINE) {
                loadAll()
            }
        }
        // All four observers are bound to the view lifecycle, so they stop when the view is
        // destroyed and are registered anew with the next view.
        gridViewModel.titleObserver.observe(viewLifecycleOwner, ::setTitle)
        gridViewModel.dataObserver.observe(viewLifecycleOwner, ::setSerialData)
        gridViewModel.errorObserver.observe(viewLifecycleOwner, ::showError)
        gridViewModel.showProgressBar.observe(viewLifecycleOwner, ::toggleProgressBar)
    }

    private fun configureProgressBar() {
        // A zero delay makes the progress bar appear as soon as show is called.
        progressBarManager.setInitialDelay(PROGRESS_BAR_INITIAL_DELAY)
    }

    /**
     * The pagination listener holds the old grid view, so it is detached and dropped here;
     * onViewCreated builds a fresh one for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        verticalGridLeanback?.clearOnScrollListeners()
        paginationScrollListener = null
    }

    /**
     * Keeps D-pad focus among the two buttons and the grid; while the grid is empty, directions
     * that would leave the buttons keep focus on the current button instead of falling through to
     * the default search.
     */
    private fun initActionButtonFocuses() {
        btnBack?.let {
            it.setOnFocusSearchListener(object : ActionButtonFocusSearchListener() {
                override fun onFocusSearch(direction: Int): View? {
                    return when {
                        // Returning null lets the system pick the next view, which is only allowed
                        // when the grid has items to land on.
                        direction == View.FOCUS_RIGHT -> btnAction
                        checkIfGridNotEmpty() -> null
                        else -> btnBack
                    }
                }
            })
        }
        btnAction?.let {
            it.setOnFocusSearchListener(object : ActionButtonFocusSearchListener() {
                override fun onFocusSearch(direction: Int): View? {
                    return when {
                        // Right and up have nowhere to go from the action button, so focus stays
                        // put; left returns to the back button.
                        direction in arrayOf(View.FOCUS_RIGHT, View.FOCUS_UP) -> btnAction
                        direction == View.FOCUS_LEFT -> btnBack
                        checkIfGridNotEmpty() -> null
                        else -> btnAction
                    }
                }
            })
        }
    }

    /**
     * Elvis binds tighter than the comparison, so a missing adapter counts as size 0 and the grid
     * is empty.
     */
    protected fun checkIfGridNotEmpty() = adapter?.size() ?: 0 > 0

    /**
     * The bar is added to the wrapper view and registered with progressBarManager, which then
     * drives it through show and hide.
     */
    private fun setCustomProgressBar(view: View) {
        layoutInflater.inflate(
            R.layout.custom_grid_horizontal_progress_bar, view as? ViewGroup, false
        ).apply {
            (view as? ViewGroup)?.addView(this)
        }.also {
            progressBarManager.setProgressBarView(it)
        }
    }

    private fun toggleProgressBar(showProgress: Boolean) {
        logd("toggleProgressBar [$showProgress]", TAG)
        if (showProgress) {
            progressBarManager.show()
        } else {
            progressBarManager.hide()
        }
    }

    private fun setClickToBtnBack() =
        btnBack?.setOnClickListener { viewModel.uiBtnBackClicked() }


    /**
     * Aligning to the high edge lets the selection listener's percent offset decide where the
     * focused row sits.
     */
    private fun updateOffset() = verticalGridLeanback?.setWindowAlignment(BaseGridView.WINDOW_ALIGN_HIGH_EDGE)

    private fun updateSpacing() {
        if (enable) {
            verticalGridLeanback?.setVerticalSpacing(verticalSpacing)
            verticalGridLeanback?.setHorizontalSpacing(horizontalSpacing)
            verticalGridLeanback?.setVerticalScrollBarEnabled(true)
        }
    }

    /**
     * Runs after the grid's pending work via post. The first batch fills objectAdapter and
     * installs it as the adapter; later batches are appended at the current end, so pages
     * accumulate in arrival order.
     */
    private fun setList(list: List<Any>) {
        verticalGridLeanback?.post {
            if (adapter == null) {
                objectAdapter.addAll(0, list)
                adapter = objectAdapter
            } else {
                objectAdapter.addAll(adapter.size(), list)
            }

        }
    }

    /**
     * A non-empty page clears any error and appends. An empty page only shows the empty-grid error
     * when the grid has no children yet, so an empty later page leaves loaded items alone. The
     * entrance transition prepared in onCreate is started in both cases.
     */
    override fun setSerialData(resources: List<Any>) {
        if (resources.isNotEmpty()) {
            removeError()
            setList(resources)
        } else if (verticalGridLeanback?.childCount == 0) {

            btnBack?.let {
                it.requestFocus()
                // With no items below, down-navigation from the back button is pinned to itself.
                it.nextFocusDownId = it.id
            }
            showError(GridError(R.layout.error_grid))
        }
        startEntranceTransition()
    }

    /**
     * Maps a clicked item to the screen it opens by its type; any other type yields null and the
     * click does nothing.
     */
    protected open fun getIntent(any: Any): Intent? {
        return when (any) {
            is EpgEvent -> onEpgClicked(any)
            is BaseVodData -> onVodClicked(any)
            is RecommendationImpl.VodCollection -> onVodCollectionClicked(any)
            else -> null
        }
    }

    /**
     * Starts the intent only when the fragment has an activity; a null intent skips the click.
     */
    protected open val onItemClicked = OnItemViewClickedListener { _, item, _, _ ->
        getIntent(item)?.let {
            lifecycleActivity?.startActivity(it)
        }
    }

    /**
     * Sent with VOD click statistics; subclasses override it to report a different placement.
     */
    protected open val currentPlace: ButtonPlace = ButtonPlace.CONTENT_GRID

    /**
     * Reports the click with the metadata id, or an empty id when it is missing, then builds a
     * more-info bundle. Episode and both serial types open as a serial, every other VOD type as a
     * movie.
     */
    private fun onVodClicked(item: BaseVodData) = Intent(
        lifecycleActivity,
        ActivityMoreInfo::class.java
    ).apply {
        viewModel.sendStatistic(
            GridVodStatisticType.VodItemClicked(
                item.metadataId.orEmpty(),
                currentPlace
            )
        )
        val bundle = when (item.vodType) {
            VodType.EPISODE,
            VodType.SERIAL_WITH_SEASON,
            VodType.SERIAL_WITHOUT_SEASON -> {
                ActivityMoreInfo.newBundle(
                    MoreInfoPayload.Serial(
                        item.metadataId,
                        item.name.orEmpty(),
                        item.verticalPosterUrl
                    )
                )
            }
            else -> {
                ActivityMoreInfo.newBundle(
                    MoreInfoPayload.Movie(
                        item.metadataId,
                        item.name.orEmpty(),
                        item.verticalPosterUrl
                    )
                )
            }
        }
        putExtras(bundle)
    }

    /**
     * Opens another grid screen whose payload is stored under the same PAYLOAD key that
     * getInstance(Bundle) reads back.
     */
    private fun onVodCollectionClicked(item: RecommendationImpl.VodCollection) =
        Intent(
            context,
            GridActivity::class.java
        ).apply {
            putExtras(
                bundleOf(
                    PAYLOAD to GridPayload.GridVodCollectionItems(
                        item.name,
                        item.collectionId,
                        item.position
                    )
                )
            )
        }

    /**
     * Programme guide events open more-info as catch-up content, wrapped as a player EPG event.
     */
    private fun onEpgClicked(any: EpgEvent) = Intent(
        lifecycleActivity,
        ActivityMoreInfo::class.java
    ).apply {
        putExtras(
            Bundle().toMoreInfoBundle(
                com.zenrorio.tools.helpers.constant.VodType.VOD_CATCHUP,
                MoreInfoProgramObjectImpl(PlayerEpgEvent(any))
            )
        )
    }

    private var paginationScrollListener: PaginationScrollListener? = null

    /**
     * Keeps the listener built here so onViewCreated can attach it, with the column count it uses
     * to measure rows.
     */
    private fun setMaxItemsInRow(columnsCount: Int) {
        paginationScrollListener = getPaginationsOnScrollListener().apply { maxItemsInRow = columnsCount }
    }

    /**
     * Needs the grid view to exist, so it may only be called after onCreateView; each callback
     * reads the fragment's current state rather than a copy.
     */
    private fun getPaginationsOnScrollListener(): PaginationScrollListener =
        object : PaginationScrollListener(verticalGridLeanback!!) {
            override fun loadMoreItems() = this@AbstractFragmentGridFactory.onPagination()
            override fun isLastPage() = this@AbstractFragmentGridFactory.isLastPage()
            override val isLoading get() = this@AbstractFragmentGridFactory.isLoading
        }

    /**
     * With no pagination info the grid is never treated as on its last page.
     */
    protected open fun isLastPage() = gridViewModel.pagination?.isLastPage ?: false

    internal val isLoading get() = gridViewModel.isLoading

    /**
     * The arguments are read before loadAll so the first load sees the payload;
     * prepareEntranceTransition pairs with startEntranceTransition in setSerialData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prepareEntranceTransition()
        arguments?.run {
            getArgumentsFromBundle(this)
        }
        loadAll()
    }

    /**
     * These views are looked up again on each access through requireView, so they throw if used
     * before onCreateView returns or after the view is destroyed.
     */
    final override val verticalGridLeanback: VerticalGridView? get() {
        return requireView().findViewById(R.id.browse_grid)
    }

    final override val btnBack get() =
        requireView().findViewById<ActionButton?>(R.id.btnBack)

    final override val btnAction get() =
        requireView().findViewById<ActionButton?>(R.id.btnAction)

    override fun setTitle(title: String) =
        setTitle(title as CharSequence)

    /**
     * An error layout is only added while the grid adapter has no items; any earlier error view is
     * removed first so at most one carries errorID. The progress bar is disabled whether or not
     * the error is shown.
     */
    override fun showError(error: GridError) {
        val itemCount = verticalGridLeanback?.adapter?.itemCount ?: 0
        if (itemCount <= 0) {
            removeError()
            (requireView() as? ViewGroup)?.let { rootView ->
                LayoutInflater.from(lifecycleActivity)
                    .inflate(error.layoutId, view as ViewGroup, false).apply {
                        // The fixed id is what removeError searches for.
                        id = errorID
                        findViewById<ImageView?>(R.id.errorIcon)?.setImageDrawable(
                            ContextCompat.getDrawable(requireContext(), errorIcon)
                        )
                        findViewById<AppCompatTextView?>(R.id.message)?.text = error.message
                        rootView.addView(this)
                    }
            }
        }
        progressBarManager.disableProgressBar()
    }

    /**
     * Removes the error view found by errorID, if any, then asks for a new layout pass, since
     * removeViewInLayout alone does not request one.
     */
    private fun removeError() {
        with(requireView() as ViewGroup) {
            findViewById<View?>(errorID)?.run {
                removeViewInLayout(this)
                requestLayout()
            }
        }
    }

    /**
     * Subclasses override this to change the drawable shown in the error view.
     */
    @DrawableRes
    protected open val errorIcon: Int = R.drawable.error

    companion object : GridCompanion {
        /**
         * Single key shared by buildPayload, openBundle, getInstance(Bundle) and the collection
         * click intent.
         */
        private const val PAYLOAD = "GridPayload"
        val TAG = AbstractFragmentGridFactory::class.java.simpleName
        private const val VERTICAL_OFFSET_LARGE = 55f
        private const val VERTICAL_OFFSET_NORMAL = 50f
        private const val DEFAULT_HORIZONTAL_SPACING = 40
        private const val DEFAULT_VERTICAL_SPACING = 106
        private const val DEFAULT_NUMBER_OF_COLUMNS = 5
        private const val PROGRESS_BAR_INITIAL_DELAY = 0L

        /**
         * Chooses the fragment class by payload subtype; a genre payload with isArrowNext opens
         * the all-genres grid, otherwise the genre items grid.
         */
        override fun getInstance(payload: GridPayload): VerticalGridSupportFragment {
            return when (payload) {
                is GridPayload.GridVOD -> FragmentVodFeedsGrid.getInstance(payload)
                is GridPayload.GridVodCollection -> FragmentVodCollectionsGrid.getInstance(payload)
                is GridPayload.GridVodCollectionItems -> FragmentVodCollectionContentItemsGrid.getInstance(
                    payload
                )
                is GridPayload.GridCatchup -> FragmentCatchupFeedsGrid.getInstance(payload)
                is GridPayload.GridGenre -> when {
                    payload.isArrowNext -> FragmentAllGenresItemsGrid.getInstance(payload)
                    else -> FragmentVodGenreItemsGrid.getInstance(payload)
                }
                is GridPayload.GridProgramGroup -> FragmentProgramGroupGrid.getInstance(payload)
                is GridPayload.GridMoreInfoVod -> FragmentMoreInfoVodGrid.getInstance(payload)
                is GridPayload.GridMyFilms -> FragmentMyFilmsGrid.getInstance(payload)
                is GridPayload.GridWatchHistory -> FragmentWatchHistoryGrid.getInstance(payload)
                is GridPayload.GridFavorite -> FavoriteGrid.getInstance(payload)
                is GridPayload.GridEntireService -> EntireServiceGridFragment.getInstance(payload)
                is GridPayload.GridPersonVods -> PersonPostVodsGridFragment.getInstance(payload)
            }
        }

        /**
         * An empty bundle and a bundle without a GridPayload under PAYLOAD both throw
         * IllegalArgumentException, with different messages.
         */
        fun getInstance(bundle: Bundle): VerticalGridSupportFragment {
            if (bundle.isEmpty) {
                throw IllegalArgumentException("bundle is empty")
            }
            return bundle.getParcelable<GridPayload>(PAYLOAD)?.let(this::getInstance)
                ?: throw IllegalArgumentException("undefined type")
        }

        /**
         * Produces the bundle that getInstance(Bundle) and openBundle read.
         */
        fun buildPayload(payload: GridPayload): Bundle {
            return bundleOf(PAYLOAD to payload)
        }

        /**
         * Returns null when no payload is stored under PAYLOAD; the requested subtype is erased at
         * runtime, so the cast does not check it.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : GridPayload> Bundle.openBundle(): T? {
            return getParcelable(PAYLOAD) as? T
        }
    }

    private val errorID = -2116195630

    /**
     * Read once in the presenter setup during construction and again from the presenter in
     * onViewCreated.
     */
    open val numberOfColumns: Int
        get() = DEFAULT_NUMBER_OF_COLUMNS
}
