/*
 * Shows the more-info page for one VOD film on a Leanback vertical grid: slot 0 holds a details
 * row drawn by FilmDetailsPageRowPresenter, and slot 1 holds a row of recommended films. onCreate
 * hands the base object from the arguments to the view model, and onViewCreated subscribes to its
 * LiveData streams. onResume clears old errors and buttons and asks for a refresh. The grid
 * adapter is attached, and loadData is called, only when the connection state turns ONLINE. Clicks
 * in the details row go to the view model, which answers through userActionObserver with Watch,
 * Buy, Details or Back, and this fragment turns those into player, purchase, details or back
 * navigation.
 */
package com.zenrorio.feature.moreinfo.pages.vod

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.PresenterSelector
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.databinding.FragmentMoreInfoVodBinding
import com.zenrorio.feature.authreg.pages.ActivityAuthRegStepped
import com.zenrorio.feature.dialog.ErrorDialog
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.feature.grid.GridActivity
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.home.presenter.ProgramRowHeaderPresenter
import com.zenrorio.feature.home.presenter.ProgramsRowPresenterImpl
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.OnDetailsClickListener
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.IMoreInfoBaseObjectVod
import com.zenrorio.feature.moreinfo.model.IMoreInfoObjectVod
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.moreinfo.pages.details.DetailsActivity
import com.zenrorio.feature.moreinfo.pages.details.DetailsRow
import com.zenrorio.feature.moreinfo.pages.details.model.DetailsItem
import com.zenrorio.feature.moreinfo.pages.vod.model.Back
import com.zenrorio.feature.moreinfo.pages.vod.model.Buy
import com.zenrorio.feature.moreinfo.pages.vod.model.Details
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoBaseObjectVod
import com.zenrorio.feature.moreinfo.pages.vod.model.MoreInfoVodAction
import com.zenrorio.feature.moreinfo.pages.vod.model.Watch
import com.zenrorio.feature.pay.guided.ActivityBuyStepped
import com.zenrorio.feature.pay.guided.ActivityBuySteppedResultParams
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.player.model.StreamData
import com.zenrorio.feature.showcase.presenter.VodFilmCardPresenter
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.feature.tvguide.ui.interfaces.KeyEventListener
import com.zenrorio.feature.vod.presenter.ArrowCardPresenter
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import com.zenrorio.kotlinutil.model.ErrorWithCode
import com.zenrorio.proto.util.logi
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.constant.VodType
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tools.helpers.mapping.toMoreInfoObject
import com.zenrorio.tools.helpers.model.ArrowNext
import com.zenrorio.tools.helpers.model.VodRow
import com.zenrorio.tools.helpers.ui.BaseFragment
import com.zenrorio.tools.helpers.ui.CustomClassPresenterSelector
import com.zenrorio.tools.helpers.ui.dialog.GuidedStepDialogFactory
import com.zenrorio.tools.helpers.util.BlurBitmapTransformation
import com.zenrorio.vod.actions.TvodAction
import com.zenrorio.vod.model.VodItem
import com.zenrorio.vod.model.VodItems
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Slot of the details row in the grid adapter, the same index that onVodDataReceived fills.
 */
const val DETAILS_ROW_POSITION: Int = 0

/**
 * Slot of the recommendations row in the grid adapter, the same index that
 * onRecommendationsReceived fills.
 */
const val FILMS_ROW_POSITION = 1

/**
 * KeyEventListener is implemented only so back-key presses can be recorded as statistics.
 */
open class FragmentMoreInfoVod : BaseFragment<FragmentMoreInfoVodBinding>(R.layout.fragment_more_info_vod),
    KeyEventListener {

    override val binding by viewBinding(FragmentMoreInfoVodBinding::bind)

    /**
     * Protected so that subclasses can reach the same view model.
     */
    protected val viewModel by viewModel<FragmentMoreInfoVodViewModel>()
    private val mapperIsoDurationToString by inject<MapperIsoDurationToStringImpl>()

    private val errorImageId = R.drawable.stub_horizontal

    /**
     * Forwards the details row's back, description and action-button clicks to the view model,
     * whose answers come back through userActionObserver.
     */
    private var filmDetailsPageRowPresenter: FilmDetailsPageRowPresenter =
        FilmDetailsPageRowPresenter(object : OnDetailsClickListener {
            override fun onBackClicked() {
                viewModel.onBackClicked()
            }

            override fun onDescriptionClicked() {
                viewModel.onDescriptionClicked()
            }

            override fun onActionButtonClicked(action: TvodAction) {
                viewModel.onActionButtonClicked(action)
            }
        }, mapperIsoDurationToString, get())

    /**
     * Cards clicked in the recommendations row are routed to onItemClicked.
     */
    private val vodVerticalCardPresenter = ProgramsRowPresenterImpl(
        4,
        OnItemViewClickedListener { _, item, _, _ -> onItemClicked(item) }
    ).apply {
        headerPresenter = ProgramRowHeaderPresenter()
        setRowType(1)
    }

    /**
     * Built while the properties are initialised, so both presenters above must be declared before
     * it; moving this line higher would hand getRowPresenterSelector presenters that are not yet
     * set.
     */
    private val adapter: ArrayObjectAdapter = ArrayObjectAdapter(getRowPresenterSelector())

    /**
     * These three are assigned in the init block at the end of the class, after every property
     * initialiser above has run.
     */
    private val vodVerticalCardsPresenterSelector: CustomClassPresenterSelector
    private val buySteppedLauncher: ActivityResultLauncher<Intent>
    private val activityAuthLauncher: ActivityResultLauncher<Intent>
    /**
     * Needs an attached context because of requireContext. The image is center-cropped and then
     * blurred, with the stub drawable shown on failure.
     */
    private fun getOptionsBackgroundImage(): RequestOptions = RequestOptions()
        .error(errorImageId)
        .transform(CenterCrop(), BlurBitmapTransformation(requireContext()))

    /**
     * Maps each row class to its presenter: DetailsRow to the details presenter, VodRow to the
     * recommendations row presenter. The apply call also turns off that presenter's shadow as a
     * side effect.
     */
    private fun getRowPresenterSelector(): PresenterSelector {
        return CustomClassPresenterSelector()
            .addClassPresenter(
                DetailsRow::class,
                filmDetailsPageRowPresenter
            )
            .addClassPresenter(
                VodRow::class,
                vodVerticalCardPresenter.apply {
                    shadowEnabled = false
                }
            )
    }

    /**
     * Inflates the layout directly; the viewBinding delegate then binds to the returned view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LayoutInflater
            .from(context)
            .inflate(R.layout.fragment_more_info_vod, container, false)
    }

    /**
     * Does nothing when the fragment is detached. A null URL makes Glide fail the load, so the
     * error stub appears instead.
     */
    private fun setBackgroundImage(posterUrl: String?) {
        context?.let { safeContext ->
            GlideApp.with(safeContext)
                .load(posterUrl)
                .apply(getOptionsBackgroundImage())
                .into(binding.backBlurPoster)
        }
    }

    /**
     * The click runs only if the view model's connection check invokes the lambda. Items that are
     * neither VodItem nor ArrowNext are ignored.
     */
    private fun onItemClicked(item: Any) {
        viewModel.checkConnectionOnRecommendationItemClicked {
            when (item) {
                is VodItem -> {
                    onVodItemClicked(item)
                }

                is ArrowNext -> onArrowNextClicked(item)
            }
        }
    }

    /**
     * Hands the details presenter the view that holds focus right now, before another screen
     * opens. findFocus may return null.
     */
    private fun setLastFocused() {
        filmDetailsPageRowPresenter.setLastFocused(requireView().findFocus())
    }

    private fun onArrowNextClicked(item: ArrowNext) {
        viewModel.sendStatistic(MoreInfoVodStatistic.BtnMore)
        setLastFocused()
        // Started through the hosting activity with request code 15, so the result goes to the
        // activity, not to this fragment.
        activity?.startActivityForResult(getGridActivityIntent(item.payload), 15)
    }

    private fun onVodItemClicked(item: VodItem) {
        viewModel.sendStatistic(MoreInfoVodStatistic.SimilarItem(item.metadataId))
        setLastFocused()
        // Opens another more-info screen for the similar film, also through the activity with
        // request code 15.
        activity?.startActivityForResult(getMoreInfoIntent(item), 15)
    }

    private fun getGridActivityIntent(payload: GridPayload): Intent {
        val intent = Intent(requireContext(), GridActivity::class.java)
        // The payload is keyed by the simple class name of GridPayload.
        intent.putExtras(bundleOf(GridPayload::class.java.simpleName to payload))
        return intent
    }

    /**
     * Builds a VOD_FILM more-info bundle from the clicked item's id, name and vertical poster
     * only.
     */
    private fun getMoreInfoIntent(item: VodItem): Intent {
        val intent = Intent(context, ActivityMoreInfo::class.java)
        val bundle = Bundle().toMoreInfoBundle(
            VodType.VOD_FILM,
            MoreInfoBaseObjectVod(
                item.metadataId,
                item.name,
                item.verticalPosterUrl
            )
        )
        intent.putExtras(bundle)
        return intent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments come either from getInstance (a copied more-info bundle) or from newInstance
        // (a Movie under PAYLOAD). If neither gives an object, creation fails with
        // IllegalArgumentException.
        super.onCreate(savedInstanceState)
        // Arguments may hold either a more-info object or a movie payload
        val vod = arguments?.toMoreInfoObject() as IMoreInfoBaseObjectVod?
            ?: arguments?.openBundle()
            ?: throw IllegalArgumentException("No info to show")
        // The base data is set before any observer is attached; the actual loading is requested
        // later, from onResume and on ONLINE.
        viewModel.setMoreInfoVodBaseData(vod)
    }

    /**
     * Runs on every return to the screen, for example after the player or a purchase, so the page
     * is re-reported and its data refreshed each time.
     */
    override fun onResume() {
        super.onResume()
        viewModel.currentPage(AppSatisticPage.MoreInfoVodFragment)
        viewModel.sendScreenOpened()
        refreshData()
    }

    /**
     * Stale error text and buttons are cleared first so they do not show while the new data loads.
     */
    private fun refreshData() {
        clearErrorAndButtons()
        viewModel.refreshData()
    }

    private fun clearErrorAndButtons() {
        viewModel.showError(null)
        filmDetailsPageRowPresenter.clearButtons()
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so callbacks stop once the view is destroyed
     * and cannot touch a dead binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.vodRecommendationItemsObserver.observe(viewLifecycleOwner) {
            onRecommendationsReceived(it)
        }

        viewModel.vodDataObserver.observe(viewLifecycleOwner) {
            onVodDataReceived(it)
        }

        viewModel.mdsConnectionStateObserver.observe(viewLifecycleOwner) {
            onMdsConnectionStateChanged(it)
        }

        viewModel.isProgressBarVisible().observe(viewLifecycleOwner) {
            onProgressBarVisibilityChanged(it)
        }

        // Only a true value opens the auth page; false is ignored.
        viewModel.showAuthObserver.observe(viewLifecycleOwner) {
            if (it) openAuthPage()
        }

        viewModel.userActionObserver.observe(viewLifecycleOwner) {
            onUserAction(it)
        }

        viewModel.ratingsObserver.observe(viewLifecycleOwner){
            filmDetailsPageRowPresenter.setRatings(it)
        }

        viewModel.showObserver.observe(viewLifecycleOwner){
            filmDetailsPageRowPresenter.setShowData(it)
        }

        viewModel.vodStreamObjectObserver.observe(viewLifecycleOwner){
            filmDetailsPageRowPresenter.updateButtonState(it)
        }

        // The second argument tells the presenter whether the error carries a code.
        viewModel.errorObserver.observe(viewLifecycleOwner) {
            filmDetailsPageRowPresenter.showError(it, it is ErrorWithCode)
        }

        viewModel.dialogError.observe(viewLifecycleOwner) {
            onFatalErrorReceived(it)
        }
    }

    /**
     * A new dialog is created for each fatal error message.
     */
    private fun onFatalErrorReceived(errorMessage:String) {
        val errorDialog : ErrorDialog = ErrorDialogImpl()
        errorDialog.showErrorDialog(errorMessage, context = requireContext())
    }

    private fun onProgressBarVisibilityChanged(isVisible: Boolean) {
        binding.progressOverlay.isVisible = isVisible
    }

    /**
     * Any state other than ONLINE leaves the grid as it is. Clearing the adapter before setting a
     * new ItemBridgeAdapter makes the grid rebuild every row, and then loadData refills them.
     */
    private fun onMdsConnectionStateChanged(mdsConnectionState: MdsConnectionState?) {
        if (mdsConnectionState == MdsConnectionState.ONLINE) {
            binding.moreInfoVerticalGrid.adapter = null
            binding.moreInfoVerticalGrid.adapter = ItemBridgeAdapter(adapter)
            viewModel.loadData()
        }
    }

    /**
     * Maps each view-model action to its navigation step.
     */
    private fun onUserAction(action: MoreInfoVodAction) {
        logd("CONTINUE_WATCH: onUserAction: ", TAG)
        when (action) {
            is Watch -> checkForContinueWatchAndStartPlay(action.playerConfiguration)
            is Buy -> onBuyItemCreated(action.buyItem)
            is Details -> onAdditionalInfoPrepared(action.detailsItem)
            is Back -> onBackPressed()
        }
    }

    /**
     * A non-zero position means saved progress, so the user is asked whether to resume. A position
     * of 0L starts playback at once.
     */
    private fun checkForContinueWatchAndStartPlay(playerConfiguration: PlayerConfiguration) {
        logd("CONTINUE_WATCH: checkForContinueWatchAndStartPlay: ", TAG)
        if (playerConfiguration.position != 0L) {
            showWantContinueDialog(playerConfiguration) { openPlayer(it) }
        } else {
            openPlayer(playerConfiguration)
        }
    }

    /**
     * Back is delegated to the hosting activity.
     */
    private fun onBackPressed() {
        requireActivity().onBackPressed()
    }

    /**
     * Results other than a finished purchase are only logged.
     */
    private fun onAnotherBuyResult(data: Bundle?) {
        logd("onAnotherBuyResult data : $data", TAG)
    }

    /**
     * Only an OpenPlayer result whose payload is a FilmWatchItem starts playback; every other
     * result is only logged.
     */
    private fun onBuyResult(buySteppedResultParams: ActivityBuySteppedResultParams) {
        if (buySteppedResultParams is ActivityBuySteppedResultParams.OpenPlayer) {
            val playerConfig = buySteppedResultParams.payResult
            if (playerConfig is FilmWatchItem) {
                openPlayer(playerConfig)
            }
        } else {
            logi("onBuyResult $buySteppedResultParams", TAG)
        }
    }

    /**
     * Requires both contentId and streamUrl to be non-empty; otherwise nothing happens. The view
     * model opens the player from them.
     */
    private fun openPlayer(playerConfiguration: FilmWatchItem) {
        val contentId = playerConfiguration.contentId
        val streamUrl = playerConfiguration.streamUrl
        if (!contentId.isNullOrEmpty() && !streamUrl.isNullOrEmpty()) {
            viewModel.openPlayerForStreamUrl(streamUrl, contentId)
        }
    }

    /**
     * The purchase result is handled by buySteppedLauncher, which is registered in init.
     */
    private fun onBuyItemCreated(buyItem: BuyItem) {
        buySteppedLauncher.launch(ActivityBuyStepped.getLaunchIntent(requireContext(), buyItem))
    }

    /**
     * Focus is recorded before the details screen opens. The show and rating come from the view
     * model, and the third argument is passed as true.
     */
    private fun onAdditionalInfoPrepared(detailsItem: DetailsItem) {
        setLastFocused()
        val intent = Intent(context, DetailsActivity::class.java)
        intent.putExtras(
            DetailsActivity.buildDetailsPayloadBundle(
                detailsItem.show,
                detailsItem.rating,
                true
            )
        )
        startActivity(intent)
    }

    /**
     * Uses the activity as context when attached, else App.context. If no stream object can be
     * prepared, the auth page opens instead. Unlike recommendation clicks, this uses the
     * fragment's own startActivityForResult.
     */
    private fun openPlayer(playerConfiguration: PlayerConfiguration) {
        val streamData =
            PlayerPrepareUtil(activity ?: App.context).prepareStreamObject(playerConfiguration)
        if (streamData != null) {
            val activityPlayerIntent = getActivityPlayerIntent(streamData)
            startActivityForResult(activityPlayerIntent, 15)
        } else {
            openAuthPage()
        }
    }

    /**
     * The listener is registered before the dialog is shown, so the choice is not lost. Both use
     * parentFragmentManager and the same request and bundle keys, which must stay matched.
     * Registering again replaces any earlier listener for "requestKey".
     */
    private fun showWantContinueDialog(
        playerConfiguration: PlayerConfiguration,
        openPlayer: (PlayerConfiguration) -> Unit,
    ) {
        // Action -1 continues from the saved position, action 1 starts from the beginning
        setFragmentResultListener("requestKey") { _, bundle: Bundle ->
            val result = bundle.getLong("bundleKey")
            if (result == -1L) {
                viewModel.sendStatistic(MoreInfoVodStatistic.ContinueWatch(playerConfiguration.metadataId))
                openPlayer(playerConfiguration)
            } else {
                // Any value other than -1, for example 1L from the start button, resets the passed
                // configuration in place to position 0 before playing.
                playerConfiguration.position = 0L
                openPlayer(playerConfiguration)
            }
        }
        GuidedStepDialogFactory.Builder(
            "requestKey",
            "bundleKey"
        )
            .withAction(
                ResourceHelper.getString(R.string.continue_btn_ok) + " " + playerConfiguration.progressString,
                -1L
            )
            .withAction(
                ResourceHelper.getString(R.string.continue_btn_start),
                1L
            )
            .build()
            .show(parentFragmentManager, "showWantContinueDialog")
        logd("CONTINUE_WATCH: showWantContinueDialog: ", TAG)
    }

    /**
     * Puts the stream data under "STREAM_DATA" and is_tv as false.
     */
    private fun getActivityPlayerIntent(streamData: StreamData?): Intent {
        val playerIntent = Intent(context, ActivityPlayer::class.java)
        val bundle = Bundle()
        bundle.putParcelable("STREAM_DATA", streamData)
        bundle.putBoolean("is_tv", false)
        playerIntent.putExtras(bundle)
        return playerIntent
    }

    /**
     * The result from this launcher is handled in init.
     */
    private fun openAuthPage() {
        activityAuthLauncher.launch(Intent(requireContext(), ActivityAuthRegStepped::class.java))
    }


    /**
     * A null value is ignored. A repeated delivery replaces the details row in slot 0 instead of
     * adding a second one.
     */
    private fun onVodDataReceived(vodData: IMoreInfoObjectVod?) {
        vodData?.let {
            setBackgroundImage(it.verticalPosterUrl)

            addOrReplace(DetailsRow(), 0)

            filmDetailsPageRowPresenter.setPosterImage(it.verticalPosterUrl)
        }
    }

    /**
     * Adds when the slot does not exist yet and replaces it when it does. For example, size 0 and
     * index 0 adds; size 1 and index 1 adds at the end; size 2 and index 1 replaces.
     */
    private fun addOrReplace(item: Any, index: Int) {
        if (adapter.size() >= index + 1) {
            adapter.replace(index, item)
        } else {
            adapter.add(index, item)
        }
    }

    /**
     * An empty list adds nothing, so a row shown earlier stays in place.
     */
    private fun onRecommendationsReceived(recommendations: Pair<String, VodItems>) {
        val (name, items) = recommendations
        if (items.vodItems.isNotEmpty()) {
            addOrReplace(getListRowVertical(name, items), 1)
        }
    }

    private fun headerItem(name: String): HeaderItem {
        return HeaderItem(name)
    }

    /**
     * Each recommendations row gets its own card adapter, with the films first and then, when
     * available, the "more" arrow.
     */
    private fun getListRowVertical(name: String, vodItems: VodItems): VodRow {
        val listRow = VodRow(
            headerItem(name),
            ArrayObjectAdapter(vodVerticalCardsPresenterSelector).apply {
                addAll(0, vodItems.vodItems)
                tryAddArrowNext(this, vodItems, name)
            },
            1
        )

        return listRow
    }

    /**
     * Adds an arrow only when the total exceeds the page limit and a "first" link exists. For
     * example, count 25 with limit 10 adds one; count 10 with limit 10 does not.
     */
    private fun tryAddArrowNext(adapter: ArrayObjectAdapter, vodItems: VodItems, name: String) {
        if (vodItems.pagination.count > vodItems.pagination.limit) {
            vodItems.links?.get("first")?.let {
                val gridPayload = GridPayload.GridMoreInfoVod(it, name)
                adapter.add(ArrowNext(gridPayload))
            }
        }
    }


    /**
     * Only records a statistic; it does not navigate.
     */
    override fun onBackKeyPressed() {
        viewModel.sendStatistic(MoreInfoVodStatistic.RcuBack)
    }

    companion object {
        private val TAG = FragmentMoreInfoVod::class.java.simpleName
        private const val PAYLOAD = "payload"

        /**
         * Copies the given bundle into a fresh one, so later edits to the caller's bundle do not
         * reach the arguments.
         */
        fun getInstance(bundle: Bundle): FragmentMoreInfoVod {
            val fragmentMoreInfoVod = FragmentMoreInfoVod()
            val argument = Bundle()
            argument.putAll(bundle)
            fragmentMoreInfoVod.arguments = argument
            return fragmentMoreInfoVod
        }

        /**
         * Reads a Movie stored under PAYLOAD and reduces it to id, name and poster. Returns null
         * when there is none.
         */
        fun Bundle.openBundle(): MoreInfoBaseObjectVod? = getParcelable<MoreInfoPayload.Movie>(PAYLOAD)?.let {
            MoreInfoBaseObjectVod(
                it.metadataId,
                it.name,
                it.verticalPosterUrl
                )
        }

        /**
         * Stores the payload under PAYLOAD, where openBundle finds it during onCreate.
         */
        fun newInstance(payload: MoreInfoPayload.Movie): Fragment {
            val fragmentMoreInfoVod = FragmentMoreInfoVod()
            val yod = bundleOf(PAYLOAD to payload)
            fragmentMoreInfoVod.arguments = yod

            return fragmentMoreInfoVod
        }
    }

    /**
     * Registering the launchers here, during construction, satisfies the rule that
     * registerForActivityResult must be called before the fragment is created.
     */
    init {
        vodVerticalCardsPresenterSelector = CustomClassPresenterSelector()
            .addClassPresenter(VodItem::class, VodFilmCardPresenter())
            .addClassPresenter(ArrowNext::class, ArrowCardPresenter())

        // A result code equal to resultKey is parsed and passed to onBuyResult, and a null parse
        // is ignored. Any other code is only logged.
        buySteppedLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == ActivityBuyStepped.resultKey){
                ActivityBuyStepped.openResultBundle(result.data?.extras)?.let {
                    onBuyResult(it)
                }
            } else {
                onAnotherBuyResult(result.data?.extras)
            }
        }

        // When the result has extras they are passed to openResultBundle and its return value is
        // not used. With no data, nothing happens.
        activityAuthLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result ->
            result.data?.extras?.let {
                ActivityAuthRegStepped.openResultBundle(it)
            }
        }
    }
}
