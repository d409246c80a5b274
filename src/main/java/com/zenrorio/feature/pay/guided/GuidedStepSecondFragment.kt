/*
 * Shows a leanback guided step that lists the priced offers of one subscription, one selectable
 * row each, plus an optional non-focusable balance message row at the end. newInstance packs the
 * screen's data into a parcelled Payload in the arguments, and onCreate unpacks it before anything
 * else reads it. Clicking an offer row sends a statistic, then posts a fragment result under
 * resultKey; its bundle carries a pay bundle built from the film id, the chosen offer, the content
 * type and the balance, and openResultBundle reads it back. Action ids double as view types, and
 * the custom actions stylist picks each row's layout by that id.
 */
package com.zenrorio.feature.pay.guided

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.pay.guided.action.BuyActionType
import com.zenrorio.feature.pay.guided.action.GuidedSubscriptionAction
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.pages.choosecard.ActivityTvodChooseCard
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.buy.FilmBuySelectStatisticType
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem
import com.zenrorio.tools.extensions.logw
import kotlinx.android.parcel.Parcelize

class GuidedStepSecondFragment : GuidedStepBasePayStepsFragment() {

    companion object {
        const val PAYLOAD = "PAYLOAD"
        const val resultKey = "com.zenrorio.feature.pay.guided.GuidedStepSecondFragment.RESULT"
        const val resultBundleKey =
            "com.zenrorio.feature.pay.guided.GuidedStepSecondFragment.BUNDLE"

        /**
         * Throws ClassCastException unless the action is a GuidedSubscriptionAction. The film id
         * passed on is the item's reloadActionsId, and isSerial is true only for a SerialBuyItem.
         */
        fun newInstance(buyItem: BuyItem, action: GuidedAction): GuidedStepSupportFragment =
            newInstance(
                buyItem.poster,
                buyItem.balance,
                buyItem.balanceMessage,
                (action as GuidedSubscriptionAction).offerSubscription,
                action.offerGroupName,
                buyItem.reloadActionsId,
                buyItem is BuyItem.VodBuy.SerialBuyItem
            )

        fun newInstance(
            poster: String?,
            balance: Double?,
            balancedMessage: String?,
            offerSubscription: OfferSubscriptionImpl,
            offerGroupName: String,
            filmId: String,
            isSerial: Boolean
        ): GuidedStepSupportFragment {

            val fragment = GuidedStepSecondFragment()
            fragment.arguments = bundleOf(
                PAYLOAD to Payload(
                    poster,
                    balance,
                    balancedMessage,
                    offerSubscription,
                    offerGroupName,
                    filmId,
                    isSerial
                )
            )
            return fragment
        }

        private fun openBundle(bundle: Bundle): Payload? {
            return bundle.getParcelable(PAYLOAD)
        }

        fun openResultBundle(bundle: Bundle): PayItem? {
            return bundle.getParcelable(resultBundleKey)
        }

        /**
         * Wraps the pay bundle under resultBundleKey, the same key openResultBundle reads, so a
         * result listener can unpack it as a PayItem.
         */
        private fun createFragmentResultBundle(
            filmId: String,
            offerItem: OfferItem,
            isSerial: Boolean = false,
            balance: Double? = null,
            isSubscription: Boolean = false
        ): Bundle = bundleOf(
            resultBundleKey to
                    ActivityTvodChooseCard.getPayBundle(
                        filmId,
                        offerItem,
                        // The chooser tells serials from films by content type.
                        if (isSerial) ContentType.SERIAL else ContentType.FILM,
                        balance
                    )
        )
    }

    @Parcelize
    private data class Payload(
        val poster: String?,
        val balance: Double?,
        val balancedMessage: String?,
        val offerSubscription: OfferSubscriptionImpl,
        val offerGroupName: String,
        val filmId: String,
        val isSerial: Boolean
    ) : Parcelable

    /**
     * Every offer row shares this id, so rows are told apart by the OfferItem they carry, not by
     * id.
     */
    private val ACTION_CONTINUE = 0L

    private lateinit var payload: Payload


    override fun onCreate(savedInstanceState: Bundle?) {
        // Throws if the arguments are missing or hold no Payload. This must run before
        // super.onCreate, because the actions built during super.onCreate read payload.
        payload = arguments?.let { openBundle(it) }!!
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the screen-opened statistic is sent again each time the
        // fragment returns to the foreground.
        sendStatistic(FilmBuySelectStatisticType.ScreenOpenedSecond(filmId = payload.filmId))
        viewModel.currentPage(AppSatisticPage.GuidedStepSecondFragment)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {

        val contentGroupName = payload.offerSubscription.serviceName
        val contentGroupDescription = payload.offerSubscription.serviceShortDescription
        val offerGroupName = payload.offerGroupName
        // The service name becomes the title, the short description the description and the offer
        // group name the breadcrumb, with no icon.
        return GuidanceStylist.Guidance(
            contentGroupName, contentGroupDescription, offerGroupName, null
        )
    }

    private fun generateOfferAction(
        action: Long,
        title: String?,
        desc: String? = null,
        offerItem: OfferItem
    ): GuidedAction {

        return GuidedOfferAction.Builder(requireContext())
            .id(action)
            .title(title)
            .description(desc)
            .build(offerItem)
    }

    /**
     * getItemViewType hands back the action id, and onProvideItemLayoutId maps it to a layout
     * through BuyActionType.valueOf. The balance row gets the error item layout, and every other
     * row gets guided_step_item.
     */
    override fun onCreateActionsStylist(): GuidedActionsStylist = object : GuidedActionsStylist() {
        override fun onProvideItemLayoutId(viewType: Int): Int {

            return when (BuyActionType.valueOf(viewType)) {
                BuyActionType.ACTION_BALLANCE -> R.layout.guided_step_error_item
                else -> onProvideItemLayoutId()
            }
        }

        // The Long id is narrowed to Int; for example, ACTION_CONTINUE (0) becomes view type 0.
        override fun getItemViewType(action: GuidedAction): Int = action.id.toInt()
        override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
            super.onBindViewHolder(vh, action)
            when (BuyActionType.valueOf(action.id)) {
                BuyActionType.ACTION_BALLANCE -> {
                    // Lets a long balance message wrap over several lines instead of being cut
                    // off.
                    vh.titleView.isSingleLine = false
                }
                else -> {}
            }
        }

        override fun onProvideItemLayoutId(): Int {

            return R.layout.guided_step_item
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // A null offerItems list yields no offer rows. Each offer shows its duration as the title
        // and its total price followed by the ruble sign as the description.
        payload.offerSubscription.offerItems?.forEach { offerItem ->
            actions.add(generateOfferAction(
                ACTION_CONTINUE,
                offerItem.duration,
                "${offerItem.totalPrice} \u20bd",
                offerItem
            ))
        }
        // Added after the offers, so the balance message is always the last row.
        addBalanceMessage(actions)
    }

    private fun addBalanceMessage(actions: MutableList<GuidedAction>) {

        // With no balance message, no balance row is added.
        payload.balancedMessage?.let { message ->

            actions.add(
                GuidedAction.Builder(requireContext())
                    .id(BuyActionType.ACTION_BALLANCE.id)
                    .title(message)
                    .focusable(false)
                    .build()
            )
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction) {

        // The statistic is sent before the id is checked, so it is recorded even for ids that lead
        // nowhere.
        sendStatistic(
            FilmBuySelectStatisticType.SelectSubscription(
                item = action,
                filmId = payload.filmId,
                offerGroupName = payload.offerSubscription.serviceName
            )
        )

        // Only ACTION_CONTINUE leads on to payment; any other id is only logged.
        when (action.id) {

            ACTION_CONTINUE -> {

                goToChooseCardFragment(action)
            }
            else -> {
                logw("Action is not defined", GuidedStepSecondFragment::class.java.simpleName)
            }
        }
    }

    private fun goToChooseCardFragment(action: GuidedAction) {

        val filmId = payload.filmId
        // This cast holds for rows with ACTION_CONTINUE, since onCreateActions builds each of them
        // through GuidedOfferAction.Builder.
        val offerItem = (action as GuidedOfferAction).offerItem
        // The fragment does not navigate by itself; whichever listener is registered for resultKey
        // receives the bundle and decides what to do next.
        setFragmentResult(
            resultKey,
            createFragmentResultBundle(
                filmId,
                offerItem,
                payload.isSerial,
                payload.balance,
                isSubscription = action.offerItem is OfferSubscriptionOfferItem
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets a background only when a poster was supplied.
        payload.poster?.let { setBackgroundImage(it) }
    }

    /**
     * A GuidedAction that keeps its OfferItem, so the click handler can recover the selected offer
     * from the clicked row.
     */
    class GuidedOfferAction(var offerItem: OfferItem) : GuidedAction() {

        class Builder(context: Context) : BuilderBase<Builder>(context) {

            fun build(offerItem: OfferItem): GuidedAction {
                val action: GuidedAction = GuidedOfferAction(offerItem)
                // Copies the builder's id, title, description and other settings onto the new
                // instance before it is returned.
                applyValues(action)
                return action
            }

        }
    }
}
