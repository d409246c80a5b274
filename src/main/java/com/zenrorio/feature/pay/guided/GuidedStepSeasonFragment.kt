/*
 * Shows a leanback guided step for buying a serial: a non-focusable title row, an optional
 * whole-serial row and one row per season. onCreate reads the SerialBuyItem from the arguments
 * before calling super, because super.onCreate builds the rows through onCreateActions, and that
 * method reads buyItem. Clicking a row sends a statistic and then adds GuidedStepFirstFragment to
 * parentFragmentManager. That fragment gets either the whole serial item or a FilmBuyItem built
 * from one season's offer groups. Focusing an offer or subscription action rewrites the guidance
 * description text.
 */
package com.zenrorio.feature.pay.guided

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.os.bundleOf
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

import com.zenrorio.R
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.statistic.pages.buy.FilmBuySelectStatisticType
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.tools.extensions.logw
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.vod.monetization.MonetizationModel

import org.koin.core.component.KoinComponent

class GuidedStepSeasonFragment : GuidedStepBasePayStepsFragment(), KoinComponent {

    /**
     * Assigned in onCreate before super.onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var buyItem: BuyItem.VodBuy.SerialBuyItem
    /**
     * Holds the view returned by super.onCreateView, assigned in onCreateView.
     */
    lateinit var root: View

    /**
     * Sealed so that onGuidedActionClicked can branch on the two kinds of buy row by type.
     */
    sealed class GuidedBuyAction : GuidedAction() {
        class WholeSerial private constructor(val attrVodActions: List<OfferGroupImpl>?) :
            GuidedBuyAction() {
            class Builder(context: Context) :
                GuidedAction.BuilderBase<WholeSerial.Builder>(context) {
                /**
                 * BuilderBase has no build for custom subclasses, so this creates the subclass and
                 * applyValues copies the builder's id and title onto it; attrVodActions may be
                 * null when the item has no offer groups.
                 */
                fun build(offerItem: BuyItem): GuidedAction {
                    return WholeSerial(offerItem.offerGroups).let {
                        applyValues(it)
                        return@let it
                    }
                }
            }
        }

        /**
         * Carries the season's offer item, which the click handler reads because every season row
         * has the same id.
         */
        class Season private constructor(val seasonOfferItem: BuyItem.SeasonOfferItem) :
            GuidedBuyAction() {
            class Builder(context: Context) :
                GuidedAction.BuilderBase<Season.Builder>(context) {
                fun build(offerItem: BuyItem.SeasonOfferItem): GuidedAction {
                    return Season(offerItem).let {
                        applyValues(it)
                        return@let it
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing arguments fail the !! with a NullPointerException, and a missing payload makes
        // openBundle throw IllegalArgumentException.
        buyItem = arguments?.let { openBundle(it) }!!
        super.onCreate(savedInstanceState)
    }

    /**
     * Only the title and description are set; the icon is loaded later in onViewCreated.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            buyItem.title,
            buyItem.description,
            null,
            null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState)!!.also {
            root = it
        }
    }

    /**
     * Offer actions get their own text and subscription actions clear it; any other action, such
     * as a season row, leaves the current description unchanged.
     */
    override fun onGuidedActionFocused(action: GuidedAction) {
        super.onGuidedActionFocused(action)
        when (action) {
            is GuidedOfferAction -> {
                changeDescription(action)
            }
            is GuidedSubscriptionAction -> {
                guidanceStylist.descriptionView.text = ""
            }
        }
    }

    private fun changeDescription(action: GuidedOfferAction) {
        val offerItem = action.offerItem
        // The when has no else branch, so any other OfferItem subtype leaves the description as it
        // was.
        when (offerItem) {
            is OfferItem.OfferGroupOfferItemImpl -> {
                guidanceStylist.descriptionView.text = offerItem.offerText
            }
            is OfferItem.OfferSubscriptionOfferItemImpl -> {
                guidanceStylist.descriptionView.text = ""
            }

        }
    }


    /**
     * Returns null when the inflated layout has no guidance_icon view.
     */
    private fun getImageView(): ImageView? {
        return requireView().findViewById(R.id.guidance_icon)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The icon view is made visible and the poster is loaded into it through Glide.
        getImageView()?.let {
            it.visibility = View.VISIBLE
            val glide = GlideApp.with(requireContext())
            glide.load(buyItem.poster).into(it)
        }
        // The background is set only when a poster exists.
        buyItem.poster?.let { setBackgroundImage(it) }
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        // The view type equals the action id, so the title row (id 2) gets guided_step_title_item,
        // while the whole-serial row (id 1) and season rows (id 0) fall through to
        // guided_step_item.
        return object : GuidedActionsStylist() {
            override fun onProvideItemLayoutId(viewType: Int): Int {
                return when (viewType) {
                    ACTION_TITLE.toInt() -> {
                        R.layout.guided_step_title_item
                    }
                    else -> {
                        onProvideItemLayoutId()
                    }
                }
            }

            // The action id doubles as the item view type.
            override fun getItemViewType(action: GuidedAction): Int {
                return action.id.toInt()
            }

            override fun onProvideItemLayoutId(): Int {
                return R.layout.guided_step_item
            }
        }
    }

    /**
     * Rows are added as title, then whole serial, then seasons in list order; the whole-serial row
     * appears whenever offerGroups is non-null, even when it is an empty list.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions.add(getTitleAction())
        if (buyItem.offerGroups != null) {
            actions.add(createWholeSerialAction(buyItem))
        }
        buyItem.seasonBuyItems?.let { seasonList ->
            for (item in seasonList) {
                actions.add(createSeasonAction(item))
            }
        }
    }

    private fun getTitleAction(): GuidedAction {
        // Not focusable, so the focus and click handlers never see this row.
        return GuidedAction.Builder(requireContext())
            .id(ACTION_TITLE)
            .title(getString(R.string.choose_season_title))
            .focusable(false)
            .build()
    }

    private fun createSeasonAction(item: BuyItem.SeasonOfferItem): GuidedAction {
        // Every season shares ACTION_SEASON, so the id cannot tell seasons apart.
        return GuidedBuyAction.Season.Builder(requireContext())
            .id(ACTION_SEASON)
            .title(getSeasonName(item))
            .build(item)
    }

    /**
     * Returns null when seasonNumber is null; for seasonNumber 3 it returns the season string
     * followed by a space and "3".
     */
    private fun getSeasonName(item: BuyItem.SeasonOfferItem): String? {
        return item.seasonNumber?.let {
            String.format("%s %d", getString(R.string.season), item.seasonNumber)
        }
    }

    private fun createWholeSerialAction(
        buyItem: BuyItem.VodBuy.SerialBuyItem
    ): GuidedAction {
        return GuidedBuyAction.WholeSerial.Builder(requireContext())
            .id(ACTION_WHOLE_SERIAL)
            .title(getString(R.string.series_all))
            .build(buyItem)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Sent for every click, including clicks that then do nothing.
        sendStatistic(FilmBuySelectStatisticType.SelectContent(action, buyItem.reloadActionsId))
        when (action) {
            is GuidedBuyAction.WholeSerial -> {
                add(
                    parentFragmentManager,
                    GuidedStepFirstFragment.newInstance(buyItem)
                )
            }
            is GuidedBuyAction.Season -> {
                // If the season has no seasonAction or no offer groups, the click only sends the
                // statistic. Otherwise the FilmBuyItem reuses the serial's reloadActionsId,
                // description, balance, balanceMessage, poster and title, with the season's offer
                // groups and season name.
                action.seasonOfferItem.seasonAction?.offerGroups?.let { offerGroups ->
                    add(
                        parentFragmentManager,
                        GuidedStepFirstFragment.newInstance(
                            BuyItem.VodBuy.FilmBuyItem(
                                buyItem.reloadActionsId,
                                buyItem.description,
                                buyItem.balance,
                                buyItem.balanceMessage,
                                offerGroups,
                                buyItem.poster,
                                getSeasonName(action.seasonOfferItem),
                                buyItem.title
                            )
                        )
                    )
                }
            }
            else -> logw("Action is not defined", GuidedStepSeasonFragment::class.java.simpleName)
        }
    }

    /**
     * Carries a subscription offer, its group name and the monetization model; the focus handler
     * here only clears the description for it.
     */
    class GuidedSubscriptionAction(
        val offerSubscription: OfferSubscriptionImpl,
        val offerGroupName: String,
        val monetizationModel: MonetizationModel,
    ) : GuidedAction() {
        class Builder(context: Context) : GuidedAction.BuilderBase<Builder>(context) {
            fun build(
                offerSubscription: OfferSubscriptionImpl,
                offerGroupName: String,
                monetizationModel: MonetizationModel,
            ): GuidedAction {
                return GuidedSubscriptionAction(
                    offerSubscription,
                    offerGroupName,
                    monetizationModel
                ).let {
                    applyValues(it)
                    return@let it
                }
            }
        }
    }

    /**
     * Wraps one OfferItem with its monetization model; on focus, group offers show their
     * offerText.
     */
    class GuidedOfferAction(
        val offerItem: OfferItem,
        val monetizationModel: MonetizationModel,
    ) : GuidedAction() {
        class Builder(context: Context) : GuidedAction.BuilderBase<Builder>(context) {
            fun build(offerItem: OfferItem, monetizationModel: MonetizationModel): GuidedAction {
                return GuidedOfferAction(offerItem, monetizationModel).let {

                    applyValues(it)

                    return@let it
                }
            }
        }
    }

    companion object {
        /**
         * These ids also serve as item view types in the actions stylist.
         */
        private const val ACTION_WHOLE_SERIAL = 1L
        private const val ACTION_SEASON = 0L
        private const val ACTION_TITLE = 2L
        /**
         * Bundle key shared by newInstance, which writes the payload, and openBundle, which reads
         * it.
         */
        private const val PAYLOAD = "PAYLOAD"

        /**
         * A null parcelable becomes an IllegalArgumentException, so onCreate never stores a
         * missing item.
         */
        private fun openBundle(bundle: Bundle): BuyItem.VodBuy.SerialBuyItem {
            return bundle.getParcelable(PAYLOAD) ?: throw IllegalArgumentException("No buy item provided")
        }

        /**
         * Only a BuyItem.VodBuy.SerialBuyItem works here, because openBundle reads the payload back as
         * that type.
         */
        fun newInstance(buyItem: BuyItem): GuidedStepSeasonFragment {
            // The item is stored as a Parcelable under PAYLOAD and read back in onCreate.
            val fragment = GuidedStepSeasonFragment()
            fragment.arguments = bundleOf(PAYLOAD to buyItem)
            return fragment
        }
    }
}
