/*
 * Shows the periods of one subscription offer as a leanback guided step, one row per period with
 * its duration and currency-formatted price, plus an optional balance message row that cannot be
 * focused. newInstance packs all inputs into a parcelized Payload in the fragment arguments, and
 * onCreate unpacks it before the base class starts. Picking a period sends a statistic and then
 * publishes a fragment result under resultKey. That result holds the bundle from
 * ActivityTvodChooseCard.getPayBundle, which the receiver reads back as a PayItem through
 * openResultBundle.
 */
package com.zenrorio.feature.pay.guided

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.toContentType
import com.zenrorio.feature.pay.guided.action.BuyActionType
import com.zenrorio.feature.pay.guided.action.GuidedSubscriptionAction
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.pages.choosecard.ActivityTvodChooseCard
import com.zenrorio.feature.statistic.model.AppSatisticPage
import com.zenrorio.feature.statistic.pages.buy.FilmBuySelectStatisticType
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logw
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import kotlinx.parcelize.Parcelize
import org.koin.core.component.inject

class GuidedStepChoosePeriodFragment : GuidedStepBasePayStepsFragment() {

    private val settingsRepository: SettingsRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The payload must be assigned before super.onCreate, because the guided step base builds
        // its actions from inside onCreate and onCreateActions reads the payload. The !! throws if
        // the fragment was created without newInstance arguments.
        payload = this.arguments?.openBundle()!!
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        val filmId = payload.filmId
        // This runs on every resume, so returning to this screen reports the opening again.
        sendStatistic(FilmBuySelectStatisticType.ScreenOpenedSecond(filmId))
        viewModel.currentPage(AppSatisticPage.GuidedStepSecondFragment)
    }

    /**
     * Title, description and breadcrumb come from the service name, its short description and the
     * offer group name, with no icon.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance =
        GuidanceStylist.Guidance(
            payload.offerSubscription.serviceName,
            payload.offerSubscription.serviceShortDescription,
            payload.offerGroupName,
            null
        )

    /**
     * The offer item is kept inside the action so the click handler can recover which period was
     * chosen.
     */
    private fun generateOfferAction(
        action: Long,
        title: String,
        desc: String? = null,
        offerItem: OfferItem
    ): GuidedAction {
        val context = requireContext()
        return GuidedOfferAction.Builder(context)
            .id(action)
            .title(title)
            .description(desc)
            .build(offerItem)
    }

    // Balance rows use the error layout and may wrap over several lines.
    override fun onCreateActionsStylist(): GuidedActionsStylist =
        object : GuidedActionsStylist() {
            // The view type equals the action id (see getItemViewType), so only the balance row
            // gets the error layout and every other row keeps the default item layout.
            override fun onProvideItemLayoutId(viewType: Int): Int {
                return when (BuyActionType.valueOf(viewType)) {
                    BuyActionType.ACTION_BALLANCE -> R.layout.guided_step_error_item
                    else -> onProvideItemLayoutId()
                }
            }

            // Tying the view type to the id lets the layout be chosen per row kind; the Long id is
            // narrowed to Int.
            override fun getItemViewType(action: GuidedAction): Int {
                return action.id.toInt()
            }

            // The base binding runs first, so only the title's line mode is changed afterwards.
            override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
                super.onBindViewHolder(vh, action)
                when (BuyActionType.valueOf(action.id)) {
                    BuyActionType.ACTION_BALLANCE -> {
                        vh.titleView.setSingleLine(false)
                    }
                    else -> {
                    }
                }
            }

            override fun onProvideItemLayoutId(): Int {
                return R.layout.guided_step_item
            }
        }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Every period row shares the id ACTION_CONTINUE and differs only by its offer item. If
        // offerItems is null, no period rows are added.
        payload.offerSubscription.offerItems?.forEach { offer ->
            actions.add(
                generateOfferAction(
                    ACTION_CONTINUE,
                    offer.duration,
                    offer.totalPrice.toCorrectPriceWithCurrency(settingsRepository.currencyString),
                    offer
                )
            )
        }
        // Added after the offers, so the balance message is always the last row.
        addBalanceMessage(actions)
    }

    private fun addBalanceMessage(actions: MutableList<GuidedAction>) {
        // The row exists only when a message was passed. Being unfocusable, it cannot be selected
        // and so never reaches onGuidedActionClicked.
        payload.balancedMessage?.let {
            actions.add(
                GuidedAction.Builder(requireContext())
                    .id(BuyActionType.ACTION_BALLANCE.id)
                    .title(it)
                    .focusable(false)
                    .build()
            )
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        val filmId = payload.filmId
        val groupName = payload.offerGroupName
        // The statistic is sent for every click, before the id is checked.
        sendStatistic(FilmBuySelectStatisticType.SelectSubscription(action, filmId, groupName))

        when (action.id) {
            // Any id other than ACTION_CONTINUE, which is 0, is only logged.
            ACTION_CONTINUE -> goToChooseCardFragment(action)
            else -> logw("Action is not defined", GuidedStepChoosePeriodFragment::class.java.simpleName)
        }
    }

    private fun goToChooseCardFragment(action: GuidedAction) {
        val filmId = payload.filmId
        // The cast holds because rows with ACTION_CONTINUE are built only by generateOfferAction.
        val offerItem = (action as GuidedOfferAction).offerItem
        val contentType = payload.contentType
        val bundle = createFragmentResultBundle(filmId, offerItem, contentType, payload.balance)
        // Delivered through the fragment result API to whichever listener is registered for
        // resultKey.
        setFragmentResult(resultKey, bundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The background changes only when a poster was supplied.
        payload.poster?.let {
            setBackgroundImage(it)
        }
    }

    /**
     * Reading this before onCreate throws an UninitializedPropertyAccessException.
     */
    private lateinit var payload: Payload

    /**
     * A guided action that also carries an offer item. Its Builder creates this subclass and then
     * copies the builder's id, title and description onto it.
     */
    class GuidedOfferAction(var offerItem: OfferItem) : GuidedAction() {
        class Builder constructor(context: Context) :
            BuilderBase<Builder>(context) {
            fun build(offerItem: OfferItem): GuidedAction {
                val builtAction: GuidedAction = GuidedOfferAction(offerItem)
                applyValues(builtAction)
                return builtAction
            }
        }
    }

    /**
     * Id shared by all period rows; it is 0.
     */
    private var ACTION_CONTINUE = 0L

    companion object {
        /**
         * Throws ClassCastException unless action is a GuidedSubscriptionAction. The film id
         * passed on is the buy item's reloadActionsId.
         */
        fun newInstance(buyItem: BuyItem, action: GuidedAction): GuidedStepBasePayStepsFragment =
            with(buyItem) {
                action as GuidedSubscriptionAction

                newInstance(
                    poster = poster,
                    balance = balance,
                    balancedMessage = balanceMessage,
                    offerSubscription = action.offerSubscription,
                    offerGroupName = action.offerGroupName,
                    filmId = buyItem.reloadActionsId,
                    contentType = buyItem.toContentType()
                )
            }

        /**
         * Storing the payload in the arguments lets it survive fragment recreation, since onCreate
         * reads it again from there.
         */
        fun newInstance(
            poster: String?,
            balance: Double?,
            balancedMessage: String?,
            offerSubscription: OfferSubscriptionImpl,
            offerGroupName: String,
            filmId: String,
            contentType: ContentType
        ): GuidedStepBasePayStepsFragment = GuidedStepChoosePeriodFragment()
            .also { fragment ->
                fragment.arguments = bundleOf(
                    PAYLOAD to Payload(
                        poster = poster,
                        balance = balance,
                        balancedMessage = balancedMessage,
                        offerSubscription = offerSubscription,
                        offerGroupName = offerGroupName,
                        filmId = filmId,
                        contentType = contentType
                    )
                )
            }

        const val PAYLOAD = "PAYLOAD"

        /**
         * The receiver must use resultKey to listen and resultBundleKey (through openResultBundle)
         * to read the chosen pay item.
         */
        const val resultKey = "com.zenrorio.feature.pay.guided.GuidedStepSecondFragment.RESULT"
        const val resultBundleKey = "com.zenrorio.feature.pay.guided.GuidedStepSecondFragment.BUNDLE"

        /**
         * Returns null when the key is absent, which the !! in onCreate turns into an exception.
         */
        private fun Bundle.openBundle(): Payload? = this.getParcelable(PAYLOAD)

        /**
         * Returns null if the bundle does not come from this screen's result.
         */
        fun openResultBundle(bundle: Bundle): PayItem? {
            return bundle.getParcelable(resultBundleKey)
        }

        /**
         * Wraps the pay bundle under resultBundleKey; balance stays null unless given.
         */
        private fun createFragmentResultBundle(
            filmId: String,
            offerItem: OfferItem,
            contentType: ContentType,
            balance : Double? = null
        ): Bundle {
            return bundleOf(
                resultBundleKey to ActivityTvodChooseCard.getPayBundle(
                    filmId,
                    offerItem,
                    contentType,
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
            val contentType: ContentType
        ) : Parcelable
    }
}
