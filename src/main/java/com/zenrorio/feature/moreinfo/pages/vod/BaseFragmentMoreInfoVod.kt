/*
 * Shows a VOD "more info" screen as a leanback list of rows: a details row, an optional persons
 * row and an optional recommendations row, each built from LiveData streams of a view model that
 * subclasses supply. onViewCreated creates the row adapter and then subscribes to every stream.
 * Data either adds rows to the adapter or updates the single details presenter, while clicks in
 * the rows and in the details presenter go back to the view model. The view model answers with
 * MoreInfoVodAction values, which become navigation to the player, the purchase flow, the details
 * page or back. Purchase and auth go through activity-result launchers held here, and most other
 * screens are launched through the host activity when it implements
 * ActivityStartForResultLauncher.
 */
package com.zenrorio.feature.moreinfo.pages.vod

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.PresenterSelector
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.App
import com.zenrorio.R
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.databinding.FragmentMoreInfoVodBinding
import com.zenrorio.feature.authreg.pages.ActivityAuthRegStepped
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.feature.grid.GridActivity
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.launcher.ActivityStartForResultLauncher
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.OnDetailsClickListener
import com.zenrorio.feature.moreinfo.model.BuyItem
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
import com.zenrorio.feature.moreinfo.pages.vod.model.VodStreamObject
import com.zenrorio.feature.moreinfo.pages.vod.model.Watch
import com.zenrorio.feature.pay.guided.ActivityBuyStepped
import com.zenrorio.feature.pay.guided.ActivityBuySteppedResultParams
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil
import com.zenrorio.feature.player.model.StreamData
import com.zenrorio.feature.statistic.pages.moreinfo.MoreInfoVodStatistic
import com.zenrorio.feature.tvguide.ui.interfaces.KeyEventListener
import com.zenrorio.feature.watch.history.model.FilmWatchItem
import com.zenrorio.kotlinutil.model.ErrorWithCode
import com.zenrorio.persons.model.Person
import com.zenrorio.proto.util.logi
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.adapter.SortedAdapter
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.mapping.toMoreInfoBundle
import com.zenrorio.tools.helpers.model.ArrowNext
import com.zenrorio.tools.helpers.model.PersonRow
import com.zenrorio.tools.helpers.model.VodRow
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.ui.BaseFragment
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenter.card.ArrowCardPresenter
import com.zenrorio.ui.presenter.card.person.PersonCardPresenter
import com.zenrorio.ui.presenter.card.vertical.VodFilmCardPresenter
import com.zenrorio.ui.presenter.header.ProgramRowHeaderPresenter
import com.zenrorio.ui.presenter.row.FilmDetailsPageRowPresenter
import com.zenrorio.ui.presenter.row.ProgramsRowPresenterImpl
import com.zenrorio.util.architecture.State
import com.zenrorio.vod.actions.mapping.ActionButtonNameMerger
import com.zenrorio.vod.actions.mapping.LocalBtnNameMerger
import com.zenrorio.vod.actions.model.actionsv2.Action
import com.zenrorio.vod.model.VodItem
import com.zenrorio.vod.model.VodItems
import com.zenrorio.vod.model.VodType
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

abstract class BaseFragmentMoreInfoVod : BaseFragment<FragmentMoreInfoVodBinding>(R.layout.fragment_more_info_vod), KeyEventListener {

    override val binding: FragmentMoreInfoVodBinding by viewBinding(FragmentMoreInfoVodBinding::bind)
    /**
     * Subclasses provide the instance. Every stream it exposes is observed against
     * viewLifecycleOwner, so the subscriptions end when the fragment's view is destroyed.
     */
    abstract val viewModel: BaseFragmentMoreInfoVodViewModel

    abstract val logTag: String

    /**
     * These values are stored on the VodRow and PersonRow objects handed to
     * SortedAdapter.addSorted, which works from the PositionRow it receives.
     */
    abstract val recommendationRowPosition: Int
    abstract val personsRowPosition: Int

    /**
     * Created in onViewCreated before any observer is registered, so observer callbacks always
     * find it set. Any call to addOrReplace before onViewCreated would throw
     * UninitializedPropertyAccessException.
     */
    protected lateinit var adapter: SortedAdapter

    /**
     * The lazy inject is read as soon as filmDetailsPageRowPresenter is initialised during
     * construction, so Koin must already be started when the fragment is created.
     */
    private val mapperIsoDurationToString: MapperIsoDurationToStringImpl by inject()
    /**
     * Forwards every click from the details row to the view model with no local handling.
     */
    private val onDetailsClickListener = object : OnDetailsClickListener {
        override fun onBackClicked() {
            viewModel.onBackClicked()
        }

        override fun onDescriptionClicked() {
            viewModel.onDescriptionClicked()
        }

        override fun onActionButtonClicked(action: Action) {
            viewModel.onActionButtonClicked(action)
        }
    }

    /**
     * One instance per fragment. It is registered in the row presenter selector and also receives
     * ratings, show data, button state, errors, rights-holder text and the last-focused view from
     * the observers below.
     */
    protected var filmDetailsPageRowPresenter: FilmDetailsPageRowPresenter =
        FilmDetailsPageRowPresenter(
            onDetailsClickListener,
            mapperIsoDurationToString,
            get<SettingsRepository>(),
            get<ActionButtonNameMerger>(),
            get<LocalBtnNameMerger>()
        )

    /**
     * The navigation block is handed to the view model, which decides whether to run it after its
     * connection check. setLastFocused runs before navigating so the details presenter keeps the
     * focused view. Items of any type other than the three listed are ignored.
     */
    private fun onItemClicked(item: Any) {
        viewModel.checkConnectionOnRecommendationItemClicked {
            setLastFocused()
            when (item) {
                is VodItem -> onVodItemClicked(item)
                is ArrowNext -> onArrowNextClicked(item)
                is Person -> onPersonItemClicked(item)
            }
        }
    }

    /**
     * This presenter and the persons one share the click handler and differ only in rowType: 1
     * here, 2 for persons.
     */
    private val vodVerticalCardPresenter =
        ProgramsRowPresenterImpl(
            4,
            OnItemViewClickedListener { _, item, _, _ -> onItemClicked(item) }
        ).apply {
            headerPresenter = ProgramRowHeaderPresenter()
            rowType = 1
        }

    private val personsRowPresenter =
        ProgramsRowPresenterImpl(
            4,
            OnItemViewClickedListener { _, item, _, _ -> onItemClicked(item) }
        ).apply {
            headerPresenter = ProgramRowHeaderPresenter()
            rowType = 2
        }

    /**
     * Supplies the cards inside the persons row built by getListRowPerson.
     */
    private val squareClassPresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(Person::class, PersonCardPresenter())

    /**
     * Open so subclasses can map further row classes. The apply disables the shadow on
     * vodVerticalCardPresenter each time this is called, and onViewCreated calls it once.
     */
    protected open fun getRowPresenterSelector(): PresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(DetailsRow::class, filmDetailsPageRowPresenter)
        .addClassPresenter(PersonRow::class, personsRowPresenter)
        .addClassPresenter(VodRow::class, vodVerticalCardPresenter.apply { setShadowEnabled(false) })

    /**
     * Supplies the cards inside the recommendations row: film cards plus the trailing arrow card
     * added by tryAddArrowNext.
     */
    private val vodVerticalCardsPresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(VodItem::class, VodFilmCardPresenter())
        .addClassPresenter(ArrowNext::class, ArrowCardPresenter())

    abstract fun openPlayer(playerConfiguration: FilmWatchItem)
    abstract fun checkForContinueWatchAndStartPlay(playerConfiguration: PlayerConfiguration)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the observers are attached, because a LiveData holding a
        // value delivers it as soon as the owner is active.
        adapter = SortedAdapter(getRowPresenterSelector())
        viewModel.recommendations.observe(viewLifecycleOwner, Observer(::onRecommendationsReceived))
        viewModel.vodDataObserver.observe(viewLifecycleOwner, Observer(::onVodDataReceived))
        viewModel.mdsConnectionStateObserver.observe(viewLifecycleOwner, Observer(::onMdsConnectionStateChanged))
        viewModel.isProgressBarVisible.observe(viewLifecycleOwner, Observer(::onProgressBarVisibilityChanged))
        // Only a true emission opens the auth page, and a false one is ignored.
        viewModel.showAuth.observe(viewLifecycleOwner, Observer { shouldShow -> if (shouldShow) openAuthPage() })
        viewModel.userAction.observe(viewLifecycleOwner, Observer(::onUserAction))
        // Each emission is a pair destructured into the row header name and the list of persons.
        viewModel.personItems.observe(viewLifecycleOwner, Observer { (name, list) -> onPersonReceived(name, list) })
        viewModel.ratingsObserver.observe(viewLifecycleOwner, Observer { filmDetailsPageRowPresenter.setRatings(it) })
        viewModel.show.observe(viewLifecycleOwner, Observer { filmDetailsPageRowPresenter.setShowData(it) })
        // Passed as a function reference rather than wrapped in Observer, because the handler
        // reads loading, content and error from a single State.
        viewModel.vodStreamObjectObserver.observe(viewLifecycleOwner, ::onStateReceived)
        viewModel.errorObserver.observe(viewLifecycleOwner, Observer { error -> showError(error) })
        viewModel.dialogError.observe(viewLifecycleOwner, Observer(::onFatalErrorReceived))
        viewModel.rightHolder.observe(viewLifecycleOwner, Observer(filmDetailsPageRowPresenter::setRightHolderText))
    }

    abstract fun onMdsConnectionStateChanged(mdsConnectionState: MdsConnectionState)

    /**
     * The three parts are handled independently. Content updates the buttons, the loading flag is
     * copied on every emission (so a state with no content still clears the spinner), and an error
     * is shown even when content arrived in the same state.
     */
    private fun onStateReceived(state: State<VodStreamObject>) {
        state.content?.let {
            filmDetailsPageRowPresenter.updateButtonState(it)
        }
        filmDetailsPageRowPresenter.shouldShowActionsLoading = state.loading

        state.error?.let {
            showError(it)
        }
    }

    /**
     * The second argument is true only for ErrorWithCode. A null error passes null and false.
     */
    private fun showError(error: Throwable?) {
        filmDetailsPageRowPresenter.showError(
            error,
            error is ErrorWithCode
        )
    }

    protected fun setLastFocused() {
        // requireView throws when the view is gone, and findFocus may return null, which is passed
        // on unchanged.
        filmDetailsPageRowPresenter.setLastFocused(requireView().findFocus())
    }

    private fun onArrowNextClicked(item: ArrowNext) {
        // The statistic is sent even when the host activity does not implement
        // ActivityStartForResultLauncher, in which case nothing is launched.
        viewModel.sendStatistic(MoreInfoVodStatistic.BtnMore)
        lifecycleActivity
            .let { activity -> (activity as? ActivityStartForResultLauncher)?.activityLauncher }
            ?.launch(getGridActivityIntent(item.payload))
    }

    private fun onVodItemClicked(item: VodItem) {
        viewModel.sendStatistic(MoreInfoVodStatistic.SimilarItem(item.metadataId))
        // Returns null for VOD types other than movies and serials. In that case nothing opens,
        // although the statistic has already been sent.
        getMoreInfoIntent(item)
            ?.let {
                lifecycleActivity
                    .let { activity -> (activity as? ActivityStartForResultLauncher)?.activityLauncher }
                    ?.launch(it)
            }
    }

    private fun onPersonItemClicked(item: Person) {
        // Unlike the other row clicks, this starts the screen directly on the activity
        // (this@person) instead of through the result launcher.
        with(requireActivity()) person@{
            Intent(requireContext(), ActivityMoreInfo::class.java)
                .apply {
                    putExtras(ActivityMoreInfo.newBundle(MoreInfoPayload.Person(item.id, item.name)))
                }
                .also(this@person::startActivity)
        }
    }

    private fun getGridActivityIntent(payload: GridPayload): Intent {
        return Intent(requireContext(), GridActivity::class.java).apply {
            // The grid screen must read the payload under this same "GridPayload" key.
            putExtras(bundleOf("GridPayload" to payload))
        }
    }

    private fun getMoreInfoIntent(item: VodItem): Intent? {
        // Movies use the tools VodType.VOD_FILM bundle with the name passed as is. Both serial
        // types use MoreInfoPayload.Serial, where a null name becomes an empty string.
        return when (item.vodType) {
            VodType.MOVIE -> {
                Bundle().toMoreInfoBundle(
                    com.zenrorio.tools.helpers.constant.VodType.VOD_FILM,
                    MoreInfoBaseObjectVod(item.metadataId, item.name, item.verticalPosterUrl)
                )
            }
            VodType.SERIAL_WITH_SEASON,
            VodType.SERIAL_WITHOUT_SEASON -> ActivityMoreInfo.newBundle(
                MoreInfoPayload.Serial(
                    item.metadataId,
                    item.name.orEmpty(),
                    item.verticalPosterUrl
                )
            )
            else -> null
        }
            ?.let {
                Intent(context, ActivityMoreInfo::class.java)
                    .apply {
                        putExtras(it)
                    }
            }
    }

    private fun onFatalErrorReceived(errorMessage: String) {
        // A new dialog object is created for each message.
        ErrorDialogImpl().showErrorDialog(errorMessage, requireContext())
    }

    private fun onProgressBarVisibilityChanged(isVisible: Boolean) {
        binding.progressOverlay.setVisible(isVisible)
    }

    private fun onUserAction(action: MoreInfoVodAction) {
        logd("CONTINUE_WATCH: onUserAction: ", logTag)
        when (action) {
            is Watch -> checkForContinueWatchAndStartPlay(action.playerConfiguration)
            is Buy -> onBuyItemCreated(buyItem = action.buyItem)
            is Details -> onAdditionalInfoPrepared(action.detailsItem)
            is Back -> onBackPressed()
        }
    }

    private fun onBackPressed() {
        requireActivity().onBackPressed()
    }

    /**
     * Registered as a field initialiser so the registration happens while the fragment is being
     * created, which the Activity Result API requires.
     */
    private val buySteppedLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        when (it.resultCode) {
            // A result code equal to resultKey is parsed into ActivityBuySteppedResultParams, and
            // a null parse result is dropped. Any other code, including a cancelled flow, is only
            // logged.
            ActivityBuyStepped.resultKey -> {
                ActivityBuyStepped.openResultBundle(it.data?.extras)
                    ?.let(::onBuyResult)
            }
            else -> onAnotherBuyResult(it.data?.extras)
        }
    }

    private fun onAnotherBuyResult(data: Bundle?) {
        logd("onAnotherBuyResult data : $data", logTag)
    }

    private fun onBuyResult(buySteppedResultParams: ActivityBuySteppedResultParams) {
        // Only an OpenPlayer result whose payResult is a FilmWatchItem reaches the abstract
        // openPlayer. An OpenPlayer carrying any other payResult is dropped without a log.
        if (buySteppedResultParams is ActivityBuySteppedResultParams.OpenPlayer) {
            (buySteppedResultParams.payResult as? FilmWatchItem)?.let {
                openPlayer(
                    it
                )
            }
        } else {
            logi("onBuyResult $buySteppedResultParams", logTag)
        }
    }

    private fun onBuyItemCreated(buyItem: BuyItem) {
        buySteppedLauncher.launch(
            ActivityBuyStepped.getLaunchIntent(requireContext(), buyItem)
        )
    }

    private fun onAdditionalInfoPrepared(detailsItem: DetailsItem) {
        // Stores the focused view before leaving, in the same way as the row clicks.
        setLastFocused()
        Intent(
            context,
            DetailsActivity::class.java
        ).apply {
            // The show and rating come from the view model's DetailsItem. The third argument is
            // always true from this screen.
            putExtras(DetailsActivity.buildDetailsPayloadBundle(detailsItem.show, detailsItem.rating, true))
        }.also(::startActivity)
    }

    protected fun openPlayer(playerConfiguration: PlayerConfiguration) {
        // When the view lifecycle is below RESUMED, the call does nothing at all, not even the
        // auth fallback.
        if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // Uses the host activity as context, or App.context when the fragment is detached.
            // isOpened is Unit once launch runs and null otherwise.
            val isOpened = PlayerPrepareUtil(this@BaseFragmentMoreInfoVod.getLifecycleActivity() ?: App.context).prepareStreamObject(playerConfiguration)?.let { streamObject ->
                lifecycleActivity
                    .let { activity -> (activity as? ActivityStartForResultLauncher)?.activityLauncher }
                    ?.launch(getActivityPlayerIntent(streamObject))
            }
            // Null covers two cases: prepareStreamObject returned no stream, or the host does not
            // implement ActivityStartForResultLauncher. Either way the auth page opens.
            if (isOpened == null) {
                openAuthPage()
            }
        }
    }

    private fun getActivityPlayerIntent(streamData: StreamData): Intent {
        return Intent(context, ActivityPlayer::class.java).apply {
            putExtras(
                Bundle().apply {
                    // The player screen reads the stream under "STREAM_DATA", and "is_tv" is
                    // always false from this screen.
                    putParcelable("STREAM_DATA", streamData)
                    putBoolean("is_tv", false)
                }
            )
        }
    }

    private fun onVodDataReceived(vodData: IMoreInfoObjectVod?) {
        // A null emission is ignored. Each non-null one hands a fresh DetailsRow to the adapter
        // and sets the poster again.
        if (vodData != null) {
            addOrReplace(DetailsRow())
            filmDetailsPageRowPresenter.setPosterImage(vodData.verticalPosterUrl)
        }
    }

    protected fun addOrReplace(item: PositionRow) {
        adapter.addSorted(item)
    }

    private fun onPersonReceived(name: String, persons: List<Person>) {
        // An empty person list adds no row, so the screen shows no persons header.
        if (persons.isNotEmpty()) {
            addOrReplace(getListRowPerson(name, persons))
        }
    }

    protected fun openAuthPage() {
        // activityAuthLauncher is declared below but, as a property, is initialised during
        // construction, so it is set before this can run.
        activityAuthLauncher.launch(Intent(requireContext(), ActivityAuthRegStepped::class.java))
    }

    private val activityAuthLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The result is read only when extras are present. Without extras the callback does
        // nothing.
        it.data?.extras?.let { bundle -> ActivityAuthRegStepped.openResultBundle(bundle) }
    }

    private fun onRecommendationsReceived(recommendations: Pair<String, VodItems>) {
        val (name, vodItems) = recommendations
        // An empty recommendation list adds no row.
        if (vodItems.vodItems.any()) {
            addOrReplace(getListRowVertical(name, vodItems))
        }
    }

    private fun headerItem(name: String) = HeaderItem(name)

    private fun getListRowPerson(name: String, persons: List<Person>): PersonRow {
        val headerItem = headerItem(name)
        val listRowAdapter = ArrayObjectAdapter(squareClassPresenterSelector).apply {
            // Inserting at index 0 of the fresh adapter keeps the persons in their given order.
            addAll(0, persons)
        }
        return PersonRow(
            headerItem,
            listRowAdapter,
            personsRowPosition
        )
    }

    private fun getListRowVertical(name: String, vodItems: VodItems): VodRow {
        val headerItem = headerItem(name)
        val listRowAdapter = ArrayObjectAdapter(vodVerticalCardsPresenterSelector).apply {
            // Films go in first, so any arrow card added by tryAddArrowNext ends up last in the
            // row.
            addAll(0, vodItems.vodItems)
            tryAddArrowNext(this, vodItems, name)
        }
        return VodRow(
            headerItem,
            listRowAdapter,
            recommendationRowPosition
        )
    }

    // Adds a "more" card leading to the full grid when not all items fit into the row
    private fun tryAddArrowNext(
        adapter: ArrayObjectAdapter,
        vodItems: VodItems,
        name: String
    ) {
        // For example, count 40 with limit 20 adds the arrow, provided links holds a "first"
        // entry. Count 20 with limit 20 adds nothing.
        if (vodItems.pagination.count > vodItems.pagination.limit
        ) {
            val gridUrl = vodItems.links
                ?.get("first")
            // Without a "first" link there is no grid to open, so no arrow is added even when more
            // items exist.
            if (gridUrl != null) {
                adapter.add(
                    ArrowNext(
                        GridPayload.GridMoreInfoVod(
                            gridUrl,
                            name,
                            true
                        )
                    )
                )
            }
        }
    }

    /**
     * Only records the statistic. Leaving the screen is left to the normal back handling.
     */
    override fun onBackKeyPressed() {
        viewModel.sendStatistic(MoreInfoVodStatistic.RcuBack)
    }
}
