/*
 * Shows the details page for a single film and starts playback from it. On creation it resolves
 * the content to display from its arguments, trying a generic mapping first and then a Movie
 * payload, and refuses to start without either. Each resume reports the screen, clears the error
 * and buttons, and asks the view model for fresh actions. Regaining the connection rebuilds the
 * grid adapter and reloads data. Playback goes through a resume check: a saved position opens a
 * continue-or-restart dialog, whose result listener either keeps the position or resets it to zero
 * before the stream URL and id go to the view model.
 */
package com.zenrorio.feature.moreinfo.pages.vod

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ObjectAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.feature.moreinfo.model.IMoreInfoBaseObjectVod
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoBaseObjectVod
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.mapping.toMoreInfoObject
import com.zenrorio.ui.dialog.GuidedStepDialogFactory
import com.zenrorio.vod.actions.model.actionsv2.InAppTvodAction
import org.koin.androidx.viewmodel.ext.android.viewModel

open class FragmentMoreInfoFilm : BaseFragmentMoreInfoVod() {

    override val viewModel: FragmentMoreInfoFilmViewModel by viewModel()
    override val recommendationRowPosition = RECOMMENDATIONS_ROW_POSITION
    override val personsRowPosition = PERSONS_ROW_POSITION
    override val logTag: String
        get() = TAG

    companion object {
        private val TAG = FragmentMoreInfoFilm::class.java.simpleName

        private const val PAYLOAD = "payload"

        /**
         * Copies every entry of the given bundle into a new Bundle, so the caller's bundle and the
         * fragment's arguments are separate maps.
         */
        fun getInstance(bundle: Bundle): FragmentMoreInfoFilm {
            val fragment = FragmentMoreInfoFilm()
            val args = Bundle()
            args.putAll(bundle)
            fragment.arguments = args
            return fragment
        }

        /**
         * Reads the Movie payload stored by newInstance and keeps only its metadata id, name and
         * vertical poster URL. Returns null when the key is absent, which onCreate turns into an
         * exception.
         */
        fun Bundle.openBundle(): MoreInfoBaseObjectVod? {
            this.getParcelable<MoreInfoPayload.Movie>(PAYLOAD)?.let {
                return MoreInfoBaseObjectVod(it.metadataId, it.name, it.verticalPosterUrl)
            }
            return null
        }

        fun newInstance(payload: MoreInfoPayload.Movie): Fragment {
            return FragmentMoreInfoFilm().apply {
                arguments = bundleOf(PAYLOAD to payload)
            }
        }

        /**
         * Row indexes the base class uses to place rows in the grid: persons at 1, recommendations
         * at 2.
         */
        const val RECOMMENDATIONS_ROW_POSITION = 2
        const val PERSONS_ROW_POSITION = 1

        /**
         * Action ids carried back in the dialog result. The listener only tests for the continue
         * id, so the watch id and any other value take the restart branch.
         */
        const val DIALOG_CONTINUE_KEY = -1L
        const val DIALOG_WATCH_KEY = 1L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments go through toMoreInfoObject first. If that yields null, openBundle is tried.
        // If the arguments are missing or both routes give null, creation fails with
        // IllegalArgumentException.
        viewModel.moreInfoVodBaseData = (
            arguments?.let {
                it.toMoreInfoObject() as IMoreInfoBaseObjectVod?
            } ?: arguments?.openBundle() ?: throw IllegalArgumentException("No info to show")
        )
    }
    /**
     * Gives the item at adapter position 0 the full spacing below it and every later item half.
     * For example, a height of 40 px gives 40 below the first row and 20 below the others.
     * NO_POSITION (-1), returned for a view no longer in the adapter, also gets the full value.
     */
    class VerticalSpaceItemDecoration(private val verticalSpaceHeight: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            if (position >= 1) outRect.bottom = verticalSpaceHeight / 2
            else outRect.bottom = verticalSpaceHeight
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.currentPage(AppSatisticPage.MoreInfoVodFragment)
        viewModel.sendScreenOpened()
        // Runs on every resume, for example after returning from the player, so actions reflect
        // the latest purchase or watch state.
        refreshData()
    }

    private fun refreshData() {
        clearErrorAndButtons()
        viewModel.refreshActions()
    }

    /**
     * Clears the previous error and the buttons before the actions reload, so stale buttons are
     * not shown while new ones load.
     */
    private fun clearErrorAndButtons() {
        viewModel.showError(null)
        filmDetailsPageRowPresenter.clearButtons()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each newly created view gets its own decoration, so spacing is not applied twice to the
        // same RecyclerView.
        binding.moreInfoVerticalGrid.apply {
            addItemDecoration(
                VerticalSpaceItemDecoration(
                    resources.getDimensionPixelSize(com.zenrorio.R.dimen.series_row_top_margin)
                )
            )
        }
    }

    /**
     * Only the ONLINE state acts; other states leave the page as it is. Setting the adapter to
     * null first makes the grid drop its current views before a new ItemBridgeAdapter wraps the
     * same object adapter. The cast throws if that adapter is not an ObjectAdapter.
     */
    override fun onMdsConnectionStateChanged(mdsConnectionState: MdsConnectionState) {
        if (mdsConnectionState == MdsConnectionState.ONLINE) {
            binding.moreInfoVerticalGrid.adapter = null
            binding.moreInfoVerticalGrid.adapter =
                ItemBridgeAdapter(adapter as ObjectAdapter)
            viewModel.loadData()
        }
    }

    override fun checkForContinueWatchAndStartPlay(playerConfiguration: PlayerConfiguration) {
        logd("CONTINUE_WATCH: checkForContinueWatchAndStartPlay: ", TAG)
        // Any non-zero saved position, negative ones included, leads to the dialog. Zero plays
        // from the start with no prompt.
        if (playerConfiguration.position != 0L) {
            showWantContinueDialog(playerConfiguration) {
                openPlayer(it)
            }
        } else {
            openPlayer(playerConfiguration)
        }
    }

    override fun openPlayer(playerConfiguration: FilmWatchItem) {
        val id = playerConfiguration.contentId
        val url = playerConfiguration.streamUrl
        // Playback starts only when both the content id and the stream URL are non-null and
        // non-empty; otherwise the call does nothing.
        if (!id.isNullOrEmpty() && !url.isNullOrEmpty()) {
            viewModel.openPlayerForStreamUrl(url, id)
        }
    }

    private fun showWantContinueDialog(
        playerConfiguration: PlayerConfiguration,
        openPlayer: (PlayerConfiguration) -> Unit
    ) {
        val requestKey = "requestKey"
        val bundleKey = "bundleKey"

        // The listener is registered before the dialog is shown so its result is not missed.
        // Registering again under the same key replaces the earlier listener.
        setFragmentResultListener(requestKey) { _, bundle ->
            val result = bundle.getLong(bundleKey)
            if (result == DIALOG_CONTINUE_KEY) {
                // The continue statistic is tagged "avod" when the configuration carries an ad
                // URL, otherwise "watch".
                val statType = if (playerConfiguration.adUrl.isNullOrEmpty()) {
                    "watch"
                } else {
                    "avod"
                }
                viewModel.sendStatistic(
                    MoreInfoVodStatistic.ContinueWatch(
                        playerConfiguration.metadataId,
                        statType
                    )
                )
                openPlayer(playerConfiguration)
            } else {
                viewModel.onActionButtonClicked(InAppTvodAction.START_WATCH)
                // Changes the shared configuration in place so the player opens from the
                // beginning.
                playerConfiguration.position = 0
                openPlayer(playerConfiguration)
            }
        }

        GuidedStepDialogFactory.Builder(requestKey, bundleKey)
            .withAction(
                "${ResourceHelper.getString(com.zenrorio.R.string.continue_btn_ok)} ${playerConfiguration.progressString}",
                DIALOG_CONTINUE_KEY
            )
            .withAction(ResourceHelper.getString(com.zenrorio.R.string.continue_btn_start), DIALOG_WATCH_KEY)
            .build()
            .show(
                parentFragmentManager,
                "showWantContinueDialog"
            )
        logd("CONTINUE_WATCH: showWantContinueDialog: ", TAG)
    }
}
