/*
 * Shows items of type T in a Leanback vertical grid that loads page by page, and opens a detail or
 * nested grid screen when an item is clicked. The parcelable payload stored in the arguments
 * supplies the column count and title, and its class name is the Koin qualifier that picks both
 * the view model and the injected adapter. onCreateView wraps the Leanback grid in a layout that
 * also holds a custom progress bar. onViewCreated then wires the adapter, pagination, alignment,
 * spacing, clicks and LiveData observers in a fixed order. The view model's LiveData then drives
 * the list, title, error view and progress bar.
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.VerticalGridPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgramObjectImpl
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.statistic.pages.grid.GridVodStatisticType
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tools.helpers.model.GridError
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.custom.ActionButton
import com.zenrorio.ui.custom.ActionButtonFocusSearchListener
import com.zenrorio.vod.model.BaseVodData
import com.zenrorio.vod.model.VodType
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

/**
 * T is the element type of the view model's data list and of each page added to the adapter.
 */
class GridFragmentTyped<T> : VerticalGridSupportFragment() {

    /**
     * Filled from Koin in initObjectAdapter, but attached as the grid adapter only when setList
     * gets its first non-empty list.
     */
    private var objectAdapter: ArrayObjectAdapter? = null
    /**
     * Shared with the hosting activity and used here only to send click statistics.
     */
    private val activityViewModel: GridActivityViewModel by sharedViewModel()

    // Looked up on every access, qualified by the class name from the payload
    internal val viewModel: GridViewModel<T>?
        get() = arguments?.let { getPayload(it) }?.let {
            // Yields null when there are no arguments or no payload, which is why every caller
            // goes through safe calls.
            val gridViewModel: GridViewModel<T> by viewModel(named(it.className))
            gridViewModel
        }

    /**
     * Gives the row index as pos divided by the column count, so the flag is true for every
     * position past the first row. With 5 columns, pos 3 gives 0 (first row) and pos 7 gives 1;
     * then picks one of the two alignment percentages from that flag.
     */
    private fun getAlignment(pos: Int) =
        (pos / gridPresenter.numberOfColumns > 0).then(OTHER_POSITIONS_ALIGNMENT, FIRST_POSITION_ALIGNMENT)

    /**
     * Calls requireView on every read, so it throws when read outside the view's lifetime.
     */
    private val verticalGridLeanback: VerticalGridView?
        get() = requireView().findViewById(R.id.browse_grid)

    private val btnAction: ActionButton?
        get() = requireView().findViewById(R.id.btnAction)

    // The pagination listener built for the current view, with its row size set
    private var scrollListener: PaginationScrollListener? = null

    /**
     * Each read builds a new listener bound to the current grid view. The !! means it must only be
     * read while the view exists. Without a view model it reports last page and not loading, so no
     * load is triggered.
     */
    private val paginationsOnScrollListener
        get() = object : PaginationScrollListener(verticalGridLeanback!!) {
            override fun loadMoreItems() = viewModel?.loadData() ?: Unit

            override fun isLastPage() = viewModel?.isLastPage ?: true

            override val isLoading get() = viewModel?.isLoading ?: false
        }

    /**
     * On every focus change, it moves the window alignment offset so the first row sits at a
     * different height from later rows.
     */
    private val childSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            verticalGridLeanback?.run { windowAlignmentOffsetPercent = getAlignment(position) }
        }
    }

    /**
     * Item types that getIntent does not recognize yield null, and nothing is started for them.
     */
    private val onItemClicked =
        OnItemViewClickedListener { _, item, _, _ -> getIntent(item)?.run { lifecycleActivity?.startActivity(this) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with startEntranceTransition in setSerialData, which runs on every data emission,
        // including an empty one.
        prepareEntranceTransition()
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.showcase_wrapper, viewGroup, false).also {
            // gridPresenter must be set before super.onCreateView, because the base fragment
            // builds its grid from that presenter.
            initGrid()
            (it as? ViewGroup)?.run {
                addView(super.onCreateView(inflater, this, savedInstanceState))
                // Added after the grid, so the progress bar is drawn on top of it.
                setCustomProgressBar(this)
            }
        }
        contentView?.setBackgroundColor(ResourceHelper.getColor(R.color.backgroundPrimary))

        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before any data is observed. setMaxItemsInRow must run before
        // initVerticalGridLeanback so the stored listener, with its row size, is the one attached.
        initObjectAdapter()
        loadData()
        updateOffset()
        setMaxItemsInRow(gridPresenter.numberOfColumns)
        initActionButtonFocuses()
        configureProgressBar()
        initVerticalGridLeanback()
        updateSpacing()
        initItemViewClickListener()
        initViewModelObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the pagination listener, which holds the old grid view, along with that view.
        verticalGridLeanback?.clearOnScrollListeners()
    }

    private fun initItemViewClickListener() {
        onItemViewClickedListener = onItemClicked
    }

    private fun initViewModelObservers() {
        // Bound to viewLifecycleOwner, so observers stop with the view and are added again for a
        // recreated view.
        viewModel?.title?.observe(viewLifecycleOwner, ::setTitle)
        viewModel?.data?.observe(viewLifecycleOwner, ::setSerialData)
        viewModel?.error?.observe(viewLifecycleOwner, ::showError)
        viewModel?.showProgressBar?.observe(viewLifecycleOwner) { toggleProgressBar(it) }
    }

    private fun initVerticalGridLeanback() {
        verticalGridLeanback?.apply {
            // Keeps the existing left, right and bottom margins. It replaces only the top margin
            // and sets start gravity.
            layoutParams = (verticalGridLeanback?.layoutParams as FrameLayout.LayoutParams?)?.also {
                it.gravity = Gravity.START
                it.setMargins(it.leftMargin, ResourceHelper.getPixeDimension(R.dimen.grid_margin_top), it.rightMargin, it.bottomMargin)
            }
        }
        verticalGridLeanback?.setOnChildViewHolderSelectedListener(childSelectedListener)
        // Falls back to a fresh listener without a row size if setMaxItemsInRow has not run.
        verticalGridLeanback?.addOnScrollListener(scrollListener ?: paginationsOnScrollListener)
    }

    private fun initObjectAdapter() {
        objectAdapter = arguments?.let { getPayload(it) }?.let {
            // Uses the same class-name qualifier as the view model, so each payload type gets a
            // matching adapter and view model.
            val provideArrayAdapter: ArrayObjectAdapter by inject(named(it.className))
            provideArrayAdapter
        }
    }

    private fun initGrid() {
        // Focused items zoom by the small factor and are not dimmed. The column count falls back
        // to 5 when the payload is missing.
        gridPresenter = object : VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_SMALL, false) {
            init {
                shadowEnabled = false
                numberOfColumns = requireArguments().getParcelable<GridTypedPayload>("GridTypedPayload")?.columnsCount
                    ?: DEFAULT_NUMBER_OF_COLUMNS

                enableChildRoundedCorners(false)
            }
        }
    }

    private fun loadData() {
        // The payload reaches the view model before loadData, so the first request can use it.
        requireArguments().getParcelable<GridTypedPayload>("GridTypedPayload")?.let {
            viewModel?.setPayload(it)
            viewModel?.loadData()
            viewModel?.setTitle(it.title)
        }
    }

    private fun setSerialData(resources: List<T>) {
        // An empty list shows the grid error layout. showError only adds it when the grid has no
        // items, so an empty later page leaves loaded items visible.
        if (resources.isNotEmpty()) {
            removeError()
            setList(resources)
        } else {
            showError(GridError(R.layout.error_grid))
        }
        startEntranceTransition()
    }

    private fun toggleProgressBar(showProgress: Boolean) {
        logd("toggleProgressBar [$showProgress]", TAG)
        if (showProgress) progressBarManager.show()
        else progressBarManager.hide()
    }

    private fun setList(toList: List<T>) {
        // Posting defers the change until the grid's pending work has run. With a first page of 20
        // items the adapter is attached holding 0..19, and the next page of 20 is added starting
        // at index 20.
        verticalGridLeanback?.post {
            // Append to the attached adapter, otherwise fill and attach the injected one
            adapter?.let { objectAdapter?.addAll(adapter.size(), toList) }
                ?: run { adapter = objectAdapter?.apply { addAll(0, toList) } }
        }
    }

    private fun showError(error: GridError) {
        // The error view is added only while the grid shows no items, but the progress bar is
        // disabled in every case.
        val itemCount = verticalGridLeanback?.adapter?.itemCount ?: 0
        if (itemCount <= 0) {
            // Removing first keeps at most one view carrying the error id.
            removeError()
            (requireView() as? ViewGroup)?.run {
                LayoutInflater
                    .from(lifecycleActivity)
                    .inflate(error.layoutId, view as ViewGroup, false)
                    .apply { id = ERROR_ID.hashCode() }
                    .also {
                        it.findViewById<ImageView>(R.id.errorIcon)?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.error))
                        it.findViewById<AppCompatTextView>(R.id.message)?.text = error.message
                        addView(it)
                    }
            }
        }
        progressBarManager.disableProgressBar()
    }

    /**
     * removeViewInLayout does not request a layout itself, hence the explicit requestLayout.
     */
    private fun removeError() {
        (requireView() as ViewGroup).findViewById<View>(ERROR_ID.hashCode())?.let {
            (requireView() as ViewGroup).removeViewInLayout(it)
            (requireView() as ViewGroup).requestLayout()
        }
    }

    /**
     * Types are checked in order: EPG event, VOD item, then VOD collection.
     */
    private fun getIntent(any: Any) = when (any) {
        is EpgEvent -> onEpgClicked(any)
        is BaseVodData -> onVodClicked(any)
        is RecommendationImpl.VodCollection -> onVodCollectionClicked(any)
        else -> null
    }

    private fun onVodClicked(item: BaseVodData): Intent {
        // The statistic is sent before the intent is built. A missing metadataId is sent as an
        // empty string.
        activityViewModel.sendStatistic(GridVodStatisticType.VodItemClicked(item.metadataId ?: "", ButtonPlace.CONTENT_GRID))

        lateinit var exctras: Bundle
        // Episodes and both serial types open the serial detail page, and every other VOD type
        // opens the movie page. A missing name becomes an empty string.
        when (item.vodType) {
            VodType.EPISODE,
            VodType.SERIAL_WITH_SEASON,
            VodType.SERIAL_WITHOUT_SEASON ->
                exctras =
                    ActivityMoreInfo.newBundle(MoreInfoPayload.Serial(item.metadataId, item.name ?: "", item.verticalPosterUrl))
            else -> {
                exctras =
                    ActivityMoreInfo.newBundle(MoreInfoPayload.Movie(item.metadataId, item.name ?: "", item.verticalPosterUrl))
            }
        }
        return Intent(lifecycleActivity, ActivityMoreInfo::class.java).apply {
            putExtras(exctras)
        }
    }

    /**
     * Opens another grid screen with a collection payload built from the item's name, id and
     * position.
     */
    private fun onVodCollectionClicked(item: RecommendationImpl.VodCollection) = Intent(context, GridActivity::class.java).apply {
        putExtras(
            bundleOf(
                "GridPayload" to GridPayload.GridVodCollectionItems(
                    item.name,
                    item.collectionId,
                    item.position
                )
            )
        )
    }

    /**
     * The EPG event is wrapped as a player event inside a program object and marked as
     * VOD_CATCHUP.
     */
    private fun onEpgClicked(any: EpgEvent) = Intent(lifecycleActivity, ActivityMoreInfo::class.java).apply {
        putExtras(
            Bundle().toMoreInfoBundle(
                com.zenrorio.tools.helpers.constant.VodType.VOD_CATCHUP,
                MoreInfoProgramObjectImpl(PlayerEpgEvent(any))
            )
        )
    }

    private fun updateSpacing() {
        // Spacing comes from dimension resources converted to whole pixels.
        verticalGridLeanback?.verticalSpacing = resources.getDimensionPixelSize(R.dimen.vertical_grid_leanback_vertical_spacing)
        verticalGridLeanback?.horizontalSpacing = resources.getDimensionPixelSize(R.dimen.vertical_grid_leanback_horizontal_spacing)
        verticalGridLeanback?.isVerticalScrollBarEnabled = true
    }

    private fun configureProgressBar() {
        // A zero delay shows the progress bar as soon as show is called.
        progressBarManager.initialDelay = PROGRESS_BAR_INITIAL_DELAY
    }

    private fun initActionButtonFocuses() {
        btnAction?.setOnFocusSearchListener(object : ActionButtonFocusSearchListener() {
            // Right and up keep focus on the button. Other directions return null only when the
            // grid has items, and otherwise also keep focus on the button.
            override fun onFocusSearch(direction: Int): View? {
                return when {
                    arrayOf(View.FOCUS_RIGHT, View.FOCUS_UP).contains(direction) -> btnAction
                    checkIfGridNotEmpty() -> null
                    else -> btnAction
                }
            }
        })
    }

    private fun checkIfGridNotEmpty() = (adapter?.size() ?: 0) > 0

    private fun setMaxItemsInRow(columnsCount: Int) {
        // Stores the listener that initVerticalGridLeanback attaches, with its row size set to the
        // column count.
        scrollListener = paginationsOnScrollListener.apply { maxItemsInRow = columnsCount }
    }

    private fun updateOffset() {
        // Aligns the focused item against the high edge of the window, together with the offset
        // percent set on selection.
        verticalGridLeanback?.run { windowAlignment = BaseGridView.WINDOW_ALIGN_HIGH_EDGE }
    }

    private fun setCustomProgressBar(view: View) {
        layoutInflater.inflate(R.layout.custom_grid_horizontal_progress_bar, view as? ViewGroup, false).also {
            (view as? ViewGroup)?.addView(it)
            // Registering the view lets progressBarManager show and hide this bar instead of its
            // default one.
            progressBarManager.setProgressBarView(it)
        }
    }

    companion object {
        /**
         * Window alignment offset percentages: 55 for the first row, 50 for later rows.
         */
        private const val FIRST_POSITION_ALIGNMENT = 55F
        private const val OTHER_POSITIONS_ALIGNMENT = 50F
        /**
         * Its hash code serves as the error view's id.
         */
        private const val ERROR_ID = "ERROR_ID"
        private const val DEFAULT_NUMBER_OF_COLUMNS = 5
        private const val PROGRESS_BAR_INITIAL_DELAY = 0L

        val TAG: String = GridFragmentTyped::class.java.simpleName

        /**
         * Stores the payload under the "GridTypedPayload" key, which getPayload, initGrid and
         * loadData read back.
         */
        fun <T> newInstance(payload: GridTypedPayload) = GridFragmentTyped<T>().apply {
            arguments = bundleOf("GridTypedPayload" to payload)
        }

        fun getPayload(bundle: Bundle): GridTypedPayload? = bundle.getParcelable("GridTypedPayload")
    }
}
