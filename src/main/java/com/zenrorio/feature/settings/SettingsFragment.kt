/*
 * Drives a two-column TV settings screen: the left grid lists setting groups, and the right grid
 * shows whatever adapter the presenter supplies for the selected group. Selecting a left row calls
 * settingsPresenter.prepareSettings, and the presenter answers through the SettingsView methods
 * here: setSettingsAdapter, swapSettingsAdapter, clearAdapterAndShowProgress and
 * showErrorLoadServices. Logout and PIN drop go through the view model, and their results come
 * back to onLogoutResult. A failure opens a BasicDialogFragment, and the key of its button is
 * routed back by the fragment result listener to retry the same action. The ViewHolder is built in
 * onCreateView and observers start in onViewCreated, so every other method must run after view
 * creation.
 */
package com.zenrorio.feature.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.zenrorio.R
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.androidx.MvpAppCompatFragment
import com.zenrorio.feature.authreg.pages.ActivityAuthRegStepped
import com.zenrorio.feature.dialog.BasicDialogFragment
import com.zenrorio.feature.dialog.BasicDialogPayload
import com.zenrorio.feature.dialog.ErrorDialog
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.feature.dialog.LoginLogoutDialog
import com.zenrorio.feature.dialog.LoginLogoutDialogImpl
import com.zenrorio.feature.dialog.PinDialog
import com.zenrorio.feature.dialog.PinDialogImpl
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.grid.GridActivity
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.main.IActivityMain
import com.zenrorio.feature.main.viemodel.ActivityMainViewModel
import com.zenrorio.feature.offer.ActivityReadOffer
import com.zenrorio.feature.pay.pages.addcard.ActivityAddCard
import com.zenrorio.feature.pay.pages.tariff.ActivityTariff
import com.zenrorio.feature.pay.subscription.model.TariffGeneralization
import com.zenrorio.feature.router.Pages
import com.zenrorio.feature.settings.pages.cardactivator.ScratchCardActivity
import com.zenrorio.feature.settings.pages.cardmanage.ActivityCardManage
import com.zenrorio.feature.tvguide.ui.TvPageVerticalGridView
import com.zenrorio.proto.util.logi
import com.zenrorio.registration.constant.DRMCode
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.registerForActivityResult
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.model.SettingItem
import com.zenrorio.tools.helpers.model.Settings
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The MVP delegate fills settingsPresenter through the presenter binder declared for this class,
 * and Koin supplies the view models and DrmInteractor.
 */
class SettingsFragment :
        MvpAppCompatFragment(),
        SettingsView,
        KoinComponent {

    @InjectPresenter
    lateinit var settingsPresenter: SettingsPresenter

    /**
     * Both dialog helpers are created once per fragment instance and reused each time a dialog is
     * shown.
     */
    private val pinDialogImpl: PinDialog = PinDialogImpl()
    private val loginLogoutDialogImpl: LoginLogoutDialog = LoginLogoutDialogImpl()

    /**
     * Only showErrorDialog assigns this field. showErrorFragmentDialog reads it just to skip a new
     * error while this dialog is visible, and hideErrorDialog closes it.
     */
    private var errorDialog: ErrorDialog? = null
    private var secondItemWidth: Int = 0

    /**
     * Assigned in onCreateView, so anything that touches a grid before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewHolder: ViewHolder

    private val viewModel by viewModel<SettingsFragmentViewModel>()

    private val activityCardManageLauncher = registerForActivityResult { result ->
        logd("onActivityResult  $result.resultCode ActivityCardManage", TAG)
        // The result code and data are forwarded so that onCardManageFinished can tell a deletion
        // from an auto-pay change.
        onCardManageFinished(result.resultCode, result.data)
    }

    private val activityWebAddCardLauncher = registerForActivityResult { result ->
        logd("onActivityResult  $result.resultCode ActivityWebAddCard", TAG)
        // The result code and data are ignored, so any return from the add-card screen makes the
        // presenter refresh its cards.
        onCardAdded()
    }

    /**
     * Scoped to the host activity, so the connection state and connection-lost notices are shared
     * between this fragment and the activity.
     */
    private val activityViewModel by sharedViewModel<ActivityMainViewModel>()

    private val drmInteractor: DrmInteractor by inject()

    /**
     * Stays enabled while onBackPressed consumes the key. When it returns false, the callback
     * disables itself before re-dispatching, otherwise requireActivity().onBackPressed() would
     * land back here and loop. It is turned back on when the fragment resumes.
     */
    private val callBack = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!onBackPressed()) {
                isEnabled = false
                requireActivity().onBackPressed()
            }
        }
    }


    /**
     * The offer and privacy texts are shown by the readText observer in listenViewModel; this call
     * only asks the view model.
     */
    override fun openOffer() {
        viewModel.openOffer()
    }

    override fun openPrivacy() {
        viewModel.openPrivacy()
    }

    override fun openMyFilms() {
        // The three grid entries differ only in their payload subtype and title string.
        openGrid(GridPayload.GridMyFilms(getString(R.string.settings_purchases)))
    }

    override fun openWatchHistory() {
        openGrid(GridPayload.GridWatchHistory(getString(R.string.settings_watch_history)))
    }

    override fun openMyFavorites() {
        openGrid(GridPayload.GridFavorite(getString(R.string.settings_favorites)))
    }

    /**
     * The payload travels as a Parcelable extra under the key GridPayload, so every GridPayload
     * subtype must be Parcelable.
     */
    private fun openGrid(gridPayload: GridPayload) {
        val intent = Intent(requireContext(), GridActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("GridPayload", gridPayload)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Only the binding id is sent. What the screen returns is handled by the callback of
     * activityCardManageLauncher.
     */
    override fun openCardManage(cardItem: CardBinding) {
        activityCardManageLauncher.launch(Intent(context, ActivityCardManage::class.java).apply {
            val bundle = Bundle()
            bundle.putString("CardBinding", cardItem.bindingId)
            putExtras(bundle)
        })
    }

    /**
     * Both grids are redrawn on every return to this screen, for example after the card, tariff or
     * auth activities close, so changed account state shows up.
     */
    override fun onResume() {
        super.onResume()
        updateItemsGrid()
    }

    /**
     * notifyItemRangeChanged rebinds the existing rows without replacing the adapters, so
     * selection and scroll position stay. A grid with no adapter is skipped, and the count falls
     * back to 0.
     */
    override fun updateItemsGrid() {
        viewHolder.settingVertical.adapter?.notifyItemRangeChanged(0, viewHolder.settingVertical.adapter?.itemCount ?: 0)
        viewHolder.secondVertical.adapter?.notifyItemRangeChanged(0, viewHolder.secondVertical.adapter?.itemCount ?: 0)
    }

    /**
     * Returned to callers of the SettingsView contract; nothing in this class adds it to a back
     * dispatcher.
     */
    override fun getCallBack() = callBack

    /**
     * Dimensions are read before the ViewHolder is built, and the ViewHolder's init wires the
     * selection listeners and focus rules onto the newly inflated grids.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_settings, container, false)
        initDimens()
        viewHolder = ViewHolder(root)
        return viewHolder.rootView
    }

    private fun initDimens() {
        secondItemWidth = ResourceHelper.getPixeDimension(R.dimen.settings_group_width)
    }

    /**
     * The order matters. prepareGroups lets the presenter fill the left grid, then row 0 is
     * selected on the next frame, then LiveData and dialog results are observed with the view
     * lifecycle so they stop when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settingsPresenter.prepareGroups()
        moveToInitialPosition()
        listenViewModel()
        listenForDialogFragment()
    }

    /**
     * All dialogs of this fragment share requestKey, so the button key inside the result picks the
     * action: retry logout, retry PIN drop, or just a log line. Because it is tied to
     * viewLifecycleOwner, the FragmentManager keeps a result until the view is started again.
     */
    private fun listenForDialogFragment() {
        parentFragmentManager.setFragmentResultListener(
                requestKey, viewLifecycleOwner
        ) { requestKey, result ->
            if (requestKey == SettingsFragment.requestKey) {
                // When openResultBundle gives null, the result is dropped without any action.
                BasicDialogFragment.openResultBundle(result)?.let { resultKey ->
                    when (resultKey) {
                        resultKeyRetryLogout -> {
                            viewModel.logout()
                        }
                        resultKeyRetryDropPin -> {
                            viewModel.dropPin()
                        }
                        else -> {
                            logi("onViewCreated: result dialog: $resultKey", TAG)
                        }
                    }
                }
            }
        }
    }

    private fun listenViewModel() {
        viewModel.readText.observe(viewLifecycleOwner) {
            openActivityReadAgreement(it.title, it.text)
        }

        // View-model errors use the OK label and the default button key, so pressing the button
        // starts no retry.
        viewModel.errorDialogText.observe(viewLifecycleOwner) {
            showErrorFragmentDialog(it, getString(R.string.action_ok))
        }

        activityViewModel.mdsConnectionStateObserver.observe(viewLifecycleOwner) {
            // Only ONLINE counts as online. Any other state leaves the right column as it is.
            val isMdsOnline = it == MdsConnectionState.ONLINE
            updateSignalsStatus(isMdsOnline)
        }

        viewModel.logoutResult.observe(viewLifecycleOwner) {
            onLogoutResult(it)
        }

        viewModel.updateItemsGrid.observe(viewLifecycleOwner){
            updateItemsGrid()
        }
    }

    /**
     * Each failure reopens the error dialog with a retry key matching the failed action, so its
     * button repeats exactly that action through listenForDialogFragment.
     */
    private fun onLogoutResult(result: DrmResult.Logout) {
        when (result) {
            is DrmResult.Logout.Failed.Logout -> {
                onLogoutFailed(result)
            }
            is DrmResult.Logout.Failed.DropPinFailed -> {
                showErrorFragmentDialog(
                        throwable = result.originalErrorMessage,
                        resultButtonKey = resultKeyRetryDropPin
                )
            }
            is DrmResult.Logout.Success.Logout -> {
                onLogout()
            }
            is DrmResult.Logout.Success.DropPin -> {
                onPinDropped()
            }
        }
    }

    private fun onLogoutFailed(result: DrmResult.Logout.Failed.Logout) {
        // INTERNAL_DRM_ERROR_5005 is replaced by the localized auth-trouble text, and any other
        // code shows the message that came with the failure.
        val message = when (result.code) {
            DRMCode.INTERNAL_DRM_ERROR_5005 -> {
                getString(R.string.err_auth_trouble)
            }
            else -> {
                result.originalErrorMessage
            }
        }

        showErrorFragmentDialog(
                throwable = message,
                resultButtonKey = resultKeyRetryLogout
        )
    }

    /**
     * Closes any dialog opened by showErrorDialog, moves the left grid back to row 0 and redraws
     * both grids for the logged-out state.
     */
    private fun onLogout() {
        hideErrorDialog()
        moveToInitialPosition()
        updateItemsGrid()
    }

    /**
     * Unlike logout, a dropped PIN leads straight to the auth screen after the grids are reset.
     */
    private fun onPinDropped() {
        moveToInitialPosition()
        updateItemsGrid()
        openAuthPage()
    }

    override fun createSettingsGroupsAdapter(stringArray: List<SettingItem>) {
        // The left grid gets a new SettingsAdapter each time. The selection listeners are attached
        // to the grid, not the adapter, so they keep working.
        viewHolder.settingVertical.adapter = SettingsAdapter(stringArray)
    }

    /**
     * Passing null empties the right column, which clearAdapterAndShowProgress relies on. A real
     * adapter hides the spinner, lets focus move right again and selects row 0 after layout. The
     * error text is hidden in both cases, so new content replaces an earlier error.
     */
    override fun setSettingsAdapter(adapter: RecyclerView.Adapter<*>?) {
        viewHolder.secondVertical.adapter = adapter
        viewHolder.secondContainerErrorText.visibility = View.GONE
        if (adapter != null) {
            this@SettingsFragment.viewHolder.settingVertical.unblockFocusSearch(View.FOCUS_RIGHT)
            this@SettingsFragment.viewHolder.secondProgress.visibility = View.GONE
            // Posted because the new adapter has no child views until the next layout pass, and
            // getChildAt(0) can still be null then.
            this@SettingsFragment.viewHolder.secondVertical.post {
                this@SettingsFragment.viewHolder.secondVertical.setSelectedPosition(0)
                viewHolder.secondVertical.getChildAt(0)?.isSelected = true
            }
        }
    }

    /**
     * Keeps the user's place. For example, with row 3 selected, the adapter is swapped with
     * removeAndRecycleExistingViews set to true, and the grid scrolls back to row 3 on the next
     * frame.
     */
    override fun swapSettingsAdapter(adapter: RecyclerView.Adapter<*>?) {
        val selectedPosition = this@SettingsFragment.viewHolder.secondVertical.selectedPosition
        this@SettingsFragment.viewHolder.secondVertical.swapAdapter(adapter, true)
        this@SettingsFragment.viewHolder.secondVertical.post {
            this@SettingsFragment.viewHolder.secondVertical.scrollToPosition(selectedPosition)
        }
    }

    override fun openAddCardPage() {
        // The result goes to activityWebAddCardLauncher, which reloads card data through the
        // presenter whatever the outcome.
        activityWebAddCardLauncher.launch(Intent(getLifecycleActivity(), ActivityAddCard::class.java))
    }

    /**
     * ActivityReadOffer receives the body under agreement and the heading under title as String
     * extras.
     */
    override fun openActivityReadAgreement(title: String, offer: String) {
        val intent = Intent(requireContext(), ActivityReadOffer::class.java)
        val bundle = Bundle()
        bundle.putString("agreement", offer)
        bundle.putString("title", title)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun onCardAdded() {
        settingsPresenter.onCardAdded()
    }

    /**
     * Only two outcomes carry data, both under the key CardBinding: a deletion returns one
     * CardBinding, and an auto-pay change returns an array of them. Any other result code, or
     * missing extras, leaves the presenter untouched.
     */
    private fun onCardManageFinished(resultCode: Int, data: Intent?) {
        if (resultCode == ActivityCardManage.RESULT_CODE_DELETED) {
            data?.extras?.getParcelable<CardBinding>("CardBinding")?.let {
                settingsPresenter.updateAfterDeleteCard(it)
            }
        } else if (resultCode == ActivityCardManage.RESULT_CODE_ATOPAY) {
            // Each element is cast to CardBinding, so an array holding another Parcelable type
            // throws ClassCastException.
            data?.extras?.getParcelableArray("CardBinding")?.map { it as CardBinding }?.let {
                settingsPresenter.updateAfterAutoPayCard(it)
            }
        }
    }

    /**
     * Posted so it runs after pending layout, when row 0 has a view that can be marked selected.
     */
    override fun moveToInitialPosition() {
        viewHolder.settingVertical.post {
            viewHolder.settingVertical.setSelectedPosition(0)
            viewHolder.settingVertical.getChildAt(0)?.isSelected = true
        }
    }

    /**
     * An authorized user sees a confirmation dialog that can either log out or go to login. Anyone
     * else goes straight to the auth screen. The logout outcome is handled later in
     * onLogoutResult.
     */
    override fun onLoginLogoutClicked()  {
        if (drmInteractor.isAuthorized()) {
            getLifecycleActivity()?.let {
                loginLogoutDialogImpl.showLoginLogoutDialog(
                        it,
                        text = ResourceHelper.getString(R.string.msg_profile_quit),
                        object : LoginLogoutDialog.LoginLogoutListener {
                            override fun onShouldLogoutClicked() {
                                viewModel.logout()
                            }

                            override fun onShouldLoginClicked() {
                                openAuthPage()
                            }
                        }
                )
            }
        } else {
            openAuthPage()
        }
    }

    override fun openAuthPage() {
        getLifecycleActivity()?.startActivity(Intent(getLifecycleActivity(), ActivityAuthRegStepped::class.java))
    }

    override fun openScratchCard() {
        getLifecycleActivity()?.startActivity(Intent(getLifecycleActivity(), ScratchCardActivity::class.java))
    }

    /**
     * Cancelling does nothing. Confirming asks the view model, and the DropPin cases of
     * onLogoutResult handle what follows.
     */
    override fun onDropPinClicked() {
        getLifecycleActivity()?.let {
            pinDialogImpl.showDropPinDialog(it, object : PinDialog.DropPinListener {
                override fun onPinDrop() {
                    viewModel.dropPin()
                }

                override fun onPinDropCanceled() {}
            })
        }
    }

    /**
     * The listener is handed to the dialog unchanged, including when it is null.
     */
    override fun onChangePinClicked(listener: PinDialog.OnPinListener?) {
        getLifecycleActivity()?.let {
            pinDialogImpl.showChangePinDialog(it, listener)
        }
    }

    /**
     * Forwards to the activity-scoped view model so the host can react to the lost connection.
     */
    override fun notifyActivityViewModelThatConnectionLost(isNoInternetConnection: Boolean) {
        activityViewModel.connectionLost(isNoInternetConnection)
    }

    /**
     * The host activity must implement IActivityMain; otherwise the cast throws.
     */
    override fun moveToStartPosition() {
        moveToInitialPosition()
        (getLifecycleActivity() as IActivityMain).moveToInitialPosition()
    }

    /**
     * Back moves focus outward in stages. In the right column, the first press returns to row 0
     * (for example from row 4), and the next press moves focus to the left grid. In the left grid,
     * Back resets to row 0 and asks the host to show the Settings tab. Returns false only when
     * neither grid holds focus, so the callback passes Back on.
     */
    private fun onBackPressed() = when {
        viewHolder.secondVertical.findFocus() != null -> {
            if (!(viewHolder.secondVertical.selectedPosition == 0)) {
                viewHolder.secondVertical.post {
                    viewHolder.secondVertical.setSelectedPosition(0)
                    viewHolder.secondVertical.scrollToPosition(0)
                }
            } else {
                viewHolder.settingVertical.requestFocus()
            }
            true
        }
        viewHolder.settingVertical.findFocus() != null -> {
            viewHolder.settingVertical.setSelectedPosition(0)
            (getLifecycleActivity() as IActivityMain).setCurrentTab(Pages.Settings)
            true
        }
        else -> {
            false
        }
    }

    /**
     * Reloads the right column for the selected group when the connection comes back. A negative
     * position means nothing is selected, and the reload is skipped.
     */
    private fun updateSignalsStatus(isMdsOnline: Boolean) {
        val selectedPosition = viewHolder.settingVertical.selectedPosition
        if (isMdsOnline && selectedPosition >= 0) {
            (viewHolder.settingVertical.adapter as? SettingsAdapter)?.itemAtPosition(selectedPosition)?.setting?.let {
                settingsPresenter.prepareSettings(it)
            }
        }
    }

    /**
     * Replaces the right column's spinner with an error text. setSettingsAdapter hides the text
     * again when new content arrives.
     */
    override fun showErrorLoadServices() {
        viewHolder.secondContainerErrorText.text = getString(R.string.payment_offers_err_unavailable)
        viewHolder.secondProgress.visibility = View.GONE
        viewHolder.secondContainerErrorText.visibility = View.VISIBLE
    }

    @Suppress("UnnecessaryVariable")
    @Deprecated("old not used now", replaceWith = ReplaceWith("showErrorDialog"))
    override fun showErrorDialog(throwable: String, btnText: String?, okAction: (() -> Unit)?) {
        // A new ErrorDialogImpl is created only when none is showing, so errors that arrive while
        // one is visible are dropped. When no label is given, the button says try again.
        val isDialogVisible = errorDialog?.isShowing()
        if (isDialogVisible != true) {
            errorDialog = ErrorDialogImpl()
            val msg: String = throwable ?: ""
            val showCustomButton = false
            val btnTextRes: String? = btnText ?: ResourceHelper.getString(R.string.try_again)
            errorDialog?.showErrorDialog(msg, false, requireContext(), okAction, showCustomButton, btnTextRes)
        }
    }

    /**
     * Skips showing only while the errorDialog from showErrorDialog is visible; an earlier
     * BasicDialogFragment is not checked. The dialog is not cancellable, and its one button
     * reports resultButtonKey back to listenForDialogFragment.
     */
    private fun showErrorFragmentDialog(
            throwable: String?,
            btnText: String? = null,
            resultButtonKey: String = resultKeyDefault
    ) {
        val isDialogVisible = errorDialog?.isShowing()
        if (isDialogVisible != true) {
            BasicDialogFragment.newInstance(
                    title = getString(R.string.msg_general_error),
                    description = throwable ?: getString(R.string.msg_err_nogsop),
                    requestKey = requestKey,  // not same as resultButtonKey
                    isCancellable = false,
                    buttonsConfig = listOf(
                            BasicDialogFragment.Companion.ButtonsConfig(
                                    btnName = btnText ?: ResourceHelper.getString(R.string.try_again),
                                    btnResultKey = resultButtonKey,
                                    focusedByDefault = true,
                            )
                    ),
            ).show(parentFragmentManager, priority = BasicDialogPayload.Priority.HIGH)
        }
    }

    override fun hideErrorDialog() {
        errorDialog?.closeErrorDialog()
    }

    override fun clearAdapterAndShowProgress() {
        // Passing null first hides the error text and the old list, then the spinner is shown in
        // the empty right column.
        setSettingsAdapter(null)
        viewHolder.secondProgress.visibility = View.VISIBLE
    }

    override fun showTariff(tariffGeneralization: TariffGeneralization) {
        getLifecycleActivity()?.let {
            val intent = Intent(it, ActivityTariff::class.java)
            val bundle = Bundle()
            bundle.putParcelable("tariff", tariffGeneralization)
            intent.putExtras(bundle)
            it.startActivity(intent)
        }
        // Called after startActivity, so the tariff screen opens without a transition animation.
        getLifecycleActivity()?.overridePendingTransition(0, 0)
    }

    /**
     * Both columns use the same layout ids under two containers, so every lookup starts from its
     * own container to reach the right grid.
     */
    inner class ViewHolder(val rootView: View){
        val settingsContainer: ViewGroup
        val secondContainer: ViewGroup
        val secondBackground: View
        val settingBackground: View
        val settingVertical: TvPageVerticalGridView
        val secondVertical: TvPageVerticalGridView
        val secondContainerErrorText: TextView
        val settingsProgress: ProgressBar
        val secondProgress: ProgressBar
        init {
            settingsContainer = rootView.findViewById<ViewGroup>(R.id.settings_block)
            secondContainer = rootView.findViewById<ViewGroup>(R.id.second_block)
            secondBackground = secondContainer.findViewById(R.id.vg_background)
            settingBackground = settingsContainer.findViewById(R.id.vg_background)
            settingVertical = settingsContainer.findViewById(R.id.rv_tv_vertical_grid)
            secondVertical = secondContainer.findViewById(R.id.rv_tv_vertical_grid)
            secondContainerErrorText = secondContainer.findViewById(R.id.tv_lost_signal)
            settingsProgress = settingsContainer.findViewById(R.id.progressBar)
            secondProgress = secondContainer.findViewById(R.id.progressBar)
            // blockJumpToFirst runs before initListScrollBehaviour, so both grids end up with
            // setCanJumpToFirst(true).
            blockJumpToFirst()
            initListScrollBehaviour()
            updateNextFoxusUp()
            commonSelectedBehaviour()
            updateBackgroundVisibility()
        }
        private fun updateBackgroundVisibility(){
            settingBackground.visibility = View.VISIBLE
            secondBackground.visibility = View.VISIBLE
        }

        private fun initListScrollBehaviour() {
            secondVertical.setCanJumpToFirst(true)
            settingVertical.setCanJumpToFirst(true)
        }

        private fun blockJumpToFirst() {
            settingVertical.setCanJumpToFirst(false)
            secondVertical.setCanJumpToFirst(false)
        }


        /**
         * Each listener remembers its last selected row so that only one row per grid carries the
         * selected state. The left listener also loads the matching group into the right column.
         */
        fun commonSelectedBehaviour() {
            settingVertical.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
                var prevSettingsFocused: RecyclerView.ViewHolder? = null
                var prevSelectedPosition = 0

                override fun onChildViewHolderSelected(parent: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                    super.onChildViewHolderSelected(parent, child, position, subposition)
                    // Clears the flag on the previously selected row before marking the new one; a
                    // null child leaves no row marked.
                    prevSettingsFocused?.itemView?.isSelected = false
                    prevSettingsFocused = child
                    child?.itemView?.isSelected = true
                    (parent?.adapter as? SettingsAdapter)?.itemAtPosition(position)?.let {
                        // Reaching OFFERS from another row blocks moving right until
                        // setSettingsAdapter unblocks it. A repeat event on the same row, or any
                        // other group, unblocks at once. For example, moving from row 1 to OFFERS
                        // at row 2 blocks, but a second event at row 2 does not.
                        if (it.setting == Settings.OFFERS && prevSelectedPosition != position) {
                            settingVertical.blockFocusSearch(View.FOCUS_RIGHT)
                        } else {
                            settingVertical.unblockFocusSearch(View.FOCUS_RIGHT)
                        }
                        settingsPresenter.prepareSettings(it.setting)
                    }
                    // Updated after the check, so the comparison above always sees the previous
                    // row.
                    prevSelectedPosition = position
                }
            })
            secondVertical.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
                var prevSecondFocused: RecyclerView.ViewHolder? = null
                override fun onChildViewHolderSelected(parent: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                    super.onChildViewHolderSelected(parent, child, position, subposition)
                    prevSecondFocused?.itemView?.isSelected = false
                    prevSecondFocused = child
                    child?.itemView?.isSelected = true
                }
            })
        }

        /**
         * Points the left focus target of the left container and the right focus target of the
         * right container at the id of their grids.
         */
        private fun updateNextFoxusUp() {
            (settingVertical.parent as View).nextFocusLeftId = settingVertical.id
            (secondVertical.parent as View).nextFocusRightId = secondVertical.id
        }

    }


    companion object {
        /**
         * requestKey is shared by every dialog this fragment opens. The resultKey values are
         * button keys compared in listenForDialogFragment.
         */
        val TAG = SettingsFragment::class.java.simpleName

        // use public modifier for results keys
        const val requestKey = "com.zenrorio.feature.settings.SettingsFragment.REQUEST"
        const val resultBundleKey = "com.zenrorio.feature.settings.SettingsFragment.BUNDLE"
        const val resultKeyRetryLogout = "RETRY_LOGOUT"
        const val resultKeyRetryDropPin = "RETRY_DROP_PIN"
        const val resultKeyDefault = "DEFAULT"
    }
}
