/*
 * Shows watch history as a paginated Leanback card grid, with an action button that clears the
 * whole history after the user confirms. Paging runs through the view model: onPagination asks for
 * more data unless a load is already running, and results arrive through setSerialData or
 * showError, which also show or hide the button. Clearing goes from a button click to a
 * confirmation dialog on the child fragment manager, then through the result listener to
 * clearHistory. The isHistoryDeleted observer then empties the adapter and requests data again.
 */
package com.zenrorio.feature.grid.watch.history

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentResultListener
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BrowseFrameLayout
import com.zenrorio.R
import com.zenrorio.feature.dialog.BasicDialogFragment
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.feature.grid.AbstractFragmentGridFactory
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.proto.util.logd
import com.zenrorio.tools.helpers.model.GridError
import com.zenrorio.ui.presenter.card.vertical.WatchHistoryCardPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject

class FragmentWatchHistoryGrid : AbstractFragmentGridFactory() {
    override val gridViewModel: FragmentWatchHistoryGridViewModel by viewModel()
    private val episodeToEpisodeNameMapper: EpisodeToEpisodeNameMapper by inject()


    /**
     * Built when the fragment is constructed, so the injected mapper is resolved at that point and
     * handed to every card presenter.
     */
    override val objectAdapter: ArrayObjectAdapter =
        ArrayObjectAdapter(WatchHistoryCardPresenter(episodeToEpisodeNameMapper))
    override val errorIcon = R.drawable.ic_iconempty_bought
    override fun isLastPage(): Boolean =
        gridViewModel.isCursorLastPage()

    /**
     * Starts loading only when nothing is shown yet; a null adapter counts as size 0. A grid that
     * already holds items is left as is.
     */
    override fun loadAll() {
        if ((adapter?.size() ?: 0) == 0) {
            onPagination()
        }
    }

    /**
     * Reads the payload stored under the simple class name of GridPayload; a missing entry passes
     * null on to the view model.
     */
    override fun getArgumentsFromBundle(bundle: Bundle) {
        gridViewModel.setGridPayload(bundle.getParcelable(com.zenrorio.feature.grid.GridPayload::class.java.simpleName))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initActionButton()
        // Dialog results sent with the REQUEST key reach fragmentResultListener, and only while
        // the view lifecycle is active.
        childFragmentManager.setFragmentResultListener(REQUEST, viewLifecycleOwner, fragmentResultListener)
        gridViewModel.isHistoryDeleted.observe(viewLifecycleOwner) { onHistoryDeleted() }
        viewModel.backClickedObserver.observe(viewLifecycleOwner) {
            requireActivity().onBackPressed()
        }
        gridViewModel.errorDialog.observe(viewLifecycleOwner) { onErrorReceived(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        childFragmentManager.clearFragmentResultListener(POSITIVE_REQUEST_KEY)
    }

    override fun onStart() {
        super.onStart()
        setupFocusSearchListener()
    }

    /**
     * Called from onStart, so the listener is attached again each time the fragment becomes
     * visible.
     */
    private fun setupFocusSearchListener() {
        val frame = requireView().findViewById<BrowseFrameLayout?>(R.id.grid_frame)
        // Moving focus up from the grid goes to the action button
        frame?.setOnFocusSearchListener { focused, direction ->
            if (direction == View.FOCUS_UP) btnAction else null
        }
    }


    /**
     * The clear button appears only when the loaded data has items; an empty list hides it.
     */
    override fun setSerialData(resources: List<Any>) {
        super.setSerialData(resources)
        btnAction?.isVisible = resources.isNotEmpty()
    }

    override fun showError(error: GridError) {
        super.showError(error)
        btnAction?.isVisible = false
    }

    private fun onErrorReceived(message: String) {
        ErrorDialogImpl().showErrorDialog(message, requireContext())
    }


    /**
     * The adapter is cleared before reloading so the deleted entries do not stay on screen while
     * the new request runs.
     */
    private fun onHistoryDeleted() {
        objectAdapter.clear()
        onPagination()
    }

    private val fragmentResultListener = FragmentResultListener { _, result ->
        logd("dialog result: $result", "GridFragmentWatchHistory")
        // Only the delete button's key triggers clearing; cancel, or any other result, is ignored.
        when (BasicDialogFragment.openResultBundle(result)) {
            POSITIVE_REQUEST_KEY -> gridViewModel.clearHistory()
            else -> return@FragmentResultListener
        }
    }

    private fun initActionButton() {
        btnAction?.text = getString(R.string.watched_delete_message_header)
        btnAction?.setOnClickListener {
            // A click on an empty grid opens no dialog.
            if (checkIfGridNotEmpty()) {
                showClearAllDialog()
            }
        }
    }

    private fun showClearAllDialog() {
        // The dialog reports its result through REQUEST, with each button mapped to its own key,
        // NEGATIVE_REQUEST_KEY or POSITIVE_REQUEST_KEY.
        BasicDialogFragment.newInstance(
            getString(R.string.watched_delete_message_header),
            getString(R.string.watched_delete_message),
            REQUEST,
            buttonsConfig = listOf(
                BasicDialogFragment.Companion.ButtonsConfig(getString(R.string.action_cancel), NEGATIVE_REQUEST_KEY),
                BasicDialogFragment.Companion.ButtonsConfig(
                    getString(R.string.delete_history),
                    POSITIVE_REQUEST_KEY
                ),
            )
        ).show(childFragmentManager)
    }

    /**
     * Checking isLoading stops overlapping requests when pagination fires again during a load.
     */
    override fun onPagination() {
        if (!gridViewModel.isLoading) {
            gridViewModel.loadData()
        }
    }

    companion object {
        private const val NEGATIVE_REQUEST_KEY = "NEGATIVE_REQUEST_KEY"
        private const val POSITIVE_REQUEST_KEY = "POSITIVE_REQUEST_KEY"
        private const val REQUEST = "com.zenrorio.feature.grid.watch.history.FragmentWatchHistoryGrid.REQUEST"

        /**
         * Creates the fragment with its payload packed into the arguments, which the base class is
         * expected to read back through getArgumentsFromBundle.
         */
        fun getInstance(payload: GridPayload.GridWatchHistory) = FragmentWatchHistoryGrid().apply {
            arguments = AbstractFragmentGridFactory.buildPayload(payload)
        }
    }
}
