/*
 * Runs the first step of the guided purchase flow, where the user picks a rent or buy offer, or a
 * subscription, from a buy item's offer groups. The BuyItem arrives through the fragment
 * arguments. onCreateActions flattens it into one action list, and a custom actions stylist
 * chooses layouts and fills in price and monetization text based on each action's BuyActionType
 * id. Picking an offer hands the selection to the parent as a fragment result under resultKey.
 * Picking a subscription pushes the second guided step.
 */
package com.zenrorio.feature.pay.guided

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.pay.guided.action.BuyActionType
import com.zenrorio.feature.pay.guided.action.GuidedOfferAction
import com.zenrorio.feature.pay.guided.action.GuidedSubscriptionAction
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.pages.choosecard.ActivityTvodChooseCard
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.buy.FilmBuySelectStatisticType
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.tools.extensions.logw
import com.zenrorio.tools.extensions.toCorrectPrice
import com.zenrorio.tools.helpers.glide.GlideApp
import org.koin.core.component.KoinComponent

class GuidedStepFirstFragment : GuidedStepBasePayStepsFragment(), KoinComponent {

    companion object {
        const val resultKey: String = "com.zenrorio.feature.pay.guided.GuidedStepFirstFragment.RESULT"
        private const val resultBundleKey: String =
            "com.zenrorio.feature.pay.guided.GuidedStepFirstFragment.BUNDLE"

        private const val BUY_ITEM = "BUY_ITEM"

        /**
         * This is the only way to supply the BuyItem; onCreate throws if the argument is missing.
         */
        fun newInstance(buyItem: BuyItem): GuidedStepFirstFragment {
            return GuidedStepFirstFragment().apply {
                arguments = getPayloadBundle(buyItem)
            }
        }

        /**
         * Listeners registered on resultKey call this on the bundle they receive to get the chosen
         * PayItem back.
         */
        fun openResultBundle(bundle: Bundle): PayItem? {
            return bundle.getParcelable(resultBundleKey)
        }

        private fun createFragmentResultBundle(buyItem: BuyItem, action: GuidedAction) =
            bundleOf(resultBundleKey to ActivityTvodChooseCard.getPayBundle(buyItem, action))

        private fun openPayloadBundle(bundle: Bundle?): BuyItem? {
            return bundle?.getParcelable(BUY_ITEM)
        }

        private fun getPayloadBundle(buyItem: BuyItem): Bundle {
            return bundleOf(BUY_ITEM to buyItem)
        }

        private const val TITLE_MAX_LINES = 3
    }

    /**
     * Set in onCreate from the arguments, then read by the guidance, the actions, statistics and
     * click routing.
     */
    lateinit var buyItem: BuyItem

    override fun onCreate(savedInstanceState: Bundle?) {
        // This has to happen before super.onCreate, because the leanback base class builds its
        // actions during its own onCreate and onCreateActions reads buyItem.
        buyItem = openPayloadBundle(arguments)!!
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        sendStatistic(FilmBuySelectStatisticType.ScreenOpenedFirst(buyItem.reloadActionsId))
        viewModel.currentPage(AppSatisticPage.GuidedStepFirstFragment)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(buyItem.title, buyItem.description, buyItem.breadCrumb, null)
    }

    /**
     * Offer actions update the guidance description on focus, and subscription actions clear it.
     * Focusing any other action leaves the description unchanged.
     */
    override fun onGuidedActionFocused(action: GuidedAction?) {
        super.onGuidedActionFocused(action)
        if (action is GuidedOfferAction) {
            changeDescription(action)
        } else if (action is GuidedSubscriptionAction) {
            guidanceStylist.descriptionView.text = ""
        }
    }

    /**
     * Only group offer items have offer text to show. Subscription offer items clear the
     * description, and other kinds leave it as it is.
     */
    private fun changeDescription(action: GuidedOfferAction) {
        when (action.offerItem) {
            is OfferItem.OfferGroupOfferItemImpl -> {
                guidanceStylist.descriptionView.text = action.offerItem.offerText
            }
            is OfferItem.OfferSubscriptionOfferItemImpl -> {

                guidanceStylist.descriptionView.text = ""
            }
            else -> {
            }
        }
    }

    private fun getImageView() = requireView().findViewById<ImageView>(R.id.guidance_icon)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the guidance icon with the poster. The same poster becomes the background only
        // when it is not null.
        getImageView()?.apply{
            this.visibility = View.VISIBLE
            GlideApp.with(requireContext())
                    .load(buyItem.poster)
                    .into(this)
        }
        buyItem.poster?.let {
            setBackgroundImage(it)
        }
    }


    /**
     * The view type is the action's id, which is a BuyActionType id. Title rows and the balance
     * message get their own layouts; every other action uses the default item layout.
     */
    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            override fun onProvideItemLayoutId(): Int {
                return R.layout.guided_step_item
            }

            override fun onProvideItemLayoutId(viewType: Int): Int {
                return when (BuyActionType.valueOf(viewType.toLong())) {
                    BuyActionType.ACTION_TITLE -> R.layout.guided_step_title_item
                    BuyActionType.ACTION_BALLANCE -> R.layout.guided_step_error_item
                    else -> onProvideItemLayoutId()
                }
            }

            override fun getItemViewType(action: GuidedAction): Int {
                return action.id.toInt()
            }

            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)

                // Rent and buy offers get a price and a monetization line. The balance message may
                // wrap to TITLE_MAX_LINES lines, after which it is ellipsized at the end.
                when (BuyActionType.valueOf(action.id)) {
                    BuyActionType.ACTION_OFFER_RENT, BuyActionType.ACTION_OFFER_BUY -> {
                        addPrice(action, vh)
                        addMonetizationModel(action, vh)
                    }
                    BuyActionType.ACTION_BALLANCE -> {
                        vh.titleView.apply {
                            isSingleLine = false
                            ellipsize = TextUtils.TruncateAt.END
                            maxLines = TITLE_MAX_LINES
                        }
                    }
                    else -> {}
                }
            }


        }
    }

    /**
     * The price is the offer item's totalPrice passed through toCorrectPrice. An action that is
     * not a GuidedOfferAction passes null.
     */
    private fun addPrice(action: GuidedAction, vh: GuidedActionsStylist.ViewHolder) {
        vh.itemView.findViewById<TextView>(R.id.guidedactions_item_title_price)
                .text =
                (action as? GuidedOfferAction)?.offerItem?.totalPrice.toCorrectPrice()
    }

    private fun addMonetizationModel(
            action: GuidedAction,
            vh: GuidedActionsStylist.ViewHolder,
    ) {
        vh.itemView.findViewById<TextView>(R.id.guidedactions_item_quality_description)
            .apply {
                visibility = View.VISIBLE
                text = getMonetizationDescription((action as? GuidedOfferAction)?.offerItem)
            }
    }

    /**
     * Only group offer items carry a monetization description. Anything else yields null, even
     * though the view is still made visible.
     */
    private fun getMonetizationDescription(offerItem: OfferItem?): CharSequence? {
        return when (offerItem) {
            is OfferItem.OfferGroupOfferItemImpl -> offerItem.monetizationModelDescription
            else -> null
        }
    }

    /**
     * Display order is the balance message first, then each offer group's title, its offer items
     * and its subscriptions. A null group list or item list adds nothing.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        addBalanceMessage(actions)
        buyItem.offerGroups?.forEach { offerGroup ->
            addTitle(actions, offerGroup)
            offerGroup.offerItems?.forEach { offerItemImpl ->
                actions.add(guidedOfferAction(offerGroup, offerItemImpl))
            }
            offerGroup.subscriptions?.forEach { subscription ->
                actions.add(guidedSubscriptionAction(subscription, offerGroup))
            }
        }
    }



    /**
     * Title rows cannot take focus, and they all share the ACTION_TITLE id, which selects the
     * title layout.
     */
    private fun addTitle(actions: MutableList<GuidedAction>, offerGroup: OfferGroupImpl) {
        actions += GuidedAction.Builder(requireContext())
                .id(BuyActionType.ACTION_TITLE.id)
                .title(offerGroup.offerGroupName)
                .focusable(false)
                .build()
    }

    /**
     * Added only when a balance message exists. It uses the error layout and cannot take focus.
     */
    private fun addBalanceMessage(actions: MutableList<GuidedAction>) {
        buyItem.balanceMessage?.let {
            actions += GuidedAction.Builder(requireContext())
                .id(BuyActionType.ACTION_BALLANCE.id)
                .title(it)
                .focusable(false)
                .build()
        }
    }

    /**
     * The subscription action carries the group's name and monetization model together with the
     * subscription itself.
     */
    private fun guidedSubscriptionAction(
            subscriptionImpl: OfferSubscriptionImpl,
            offerGroup: OfferGroupImpl,
    ): GuidedAction {
        return GuidedSubscriptionAction.generateSubscriptionAction(
                requireContext(),
                subscriptionImpl.serviceName,
                null,
                subscriptionImpl,
                offerGroup.offerGroupName,
                offerGroup.monetizationModel
        )
    }

    private fun guidedOfferAction(
            offerGoup: OfferGroupImpl,
            offerItemImpl: OfferItem.OfferGroupOfferItemImpl,
    ): GuidedAction {
        return GuidedOfferAction.generateOfferAction(
                requireContext(),
                offerGoup.monetizationModel,
                offerItemImpl.quality,
                offerItemImpl.qualityDescription,
                offerItemImpl
        )
    }

    /**
     * A statistic is sent for every click before routing. Subscriptions go to the second step,
     * rent and buy offers are returned to the parent, and anything else is only logged.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        sendStatistic(FilmBuySelectStatisticType.SelectContent(action, buyItem.reloadActionsId))
        when (BuyActionType.valueOf(action.id)) {
            BuyActionType.ACTION_SUBSCRIPTION -> goToSecondFragment(buyItem, action)
            BuyActionType.ACTION_OFFER_RENT, BuyActionType.ACTION_OFFER_BUY -> goToChooseCardActivity(
                    buyItem,
                    action
            )
            else -> logw("Action is not defined", GuidedStepFirstFragment::class.java.simpleName)
        }
    }

    private fun goToChooseCardActivity(buyItem: BuyItem, action: GuidedAction) {
        // The fragment manager delivers this bundle to whichever listener is registered for
        // resultKey; this fragment does not navigate on its own.
        parentFragmentManager.setFragmentResult(resultKey, createFragmentResultBundle(buyItem, action))
    }

    /**
     * Adds the second step to the parent fragment manager with the same buy item and the chosen
     * action.
     */
    private fun goToSecondFragment(buyItem: BuyItem, action: GuidedAction): Int {
        return GuidedStepSupportFragment.add(
                parentFragmentManager,
                GuidedStepSecondFragment.newInstance(buyItem, action)
        )
    }
}
