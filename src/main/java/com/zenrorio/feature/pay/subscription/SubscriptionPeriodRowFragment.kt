/*
 * Shows a leanback rows screen for picking a subscription period, built from the payload model in
 * the fragment arguments. The payload is stored in the view model. Each model the view model emits
 * is turned into rows in this order: a details row, a horizontal row of period cards, then an
 * optional action button. Clicks go to the view model, which answers with buy, try-and-buy or
 * content actions (opening the card-choice activity or SubscriptionContentFragment) or with an
 * auth request (opening ActivityAuthRegStepped). A paid purchase passes its result to the host
 * activity and finishes it. A completed auth swaps in ReloadActionsFragment, and that fragment's
 * result later clears the view model's auth flag.
 */
package com.zenrorio.feature.pay.subscription

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.feature.authreg.model.ActivityAuthRegSteppedResultParams
import com.zenrorio.feature.authreg.pages.ActivityAuthRegStepped
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.pages.choosecard.ActivityTvodChooseCard
import com.zenrorio.feature.pay.subscription.model.SubscriptionItem
import com.zenrorio.feature.pay.subscription.model.SubscriptionPeriodsModel
import com.zenrorio.feature.services.SubscriptionContentFragment
import com.zenrorio.feature.showcase.PayloadCompanion
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.tools.helpers.model.SubscriptionPeriodsListRow
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.RowsSupportFragmentAlignmentMode
import com.zenrorio.ui.presenter.card.pay.SubscriptionPeriodCardPresenter
import com.zenrorio.ui.presenter.header.ProgramRowHeaderPresenter
import com.zenrorio.ui.presenter.row.ActionButtonRowPresenter
import com.zenrorio.ui.presenter.row.BackButtonRowPresenter
import com.zenrorio.ui.presenter.row.SubscriptionDetailedRowPresenter
import com.zenrorio.util.getLifecycleActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class SubscriptionPeriodRowFragment : RowsSupportFragmentAlignmentMode(false) {

    private val viewModel: SubscriptionPeriodViewModel by viewModel()

    /**
     * Forwards leanback clicks to onItemClicked after logging the item and its row.
     */
    private val onItemClickedListener =
        OnItemViewClickedListener { _, item, _, row ->
            "click item : $item : $row ".logd(TAG)
            onItemClicked(item)
        }

    private val activityAuthLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Reads the auth outcome from the returned extras; if there is no data or no extras,
        // nothing happens.
        it.data?.extras?.let(ActivityAuthRegStepped::openResultBundle)?.let { result ->
            when (result) {
                // A failed auth leaves the screen as it is, and any other outcome opens
                // ReloadActionsFragment.
                ActivityAuthRegSteppedResultParams.Failed -> Unit
                else -> openReloadActionsFragment()
            }
        }
    }

    /**
     * Only RESULT_OK is handled: the same code and data are passed to the host activity, which
     * then finishes. A cancelled purchase keeps this screen open.
     */
    private val activityBuyLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        (it.resultCode == Activity.RESULT_OK).then {
            requireActivity().setResult(it.resultCode, it.data)
            requireActivity().finish()
        }
    }

    companion object : PayloadCompanion<SubscriptionPeriodsModel, SubscriptionPeriodRowFragment>() {
        /**
         * Shared by every instance because it lives in the companion object.
         */
        private var backStackTagCounter = 0
        /**
         * Each read returns a new tag and bumps the counter, so the first read gives the suffix 0
         * and the next gives 1.
         */
        val backStackTag: String get() = "SubscriptionPeriodRowFragment" + backStackTagCounter++
        override fun newInstance(payload: SubscriptionPeriodsModel): SubscriptionPeriodRowFragment =
            SubscriptionPeriodRowFragment().apply {
                arguments = buildBundle(payload)
            }

        private const val TOP_ALIGNMENT = 35f

        private val TAG = SubscriptionPeriodRowFragment::class.java.name

    }

    /**
     * Row offset for leanback alignment. Position 0 always gets 16f. A later row gets
     * TOP_ALIGNMENT (35f) unless the payload details are ShortDetails. A missing payload or null
     * details also counts as not ShortDetails, so position 1 then gets 35f.
     */
    override fun getAlignment(position: Int): Float {
        val hasDetails =
            position > 0 && arguments?.openPayload()?.details !is SubscriptionItem.Details.ShortDetails

        return hasDetails.then(TOP_ALIGNMENT, 16f)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is bound to the view lifecycle. It fires whenever ReloadActionsFragment, or
        // anything else, sets a result under this key on the parent fragment manager.
        parentFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.pay.subscription.ReloadActionsFragment_REQUEST_KEY", viewLifecycleOwner
        ) { _, _ -> onActionsReloaded() }
        onItemViewClickedListener = onItemClickedListener
        // The adapter must exist before observers deliver data, because addItem silently skips
        // anything that is not an ArrayObjectAdapter.
        initAdapter()
        initObservers()
        // Runs after the observers are attached, so the model stored here reaches onDataReceived.
        fetchDataFromBundle()
        verticalGridView.isScrollEnabled = false
        verticalGridView.setBackgroundColor(ResourceHelper.getColor(R.color.backgroundPrimary))
    }

    private fun onActionsReloaded() {
        viewModel.freeSubscriptionModelFromAuthFlag()
    }

    private fun fetchDataFromBundle() {
        // Throws if the fragment was created without arguments or payload; newInstance always
        // supplies one.
        viewModel.storeSubscriptionModel(arguments?.openPayload()!!)
    }

    private fun initObservers() {
        viewModel.subscriptionPeriods.observe(viewLifecycleOwner, ::onDataReceived)
        viewModel.action.observe(viewLifecycleOwner, ::onActionReceived)
        viewModel.auth.observe(viewLifecycleOwner) {
            openAuthPage()
        }
    }

    private fun openReloadActionsFragment() {
        // Replaces the whole activity content and adds the transaction to the back stack, so Back
        // returns here. With no payload, the activity is finished instead.
        arguments?.openPayload()?.let {
            parentFragmentManager.beginTransaction().run {
                addToBackStack("ReloadActionsFragment")
                replace(
                    android.R.id.content,
                    ReloadActionsFragment.newInstance(
                        ReloadActionsFragment.Payload(
                            it.reloadActionsId,
                            it.contentType
                        )
                    )
                )
                commit()
            }
        } ?: requireActivity().finish()
    }

    private fun openAuthPage() {
        activityAuthLauncher.launch(Intent(requireContext(), ActivityAuthRegStepped::class.java))
    }

    private fun onActionReceived(subscriptionAction: SubscriptionPeriodViewModel.SubscriptionAction) {
        when (subscriptionAction) {
            is SubscriptionPeriodViewModel.SubscriptionAction.ToBuy -> {
                // Each action maps to exactly one screen; the buy variants differ only in the
                // SubscriptionType passed to the card-choice activity.
                openBuySubscriptionPage(subscriptionAction.period)
            }
            is SubscriptionPeriodViewModel.SubscriptionAction.ToContent -> {
                openContentSubscriptionPage(subscriptionAction.subscriptionPeriodsModel)
            }
            is SubscriptionPeriodViewModel.SubscriptionAction.ToTryAndBuy -> {
                openTryAndBuySubscriptionPage(subscriptionAction.period)
            }
        }
    }

    private fun getUserBalance(): Double? {
        // Null when there is no payload; it is passed into PayItem.Subscription unchanged.
        return arguments?.openPayload()?.balance
    }

    private fun getContentType(): ContentType {
        // Falls back to ContentType.NONE when the payload is missing.
        return arguments?.openPayload()?.contentType ?: ContentType.NONE
    }

    private fun openBuySubscriptionPage(period: SubscriptionItem.Period) {
        // Launched through activityBuyLauncher, so a successful payment closes the host activity.
        activityBuyLauncher.launch(
            ActivityTvodChooseCard.getLaunchIntent(
                requireContext(),
                PayItem.Subscription(
                    period.offerItem,
                    getUserBalance(),
                    PayItem.SubscriptionType.SUBSCRIPTION,
                    getContentType()
                )
            )
        )
    }

    private fun openTryAndBuySubscriptionPage(period: SubscriptionItem.Period) {
        // Same launch as openBuySubscriptionPage, but with TRY_AND_BUY as the subscription type.
        activityBuyLauncher.launch(
            ActivityTvodChooseCard.getLaunchIntent(
                requireContext(),
                PayItem.Subscription(
                    period.offerItem,
                    getUserBalance(),
                    PayItem.SubscriptionType.TRY_AND_BUY,
                    getContentType()
                )
            )
        )

    }

    private fun openContentSubscriptionPage(periodsModel: SubscriptionPeriodsModel) {
        // Added to the back stack, so Back returns to this period list.
        parentFragmentManager.beginTransaction().run {
            addToBackStack("SubscriptionContentFragment")
            replace(android.R.id.content, SubscriptionContentFragment.newInstance(periodsModel))
            commit()
        }
    }

    private fun onBackPressed() {
        getLifecycleActivity()?.onBackPressed()
    }

    private fun getBackButtonRowPresenter() =
        BackButtonRowPresenter()

    private fun getDetailedRowPresenter() =
        SubscriptionDetailedRowPresenter(GlideApp.with(requireContext()))

    private fun getPeriodRowPresenter() =
        SubscriptionPeriodCardPresenter()

    private fun getActionButtonRowPresenter() =
        ActionButtonRowPresenter(ResourceHelper.getPixeDimension(R.dimen.subscription_description_action_button_tm))

    /**
     * Period clicks are split by subtype in onPeriodClicked, and the action button asks the view
     * model what to do.
     */
    private fun onItemClicked(item: Any) {
        when (item) {
            is SubscriptionItem.Period -> {
                onPeriodClicked(item)
            }
            is SubscriptionItem.ClickableSubscriptionItem.ActionButton -> {
                viewModel.onActionButtonClicked()
            }
            SubscriptionItem.ClickableSubscriptionItem.BackButton -> {
            }
        }
    }

    private fun onPeriodClicked(item: SubscriptionItem.Period) {
        when (item) {
            is SubscriptionItem.Period.TryAndBuy -> viewModel.tryAndBuy(item)
            is SubscriptionItem.Period.SubscriptionPeriod -> viewModel.subscribe(item)
        }
    }


    /**
     * Maps each row item class to its presenter. Items are added in fetchSubscription as details,
     * SubscriptionPeriodsListRow and ActionButton.
     */
    private fun createPresenterSelector() = CustomClassPresenterSelector()
        .addClassPresenter(SubscriptionPeriodsListRow::class, listRowPresenter)
        .addClassPresenter(SubscriptionItem.ClickableSubscriptionItem.BackButton::class, getBackButtonRowPresenter())
        .addClassPresenter(SubscriptionItem.Details::class, getDetailedRowPresenter())
        .addClassPresenter(SubscriptionItem.ClickableSubscriptionItem.ActionButton::class, getActionButtonRowPresenter())

    /**
     * Initialised when the fragment is constructed, so it is already set when
     * createPresenterSelector runs in onViewCreated.
     */
    private val listRowPresenter = getPeriodsListPresenter()


    private fun onDataReceived(items: SubscriptionPeriodsModel) {
        // Posting defers adding rows until the grid view's queued work runs, so rows are never
        // added in the middle of the observer callback.
        verticalGridView.post {
            fetchSubscription(items)
        }
    }

    /**
     * Rows are appended to the existing adapter content; their order fixes the positions that
     * getAlignment sees. The action button is added only when isBtnContentEnabled is true.
     */
    private fun fetchSubscription(model: SubscriptionPeriodsModel) {

        model.details?.let {
            addItem(it)
        }

        model.periods?.let {
            initPeriodsList(it)
        }

        if (model.isBtnContentEnabled) {
            addItem(SubscriptionItem.ClickableSubscriptionItem.ActionButton(ResourceHelper.getString(R.string.subscription_in)))
        }

    }

    private fun addItem(item: Any) {
        (adapter as? ArrayObjectAdapter)?.add(item)
    }

    /**
     * Builds a nested adapter for the horizontal period row, with period cards drawn by
     * SubscriptionPeriodCardPresenter. It then wraps that adapter in a SubscriptionPeriodsListRow,
     * which the outer selector maps to listRowPresenter.
     */
    private fun initPeriodsList(items: List<SubscriptionItem.Period>) {
        val mLayoutRowsPresenterSelector = CustomClassPresenterSelector()
            .addClassPresenter(
                SubscriptionItem.Period::class,
                getPeriodRowPresenter()
            )
        val arrayObjectAdapter = ArrayObjectAdapter(mLayoutRowsPresenterSelector)
        arrayObjectAdapter.addAll(0, items)

        addItem(
            SubscriptionPeriodsListRow(
                HeaderItem("Выберите период подписки"),
                arrayObjectAdapter
            )
        )

        // Notifies the nested adapter across every period index, from 0 to items.size.
        arrayObjectAdapter.notifyArrayItemRangeChanged(0, items.size)
    }

    private fun initAdapter() {
        adapter = ArrayObjectAdapter()
        adapter.presenterSelector = createPresenterSelector()
    }

    /**
     * The first constructor argument is leanback's focus zoom factor, and false turns off the
     * focus dimmer.
     */
    private fun getPeriodsListPresenter() =
        object : ListRowPresenter(2, false) {
            init {
                headerPresenter = ProgramRowHeaderPresenter()
                shadowEnabled = false
                // The select effect stays on while shadows and child rounded corners are off.
                setSelectEffectEnabled(true)
                enableChildRoundedCorners(false)
                verticalGridView
            }

            // Left empty, so selecting the row runs none of ListRowPresenter's default selection
            // handling.
            override fun onRowViewSelected(
                holder: RowPresenter.ViewHolder,
                selected: Boolean
            ) {

            }

            // Returning false stops leanback from applying its default dimming to child items when
            // the row's selection changes.
            override fun isUsingDefaultListSelectEffect(): Boolean {
                return false
            }

            override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
                return super.createRowViewHolder(parent).apply {
                    // The safe cast leaves holders of any other type unchanged; for list rows it
                    // applies the showcase horizontal spacing between period cards.
                    with(this as? ListRowPresenter.ViewHolder ?: return@apply) {
                        gridView?.horizontalSpacing =
                            resources.getDimensionPixelSize(R.dimen.showcase_horizontal_spacing)

                    }
                }
            }

        }


}
