/*
 * Drives a three-column TV guide screen of categories, channels and programs, with each column
 * shown in a Leanback vertical grid. Each column's grid and object adapter are kept in two
 * EnumMaps keyed by TvColumn. updateAdapter rebinds a grid by wrapping that column's current
 * ObjectAdapter in a fresh ItemBridgeAdapter. Selecting an item in any grid is forwarded to the
 * view model, and its categories, channels and programs streams come back as new adapters for the
 * matching column. When the container reports a different focused column, the fragment expands,
 * collapses or hides the grids and switches the program presenter between active and inactive.
 */
package com.zenrorio.feature.tvguide.ui.remaster

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding as viewBindingFragment
import com.zenrorio.R
import com.zenrorio.databinding.FragmentTvGuideBinding
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.tvguide.ui.NewTvPageVerticalGridView
import com.zenrorio.feature.tvguide.ui.remaster.model.TvCategoryModel
import com.zenrorio.feature.tvguide.ui.remaster.model.TvChannelModel
import com.zenrorio.feature.tvguide.ui.remaster.model.TvProgramModel
import com.zenrorio.feature.tvguide.ui.remaster.model.TvProgramsModel
import com.zenrorio.feature.tvguide.ui.remaster.ui.TvObjectAdapter
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.FocusHighlight
import com.zenrorio.feature.tvguide.ui.remaster.ui.presenters.TvGuideContainer
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.ui.BaseFragment
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenter.card.tv.TvCategoryItemPresenter
import com.zenrorio.ui.presenter.card.tv.TvChannelItemPresenter
import com.zenrorio.ui.presenter.card.tv.TvProgramDateItemPresenter
import com.zenrorio.ui.presenter.card.tv.TvProgramItemPresenter
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TvGuideFragment :
	BaseFragment<FragmentTvGuideBinding>(R.layout.fragment_tv_guide),
	TvGuideContainer.OnItemSelectedListener {

	companion object {
		private const val TAG = "TvGuideFragment"
		private const val PRESENTER_SELECTOR_ERROR = "presenter not found"
	}

	private val viewModel by viewModel<TvGuideFragmentViewModel>()
	private val epgProvider by inject<IEpgProvider>()

	override val binding: FragmentTvGuideBinding by viewBindingFragment { _: TvGuideFragment -> FragmentTvGuideBinding.bind(requireView()) }

	private lateinit var programActivePresenter: TvProgramItemPresenter
	private lateinit var tvCategoryItemPresenter: TvCategoryItemPresenter
	private lateinit var tvChannelItemPresenter: TvChannelItemPresenter
	private lateinit var classPresenterSelector: CustomClassPresenterSelector
	private lateinit var categoriesAdapter: ArrayObjectAdapter
	private lateinit var channelsAdapter: ArrayObjectAdapter
	private lateinit var programsAdapter: ArrayObjectAdapter

	/**
	 * Per-column registries filled by initColumn. Each data handler replaces the adapterHolder
	 * entry and then calls updateAdapter, which reads both maps, so a column with no grid
	 * registered is silently skipped.
	 */
	private val viewHolder = EnumMap<TvColumn, NewTvPageVerticalGridView>(TvColumn::class.java)
	private val adapterHolder = EnumMap<TvColumn, ArrayObjectAdapter>(TvColumn::class.java)
	private val dateItemPresenter = TvProgramDateItemPresenter()
	/**
	 * Pixel amount by which updateClipRect grows a grid's clip bounds.
	 */
	private val rectInset = ResourceHelper.getPixeDimension(R.dimen.tv_page_grid_rect_inset)
	private var updateProgramAvailable = AtomicBoolean(true)

	/**
	 * Order matters: the presenters need the bound grid views, the adapters need the presenter
	 * selector they build, and initColumn needs the adapters.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initUiPresenters()
		initAdapters()
		viewModel.loadCategories()
		binding.root.onItemSelectedListener = this
		initColumn(TvColumn.CATEGORY, categoriesAdapter, binding.categories)
		initColumn(TvColumn.CHANNEL, channelsAdapter, binding.channels)
		initColumn(TvColumn.PROGRAM, programsAdapter, binding.programs)
		binding.root.updateCurrentSelected(1)
		listenViewModel()
	}

	private fun initAdapters() {
		categoriesAdapter = ArrayObjectAdapter(classPresenterSelector)
		channelsAdapter = TvObjectAdapter(classPresenterSelector)
		programsAdapter = TvObjectAdapter(classPresenterSelector)
	}

	/**
	 * The presenters hold references to the grids of the current view, so they are rebuilt on
	 * every onViewCreated. dateItemPresenter, by contrast, is created once per fragment. The
	 * selector picks a presenter by the item's class, so any model type not registered here has no
	 * presenter.
	 */
	private fun initUiPresenters() {
		programActivePresenter = TvProgramItemPresenter(
			activeStateView = binding.programs,
			focusHighlight = FocusHighlight.ZOOM_FACTOR_SMALL,
		)
		tvChannelItemPresenter = TvChannelItemPresenter(
			verticalGridView = binding.channels,
			focusHighlight = FocusHighlight.ZOOM_FACTOR_SMALL,
			epgProvider = epgProvider,
			lifecycleOwner = lifecycleScope,
		)
		tvCategoryItemPresenter = TvCategoryItemPresenter(
			verticalGridView = binding.categories,
		)
		classPresenterSelector = CustomClassPresenterSelector().apply {
			addClassPresenter(TvCategoryModel::class, tvCategoryItemPresenter)
			addClassPresenter(TvChannelModel::class, tvChannelItemPresenter)
			addClassPresenter(TvProgramModel.TvDateTimeModel::class, dateItemPresenter)
			addClassPresenter(TvProgramModel.TvEpgProgramModel::class, programActivePresenter)
		}
		// programActivePresenter follows the fragment lifecycle and is also cleared explicitly in
		// onDestroy.
		lifecycle.addObserver(programActivePresenter)
	}

	private fun listenViewModel() {
		viewModel.categories.observe(viewLifecycleOwner, ::onCategoriesReceived)
		viewModel.channels.observe(viewLifecycleOwner, ::onChannelsReceived)
		// An empty-channels signal clears the channel column through the same path as real data,
		// by passing an empty list.
		viewModel.channelsIsEmpty.observe(viewLifecycleOwner) { onChannelsReceived(emptyList()) }
		viewModel.programs.observe(viewLifecycleOwner, ::onProgramsReceived)
	}

	private fun onProgramsReceived(programsModel: TvProgramsModel?) {
		logd("onProgramsReceived: ${programsModel?.programs?.size}", TAG)
		// Focus search out of the channel grid stays blocked while the program adapter is swapped.
		// The posted block runs later on the main thread, after this swap, and then re-enables it.
		viewHolder[TvColumn.CHANNEL]?.blockChildFocusSearch()
		// Every emission builds a new adapter rather than updating the existing one in place.
		adapterHolder[TvColumn.PROGRAM] = ArrayObjectAdapter(classPresenterSelector).apply {
			addAll(0, programsModel?.programs)
		}
		updateAdapter(TvColumn.PROGRAM)
		// Selects the model's current program, or the first row when currentProgram is null.
		viewHolder[TvColumn.PROGRAM]?.setSelectedPosition(programsModel?.currentProgram ?: 0)
		viewHolder[TvColumn.PROGRAM]?.post {
			adapterHolder[TvColumn.PROGRAM]?.setHasStableIds(true)
			viewHolder[TvColumn.CHANNEL]?.unBlockChildFocusSearch()
		}
	}

	private fun onChannelsReceived(channels: List<TvChannelModel>?) {
		// Same block, swap and post-unblock pattern as onProgramsReceived, here guarding the
		// category grid while channels are replaced.
		viewHolder[TvColumn.CATEGORY]?.blockChildFocusSearch()
		adapterHolder[TvColumn.CHANNEL] = ArrayObjectAdapter(classPresenterSelector).apply {
			addAll(0, channels)
		}
		updateAdapter(TvColumn.CHANNEL)
		viewHolder[TvColumn.CHANNEL]?.post {
			adapterHolder[TvColumn.CHANNEL]?.setHasStableIds(true)
			viewHolder[TvColumn.CATEGORY]?.unBlockChildFocusSearch()
		}
	}

	private fun updateSelectedPositionForColumn(tvColumn: TvColumn, selectedPosition: Int) {
		viewHolder[tvColumn]?.setSelectedPosition(selectedPosition)
	}

	private fun onCategoriesReceived(categories: List<TvCategoryModel>?) {
		adapterHolder[TvColumn.CATEGORY] = ArrayObjectAdapter(classPresenterSelector).apply {
			addAll(0, categories)
		}
		updateAdapter(TvColumn.CATEGORY)
	}

	private fun initColumn(tvColumn: TvColumn, adapter: ArrayObjectAdapter, parent: NewTvPageVerticalGridView) {
		dispatchSelectEffectToView(parent, tvColumn)
		// Fixed size is enabled for every column whose enum order falls from CATEGORY to CHANNEL
		// inclusive.
		parent.setHasFixedSize(tvColumn in TvColumn.CATEGORY..TvColumn.CHANNEL)
		viewHolder[tvColumn] = parent
		adapterHolder[tvColumn] = adapter
		updateAdapter(tvColumn)
	}

	/**
	 * Reports the selection to the view model, then re-clips the grid that owns the item.
	 */
	private fun onItemSelected(tvColumn: TvColumn, item: Any, position: Int) {
		logd("onItemSelected: $tvColumn $item $position", TAG)
		viewModel.onItemSelected(tvColumn, item)
		viewHolder[tvColumn]?.let {
			updateClipRect(it, position)
		}
	}

	/**
	 * Grows the grid's drawing rect outward by rectInset on the left, right and bottom, and on the
	 * top only when the first row is selected. For example, with a drawing rect of (0,0,300,800)
	 * and an inset of 10, row 0 gives (-10,-10,310,810), while row 3 gives (-10,0,310,810).
	 */
	private fun updateClipRect(view: View, position: Int) {
		view.clipBounds = Rect().apply {
			view.getDrawingRect(this)
			if (position == 0) {
				top -= rectInset
			}
			left -= rectInset
			right += rectInset
			bottom += rectInset
		}
	}

	private fun dispatchSelectEffectToView(parent: NewTvPageVerticalGridView, tvColumn: TvColumn) {
		parent.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
			override fun onChildViewHolderSelected(
				parent: RecyclerView?,
				child: RecyclerView.ViewHolder?,
				position: Int,
				subposition: Int,
			) {
				// Marks the newly selected item view as selected. It then forwards the bound item
				// and its adapter position, but only when the holder comes from an
				// ItemBridgeAdapter and has an item.
				super.onChildViewHolderSelected(parent, child, position, subposition)
				(child?.itemView)?.isSelected = true
				(child as? ItemBridgeAdapter.ViewHolder)?.let { viewHolder ->
					viewHolder.item?.let {
						onItemSelected(tvColumn, it, position)
					}
				}
			}

			override fun onChildViewHolderSelectedAndPositioned(
				parent: RecyclerView?,
				child: RecyclerView.ViewHolder?,
				position: Int,
				subposition: Int,
			) {
				super.onChildViewHolderSelectedAndPositioned(parent, child, position, subposition)
			}
		})
	}

	/**
	 * ALLOW lets the grid restore any pending saved scroll state as soon as the new adapter is
	 * attached.
	 */
	private fun updateAdapter(tvColumn: TvColumn) {
		viewHolder[tvColumn]?.run {
			adapter = ItemBridgeAdapter(adapterHolder[tvColumn]).apply {
				stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
			}
		}
	}

	private fun moveToInitialPosition() {
		binding.root.updateCurrentSelected(1)
		binding.categories.collapse()
		binding.channels.expand()
		binding.programs.collapse()
		binding.programs.visibility = View.VISIBLE
	}

	/**
	 * Called by the container when focus moves between columns. position is compared with TvColumn
	 * ordinals, so container indices must follow the enum's order.
	 */
	override fun onItemSelected(position: Int, oldPosition: Int, view: View?, prevView: View?) {
		// Only channel or program focus changes the program presenter's state; focusing categories
		// leaves it as it was.
		if (position in TvColumn.CHANNEL.ordinal..TvColumn.PROGRAM.ordinal) {
			updateTvGroup(position)
		}
		when (position) {
			TvColumn.PROGRAM.ordinal -> {
				viewHolder[TvColumn.CHANNEL]?.collapse()
				viewHolder[TvColumn.PROGRAM]?.expand()
			}
			TvColumn.CHANNEL.ordinal -> {
				// Focusing channels expands that column, collapses categories and lets the program
				// column decide whether to show or collapse itself.
				viewHolder[TvColumn.PROGRAM]?.showOrCollapse()
				viewHolder[TvColumn.CHANNEL]?.expand()
				viewHolder[TvColumn.CATEGORY]?.collapse()
			}
			TvColumn.CATEGORY.ordinal -> {
				viewHolder[TvColumn.CATEGORY]?.expand()
				viewHolder[TvColumn.PROGRAM]?.hide()
			}
		}
	}

	/**
	 * The program presenter becomes Active only while the program column is focused, and NotActive
	 * otherwise. updateHolders then applies the new state to views already bound.
	 */
	private fun updateTvGroup(position: Int) {
		programActivePresenter.updateState(
			(position == TvColumn.PROGRAM.ordinal).then(
				yes = TvProgramItemPresenter.State.Active,
				no = TvProgramItemPresenter.State.NotActive
			)
		)
		programActivePresenter.updateHolders()
	}

	override fun onDestroy() {
		super.onDestroy()
		programActivePresenter.clear()
	}
}
