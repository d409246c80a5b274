/*
 * Shows a Leanback guided step that turns a BuyItem's offer groups into a list of actions. The
 * list starts with an optional balance message, then each group adds a non-focusable title row,
 * its offer actions and its subscription actions. Focusing an offer puts its offer text into the
 * guidance description. Clicking a rent or buy offer either launches the stepped auth activity,
 * when the shared auth view model says auth is needed, or posts a fragment result under resultKey.
 * Clicking a subscription goes through ChooseOfferGroupViewModel, whose subscriptionModel LiveData
 * replaces this fragment with the period row fragment.
 */
package com.zenrorio.feature.pay.guided

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.zenrorio.R
import com.zenrorio.feature.authreg.model.ActivityAuthRegSteppedResultParams
import com.zenrorio.feature.authreg.pages.ActivityAuthRegStepped
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.toContentType
import com.zenrorio.feature.pay.guided.action.BuyActionType
import com.zenrorio.feature.pay.guided.action.GuidedOfferAction
import com.zenrorio.feature.pay.guided.action.GuidedSubscriptionAction
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.pages.choosecard.ActivityTvodChooseCard
import com.zenrorio.feature.pay.subscription.ReloadActionsFragment
import com.zenrorio.feature.pay.subscription.SubscriptionPeriodRowFragment
import com.zenrorio.feature.pay.subscription.model.SubscriptionPeriodsModel
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.buy.FilmBuySelectStatisticType
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logw
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import com.zenrorio.tools.helpers.glide.GlideApp
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GuidedStepChooseOfferGroup : GuidedStepBasePayStepsFragment(), KoinComponent {

    companion object {
        private const val BUY_ITEM = "BUY_ITEM";
        private const val TITLE_MAX_LINES = 3
        /**
         * Public so a listener on the parent FragmentManager can register for the result that
         * goToChooseCardActivity posts.
         */
        const val resultKey = "com.zenrorio.feature.pay.guided.GuidedStepFirstFragment.RESULT"
        private const val resultBundleKey = "com.zenrorio.feature.pay.guided.GuidedStepFirstFragment.BUNDLE"
        /**
         * The BuyItem travels in arguments so it survives fragment recreation; onCreate unwraps it
         * again.
         */
        fun newInstance(buyItem: BuyItem) = GuidedStepChooseOfferGroup().apply {
            arguments = getPayloadBundle(buyItem)
        }

        /**
         * Returns null when the bundle has no entry under resultBundleKey, so callers must handle
         * a missing pay item.
         */
        fun openResultBundle(bundle: Bundle): PayItem? = bundle.getParcelable(resultBundleKey)
        private fun createFragmentResultBundle(buyItem: BuyItem, action: GuidedAction) = bundleOf(
            resultBundleKey to
                    ActivityTvodChooseCard.getPayBundle(buyItem, action)
        )

        private fun openPayloadBundle(bundle: Bundle?): BuyItem? = bundle?.getParcelable(BUY_ITEM)
        private fun getPayloadBundle(buyItem: BuyItem): Bundle = bundleOf(BUY_ITEM to buyItem)
    }

    private val chooseOfferGroupViewModel by viewModel<ChooseOfferGroupViewModel>()
    private val settingsRepository by inject<SettingsRepository>()
    /**
     * Shared with the activity, so the isNeedAuth flag is the same for every fragment using this
     * view model in that activity.
     */
    private val authViewModel by sharedViewModel<BuySteppedAuthViewModel>()

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the fragment is created. Any result other than Failed clears isNeedAuth and reloads
     * the actions. A Failed result or missing extras leaves the flag set and keeps the user on
     * this list.
     */
    private val activityAuthLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        result.data?.extras?.let { ActivityAuthRegStepped.openResultBundle(it) }?.let { model ->
            if (model !is ActivityAuthRegSteppedResultParams.Failed) {
                authViewModel.isNeedAuth = false
                openReloadActionsFragment()
            }

        }
    }

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var buyItem: BuyItem

    private fun openReloadActionsFragment() {
        val transaction = parentFragmentManager.beginTransaction()
        // Adding to the back stack lets back navigation return to this offer list after the reload
        // screen replaces it.
        transaction.addToBackStack("ReloadActionsFragment")
        transaction.replace(
            android.R.id.content,
            ReloadActionsFragment.newInstance(
                ReloadActionsFragment.Payload(buyItem.reloadActionsId, buyItem.toContentType())
            )
        )
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, because GuidedStepSupportFragment.onCreate calls
        // onCreateActions, which reads buyItem. The !! throws if the fragment was built without
        // newInstance.
        buyItem = openPayloadBundle(arguments)!!
        super.onCreate(savedInstanceState)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            buyItem.title,
            buyItem.description,
            buyItem.breadCrumb,
            null
        )
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the back stack reports the screen again.
        sendStatistic(FilmBuySelectStatisticType.ScreenOpenedFirst(filmId = buyItem.reloadActionsId))
        viewModel.currentPage(AppSatisticPage.GuidedStepFirstFragment)
    }

    override fun onGuidedActionFocused(action: GuidedAction) {
        super.onGuidedActionFocused(action)
        // Rows of other types (title and balance are non-focusable) leave the description
        // unchanged; subscriptions blank it.
        when (action) {
            is GuidedOfferAction -> changeDescription(action)
            is GuidedSubscriptionAction -> guidanceStylist.descriptionView.text = ""
        }
    }

    private fun changeDescription(action: GuidedOfferAction) {
        // Only group offer items carry offerText; subscription offer items clear the description
        // instead of keeping a stale one.
        when (action.offerItem) {
            is OfferItem.OfferGroupOfferItemImpl -> guidanceStylist.descriptionView.text =
                action.offerItem.offerText
            is OfferItem.OfferSubscriptionOfferItemImpl -> guidanceStylist.descriptionView.text = ""
        }
    }

    private fun getImageView(): ImageView? =
        requireView().findViewById<ImageView>(R.id.guidance_icon)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The icon view may be absent from the guidance layout, in which case the poster load is
        // skipped.
        getImageView()?.let {
            it.visibility = View.VISIBLE
            GlideApp.with(requireContext()).load(buyItem.poster).into(it)
        }
        buyItem.poster?.let {
            setBackgroundImage(it)
        }
        initObservers()
    }

    private fun initObservers() {
        // Bound to viewLifecycleOwner, so the observer detaches when the view is destroyed and is
        // re-added when the view is recreated.
        chooseOfferGroupViewModel.subscriptionModel.observe(
            viewLifecycleOwner,
            ::openSubscriptionPage
        )
    }

    private fun openSubscriptionPage(subscriptionPeriodsModel: SubscriptionPeriodsModel?) {
        // A null emission is ignored, so the view model can reset the value without triggering
        // navigation.
        subscriptionPeriodsModel
            ?.let {
                val transaction = parentFragmentManager.beginTransaction()
                transaction.addToBackStack(SubscriptionPeriodRowFragment.backStackTag)
                // The model is filled with balance, auth state and id before it is handed to
                // newInstance, so the period fragment receives them with the model.
                it.balance = buyItem.balance
                it.needAuth = authViewModel.isNeedAuth
                it.reloadActionsId = buyItem.reloadActionsId
                transaction.replace(
                    android.R.id.content,
                    SubscriptionPeriodRowFragment.newInstance(subscriptionPeriodsModel),
                )
                transaction.commit()
            }
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        // The item view type is the action id itself (see getItemViewType), so
        // onProvideItemLayoutId can map it back through BuyActionType. Title and balance rows get
        // their own layouts, and every other type falls back to guided_step_item.
        return object : GuidedActionsStylist() {
            override fun onProvideItemLayoutId(viewType: Int): Int {
                return when (BuyActionType.valueOf(viewType)) {
                    BuyActionType.ACTION_TITLE -> R.layout.guided_step_title_item
                    BuyActionType.ACTION_BALLANCE -> R.layout.guided_step_error_item

                    else -> onProvideItemLayoutId()
                }
            }

            override fun getItemViewType(action: GuidedAction): Int {
                // Action ids are Long; the conversion keeps the BuyActionType ids only while they
                // fit in an Int.
                return action.id.toInt()
            }

            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                when (BuyActionType.valueOf(action.id)) {
                    // Only rent and buy rows get the price and monetization views, which
                    // guided_step_item is expected to contain.
                    BuyActionType.ACTION_OFFER_RENT, BuyActionType.ACTION_OFFER_BUY -> {
                        addPrice(action, vh)
                        addMonetizationModel(action, vh)
                    }
                    BuyActionType.ACTION_BALLANCE -> {
                        vh.titleView.let {
                            // The balance message may be long, so it may wrap up to
                            // TITLE_MAX_LINES (3) lines and is then cut with an ellipsis.
                            it.isSingleLine = false
                            it.ellipsize = TextUtils.TruncateAt.END
                            it.maxLines =
                                TITLE_MAX_LINES
                        }
                    }
                    else -> {}
                }
            }

            override fun onProvideItemLayoutId(): Int {
                return R.layout.guided_step_item
            }
        }

    }

    private fun addPrice(action: GuidedAction, vh: GuidedActionsStylist.ViewHolder) {
        val titlePriceView =
            vh.itemView.findViewById<TextView>(R.id.guidedactions_item_title_price)
        // A non-offer action gives a null item, so the price text becomes null and the view shows
        // nothing.
        val offerGroupItem = (action as? GuidedOfferAction)?.offerItem
        titlePriceView.text =
            offerGroupItem?.totalPrice?.toCorrectPriceWithCurrency(settingsRepository.currencyString)
    }

    private fun addMonetizationModel(action: GuidedAction, vh: GuidedActionsStylist.ViewHolder) {
        val qualityDescriptionView =
            vh.itemView.findViewById<TextView>(R.id.guidedactions_item_quality_description)
        // Made visible on every rent/buy row even when the description below turns out null.
        qualityDescriptionView.visibility = View.VISIBLE
        val offerItem = (action as? GuidedOfferAction)?.offerItem
        qualityDescriptionView.text = offerItem.getMonetizationDescription()
    }

    private fun OfferItem?.getMonetizationDescription(): CharSequence? {
        // Only group offer items have a monetization description; any other OfferItem or null
        // yields null.
        return (this as? OfferItem.OfferGroupOfferItemImpl)?.monetizationModelDescription
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Order matters for display: the balance message comes first, then for each group its
        // title, offers and subscriptions. Null group, offer or subscription lists are skipped.
        addBalanceMessage(actions)
        buyItem.offerGroups?.forEach { offerGroupImpl ->
            addTitle(actions, offerGroupImpl)
            offerGroupImpl.offerItems?.forEach { offerItemImpl ->
                actions.add(guidedOfferAction(offerGroupImpl, offerItemImpl))
            }
            offerGroupImpl.subscriptions?.forEach {
                actions.add(guidedSubscriptionAction(it, offerGroupImpl))
            }
        }
    }

    private fun addTitle(actions: MutableList<GuidedAction>, offerGroup: OfferGroupImpl) {
        val action = GuidedAction.Builder(requireContext())
            .id(BuyActionType.ACTION_TITLE.id)
            .title(offerGroup.offerGroupName)
            .focusable(false)
            .build()
        actions.add(action)
    }

    private fun addBalanceMessage(actions: MutableList<GuidedAction>) {
        buyItem.balanceMessage?.let {
            val action = GuidedAction.Builder(requireContext())
                .id(BuyActionType.ACTION_BALLANCE.id)
                .title(it)
                .focusable(false)
                .build()
            actions.add(action)
        }
    }


    private fun guidedSubscriptionAction(
        it: OfferSubscriptionImpl,
        offerGroupImpl: OfferGroupImpl
    ): GuidedAction {
        // The group's name and monetization model are passed along so the subscription action
        // carries its group context.
        return GuidedSubscriptionAction.generateSubscriptionAction(
            requireContext(),
            it.serviceName,
            null,
            it,
            offerGroupImpl.offerGroupName,
            offerGroupImpl.monetizationModel
        )
    }

    private fun guidedOfferAction(
        offergoup: OfferGroupImpl,
        offerItemImpl: OfferItem.OfferGroupOfferItemImpl
    ): GuidedAction {
        // The action keeps the whole offer item, which changeDescription, addPrice and the result
        // bundle read later.
        return GuidedOfferAction.generateOfferAction(
            requireContext(),
            offergoup.monetizationModel,
            offerItemImpl.quality,
            offerItemImpl.qualityDescription,
            offerItemImpl

        )
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Statistics are sent for every click before dispatch, including ids that fall through to
        // the warning log.
        sendStatistic(FilmBuySelectStatisticType.SelectContent(action, id = buyItem.reloadActionsId))
        when (BuyActionType.valueOf(action.id)) {
            BuyActionType.ACTION_SUBSCRIPTION -> {
                gotToPeriodChooseFragment(action)
            }
            BuyActionType.ACTION_OFFER_RENT, BuyActionType.ACTION_OFFER_BUY -> {
                checkAuthOrNavigateToChooseCard(action)
            }
            else -> logw(
                message = "Action is not defined",
                tag = GuidedStepChooseOfferGroup::class.java.simpleName
            )
        }
    }


    private fun gotToPeriodChooseFragment(action: GuidedAction) {
        val subscription =
            (action as? GuidedSubscriptionAction)?.offerSubscription
        // A null subscription is passed on when the action is not a GuidedSubscriptionAction; the
        // result arrives later through subscriptionModel.
        chooseOfferGroupViewModel.onSubscriptionClicked(subscription)

    }

    private fun checkAuthOrNavigateToChooseCard(action: GuidedAction) {
        // The clicked action is not kept when auth is needed; after auth succeeds the launcher
        // callback reloads the actions instead of continuing to the card step.
        if (authViewModel.isNeedAuth) {
            activityAuthLauncher.launch(
                Intent(
                    requireContext(),
                    ActivityAuthRegStepped::class.java
                )
            )
        } else {
            goToChooseCardActivity(buyItem, action)
        }
    }

    private fun goToChooseCardActivity(buyItem: BuyItem, action: GuidedAction) {
        // The listener registered on parentFragmentManager under resultKey receives the pay bundle
        // and can read it with openResultBundle.
        parentFragmentManager.setFragmentResult(
            resultKey,
            createFragmentResultBundle(buyItem, action)
        )
    }

    /**
     * DeprecationLevel.ERROR makes any call to this method fail to compile.
     */
    @Deprecated(
        message = "replaced with new flow",
        replaceWith = ReplaceWith("gotToPeriodChooseFragment(buyItem, action)"),
        level = DeprecationLevel.ERROR
    )
    private fun goToSecondFragment(buyItem: BuyItem, action: GuidedAction) = GuidedStepSupportFragment.add(
        parentFragmentManager,
        GuidedStepChoosePeriodFragment.newInstance(buyItem, action)
    )
}
