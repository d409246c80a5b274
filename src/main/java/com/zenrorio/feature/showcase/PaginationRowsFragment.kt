/*
 * A Leanback rows fragment that shows paged rows in a sorted adapter and uses its progress bar as
 * the paging loading flag. onCreateView wraps the rows view in a layout, attaches a custom
 * progress bar and shows it. Subclasses fetch in loadRows and deliver results through
 * onRowsReceived or onTitleReceived; onRowsReceived hides the bar. The scroll listener reads the
 * bar's flag as its loading state and defers to isLastPage. onAllRowsEmpty adds an error row when
 * no rows exist.
 */
package com.zenrorio.feature.showcase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.ProgressBarManager
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.feature.grid.PaginationScrollListener
import com.zenrorio.feature.home.HomeFragmentImpl
import com.zenrorio.feature.home.model.EmptyRow
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.adapter.SortedAdapter
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.RowsSupportFragmentAlignmentMode
import com.zenrorio.ui.presenter.header.ProgramRowHeaderPresenter
import com.zenrorio.ui.presenter.row.EmptyRowPresenterImpl
import java.util.concurrent.CancellationException

abstract class PaginationRowsFragment(isUseDefaultAlignment: Boolean = true) : RowsSupportFragmentAlignmentMode(isUseDefaultAlignment) {
    /**
     * Changed by showProgressBar and hideProgressBar and read by the scroll listener as its
     * loading state, so it stays true until a result or empty-row path hides the bar.
     */
    internal var isProgressBarShowed: Boolean = false

    /**
     * A zero delay makes the bar appear as soon as show is called.
     */
    private val progressBarManager = ProgressBarManager().apply { setInitialDelay(0) }

    /**
     * Uses zoom factor 2 and no focus dimmer; shadows and rounded child corners are off, and
     * headers use ProgramRowHeaderPresenter.
     */
    private val listRowPresenter = object : ListRowPresenter(2, false) {
        init {
            headerPresenter = ProgramRowHeaderPresenter()
            shadowEnabled = false
            selectEffectEnabled = true
            enableChildRoundedCorners(false)
        }

        override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
            // The safe cast leaves holders that are not list-row holders without the showcase
            // spacing.
            return super.createRowViewHolder(parent).also { vh ->
                (vh as? ListRowPresenter.ViewHolder)?.gridView?.horizontalSpacing = resources.getDimensionPixelSize(R.dimen.showcase_horizontal_spacing)
            }
        }

        // Returning false stops the built-in list select effect even though selectEffectEnabled is
        // true.
        override fun isUsingDefaultListSelectEffect(): Boolean = false
    }
    /**
     * The getter builds a new presenter on each read; it is read only once, when
     * rowsPresenterSelector is built.
     */
    private val emptyRowPresenter: EmptyRowPresenterImpl
        get() = EmptyRowPresenterImpl(false, true, false)
    protected val rowsPresenterSelector = CustomClassPresenterSelector().apply {
        addClassPresenter(EmptyRow::class, emptyRowPresenter)
        addClassPresenter(ListRow::class, listRowPresenter)
    }

    /**
     * Reading this creates the adapter on first access and installs it as the fragment's adapter
     * in the same step.
     */
    protected var mainAdapter: SortedAdapter? = null
        get() {
            if (field == null) {
                field = SortedAdapter(rowsPresenterSelector)
                adapter = field
            }
            return field
        }

    /**
     * The base version only shows the bar, which marks a page load as in progress.
     */
    open fun loadRows() {
        showProgressBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onItemViewClickedListener = onItemClickedListener
        verticalGridView?.verticalSpacing = resources.getDimensionPixelSize(R.dimen.showcase_vertical_spacing)
        // A cache size of 0 keeps no extra off-screen row views beyond what the recycler pool
        // holds.
        verticalGridView?.setItemViewCacheSize(0)
        // The getter returns a new listener on each read, so this is the only instance registered.
        verticalGridView.addOnScrollListener(paginationsOnScrollListener)
    }

    protected val paginationsOnScrollListener: PaginationScrollListener
        get() = object : PaginationScrollListener(verticalGridView) {
            override var maxItemsInRow: Int = 1

            override fun loadMoreItems() {
                logd("loadMoreItems loadRows", HomeFragmentImpl.TAG)
                loadRows()
            }

            override fun isLastPage(): Boolean {
                return this@PaginationRowsFragment.isLastPage()
            }

            // Loading is true exactly while the progress bar flag is set.
            override val isLoading: Boolean
                get() = isProgressBarShowed
        }

    abstract fun isLastPage(): Boolean


    protected val onItemClickedListener = OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
        logd("click item : $item : $row ", TAG)
        onItemClicked(item, row)
    }

    abstract fun onItemClicked(item: Any, row: Row)

    /**
     * A null list adds nothing but still hides the bar, so loading ends either way.
     */
    protected fun onRowsReceived(rows: List<PositionRow>?) {
        rows?.let {
            mainAdapter?.addAllSorted(it)
        }
        hideProgressBar()
    }

    /**
     * Adds the row at its sorted position and leaves the progress bar as it is.
     */
    protected fun onTitleReceived(titleActionRow: PositionRow) {
        mainAdapter?.addSorted(titleActionRow)
    }

    private fun setEmptyRow(num: Int, headerLabel: String?, text: String) {
        val header = headerLabel?.let { HeaderItem(headerLabel) }
        val row = EmptyRow(header, text.isEmpty().then(getString(R.string.recomm_msg_list_empty), text), num)
        // The grid stops taking focus before the empty row is added.
        disableGridView()
        // The add is posted to the grid's message queue, so it runs after the current work on the
        // UI thread.
        verticalGridView?.post {
            mainAdapter?.addSorted(row)
        }
        hideProgressBar()
    }

    protected open fun disableGridView() {
        verticalGridView?.isFocusable = false
        verticalGridView?.isFocusableInTouchMode = false
        verticalGridView?.isEnabled = false
    }

    fun showProgressBar() {
        isProgressBarShowed = true
        progressBarManager.show()
    }

    fun hideProgressBar() {
        isProgressBarShowed = false
        progressBarManager.hide()
    }

    override fun onDestroy() {
        super.onDestroy()
        // CancellationException is rethrown; any other failure while detaching the bar's views is
        // ignored.
        try {
            hideProgressBar()
            progressBarManager.setRootView(null)
            progressBarManager.setProgressBarView(null)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Cleanup failures are ignored
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.showcase_wrapper, container, false)
        (view as? ViewGroup)?.also { root ->
            root.addView(super.onCreateView(inflater, root, savedInstanceState))
            progressBarManager.setRootView(root)
            setCustomProgressBar(root)
        }
        // Showing the bar here marks the first load as in progress before loadRows is called.
        showProgressBar()
        return view
    }

    private fun setCustomProgressBar(root: ViewGroup) {
        root.addView(layoutInflater.inflate(R.layout.custom_grid_horizontal_progress_bar, root, false))
        // Right after addView, the new bar is the last child, at index childCount - 1.
        progressBarManager.setProgressBarView(root.getChildAt(root.childCount - 1))
    }

    protected fun onAllRowsEmpty() {
        hideProgressBar()
        // The elvis operator binds before <=, so a null adapter counts as size 0; for example,
        // size 3 gives false and nothing is added.
        val rows = adapter?.size() ?: 0 <= 0
        if (rows) {
            val errorMsg = ResourceHelper.getString(R.string.unexpected_error)
            setEmptyRow(1, null, errorMsg)
        }
    }

    companion object {
        private const val TAG = "PaginationRowsFragment"
    }
}
