/*
 * Shows a leanback guided step for buying a serial, built from the VodBuy.SerialBuyItem passed in
 * the fragment arguments. The item supplies the guidance title, description and poster, and the
 * action list: a non-focusable title row, an optional whole-serial row and one row per season.
 * Clicking a row records a statistic, then opens GuidedStepChooseOfferGroup with either the whole
 * serial or a FilmBuyItem made for the chosen season. Focusing offer or subscription actions
 * rewrites the guidance description.
 */
package com.zenrorio.feature.pay.guided

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.os.bundleOf
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist.Guidance
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

import com.zenrorio.R
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.BuyItem.SeasonOfferItem
import com.zenrorio.feature.moreinfo.model.BuyItem.VodBuy
import com.zenrorio.feature.statistic.pages.buy.FilmBuySelectStatisticType
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.tools.extensions.logw
import com.zenrorio.tools.helpers.glide.GlideApp
import com.zenrorio.vod.monetization.MonetizationModel

import org.koin.core.component.KoinComponent

class GuidedStepChooseSeasonFragment : GuidedStepBasePayStepsFragment(), KoinComponent {

    /**
     * Set in onCreate from the PAYLOAD argument. newInstance accepts any BuyItem, but only a
     * SerialBuyItem is expected to be read back here.
     */
    lateinit var buyItem: VodBuy.SerialBuyItem
    /**
     * Holds the view returned by the base onCreateView; the !! there makes a null base view fail
     * at once.
     */
    lateinit var root: View

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so that buyItem is ready when the base class asks for
        // guidance and actions. Missing arguments throw a NullPointerException, and a missing
        // payload throws IllegalArgumentException from openBundle.
        buyItem = arguments?.let { openBundle(it) }!!
        super.onCreate(savedInstanceState)
    }

    companion object {
        private const val PAYLOAD = "PAYLOAD"
        /**
         * These ids also act as view types in the actions stylist. Every season row shares id 0,
         * so rows are told apart by their class, not their id.
         */
        private const val ACTION_SEASON: Long = 0L
        private const val ACTION_WHOLE_SERIAL: Long = 1L
        private const val ACTION_TITLE: Long = 2L

        /**
         * The item goes into the bundle under PAYLOAD, so it must be a type bundleOf can store,
         * such as a Parcelable.
         */
        fun newInstance(buyItem: BuyItem): GuidedStepChooseSeasonFragment {
            val fragment = GuidedStepChooseSeasonFragment()
            val args = bundleOf(
                PAYLOAD to buyItem
            )
            fragment.arguments = args
            return fragment
        }

        private fun openBundle(bundle: Bundle): VodBuy.SerialBuyItem {
            return bundle.getParcelable<VodBuy.SerialBuyItem>(PAYLOAD)
                ?: throw IllegalArgumentException("No buy item provided")
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): Guidance {
        // The breadcrumb and icon drawable are null; the icon is loaded into the guidance image
        // view later, in onViewCreated.
        return Guidance(buyItem.title, buyItem.description, null, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        root = view!!
        return view
    }


    /**
     * Actions that are neither offer nor subscription actions leave the current description
     * unchanged.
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
     * Group offers show their offerText, subscription offers blank the description, and any other
     * OfferItem kind keeps the previous text.
     */
    private fun changeDescription(action: GuidedOfferAction) {
        val offerItem = action.offerItem
        if (offerItem is OfferItem.OfferGroupOfferItemImpl) {
            guidanceStylist.descriptionView.text = offerItem.offerText
        } else if (offerItem is OfferItem.OfferSubscriptionOfferItemImpl) {
            guidanceStylist.descriptionView.text = ""
        }
    }

    private fun getImageView(): ImageView? {
        // requireView throws outside the view's lifetime, so this works only from onViewCreated
        // until the view is destroyed.
        return requireView().findViewById<ImageView>(R.id.guidance_icon)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guidance icon is made visible before Glide loads the poster into it.
        getImageView()?.let {
            it.visibility = View.VISIBLE
            GlideApp.with(requireContext())
                .load(buyItem.poster)
                .into(it)
        }
        // The background is set only when a poster exists.
        buyItem.poster?.let { setBackgroundImage(poster = it) }
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            // The action id serves as the view type, so the title row gets its own layout
            override fun getItemViewType(action: GuidedAction): Int {
                return action.id.toInt()
            }

            override fun onProvideItemLayoutId(): Int {
                return R.layout.guided_step_item
            }

            override fun onProvideItemLayoutId(viewType: Int): Int {
                // For example, the title action's id 2 gives view type 2, which picks
                // guided_step_title_item; ids 0 and 1 fall back to guided_step_item.
                return if (viewType == ACTION_TITLE.toInt()) R.layout.guided_step_title_item else onProvideItemLayoutId()
            }
        }
    }

    override fun onCreateActions(
        actions: MutableList<GuidedAction>,
        savedInstanceState: Bundle?
    ) {
        // Rows are added in a fixed order: the title, then the whole-serial row only when
        // offerGroups is non-null (even if empty), then seasons in list order. A null season list
        // adds no season rows.
        actions += getTitleAction()
        buyItem.offerGroups?.let {
            actions += createWholeSerialAction(buyItem)
        }
        buyItem.seasonBuyItems?.forEach { buyItem ->
            actions += createSeasonAction(buyItem)
        }
    }

    private fun getTitleAction(): GuidedAction {
        return GuidedAction.Builder(requireContext()).id(ACTION_TITLE)
            .title(getString(R.string.choose_season_title))
            .focusable(false)
            .build()
    }

    private fun createSeasonAction(buyItem: SeasonOfferItem): GuidedAction {
        return GuidedBuyAction.Season.Builder(requireContext())
            .id(ACTION_SEASON)
            .title(getSeasonName(buyItem))
            .build(buyItem)
    }

    private fun getSeasonName(buyItem: SeasonOfferItem): String? {
        // A null seasonNumber gives a null title. Otherwise, with a season string "Season" and
        // number 3, the result is "Season 3"; String.format uses the default locale.
        return buyItem.seasonNumber?.let {
            String.format(
                "%s %d",
                getString(R.string.season),
                buyItem.seasonNumber
            )
        }
    }

    private fun createWholeSerialAction(buyItem: VodBuy.SerialBuyItem): GuidedAction {
        return GuidedBuyAction.WholeSerial.Builder(requireContext()).id(ACTION_WHOLE_SERIAL)
            .title(getString(R.string.series_all))
            .build(buyItem)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // The statistic is sent before dispatch for every clicked action, including ones that open
        // nothing.
        sendStatistic(
            FilmBuySelectStatisticType.SelectContent(action, buyItem.reloadActionsId)
        )
        if (action is GuidedBuyAction.WholeSerial) {
            GuidedStepSupportFragment.add(
                parentFragmentManager,
                GuidedStepChooseOfferGroup.newInstance(buyItem)
            )
        } else if (action is GuidedBuyAction.Season) {
            // A season whose seasonAction or offerGroups is null opens nothing and logs nothing.
            // Otherwise the next step gets a FilmBuyItem that copies the serial's fields, uses the
            // season's offer groups and uses the season name from getSeasonName.
            action.seasonOfferItem.seasonAction?.offerGroups?.let {
                GuidedStepSupportFragment.add(
                    parentFragmentManager,
                    GuidedStepChooseOfferGroup.newInstance(
                        VodBuy.FilmBuyItem(
                            buyItem.reloadActionsId,
                            buyItem.description,
                            buyItem.balance,
                            buyItem.balanceMessage,
                            it,
                            buyItem.poster,
                            getSeasonName(action.seasonOfferItem),
                            buyItem.title
                        )
                    )
                )
            }

        } else {
            // Reached for any action that is not a GuidedBuyAction, such as the title row.
            logw("Action is not defined", GuidedStepChooseSeasonFragment::class.java.simpleName)
        }
    }


    /**
     * Carries the data that onGuidedActionClicked needs. Each builder applies the common
     * BuilderBase values, such as id and title, through applyValues before returning the action.
     */
    sealed class GuidedBuyAction : GuidedAction() {
        class WholeSerial private constructor(val attrVodActions: List<OfferGroupImpl>?) :
            GuidedBuyAction() {

            class Builder(
                context: Context
            ) : BuilderBase<Builder>(context) {
                fun build(offerItem: BuyItem): GuidedAction {
                    // Keeps the given item's offerGroups, which may be null.
                    val wholeSerial: GuidedAction = WholeSerial(offerItem.offerGroups)
                    applyValues(wholeSerial)
                    return wholeSerial
                }
            }
        }

        class Season private constructor(
            val seasonOfferItem: SeasonOfferItem
        ) :
            GuidedBuyAction() {

            class Builder(
                context: Context
            ) : BuilderBase<Builder>(context) {
                fun build(offerItem: SeasonOfferItem): GuidedAction {
                    val wholeSerial: GuidedAction = Season(offerItem)
                    applyValues(wholeSerial)
                    return wholeSerial
                }
            }
        }
    }


    /**
     * Carries an offer item and its monetization model; on focus, the offer item decides the
     * guidance description.
     */
    class GuidedOfferAction(
        val offerItem: OfferItem, val monetizationModel: MonetizationModel
    ) :
        GuidedAction() {
        class Builder(
            context: Context
        ) : BuilderBase<Builder>(context) {
            fun build(offerItem: OfferItem, monetizationModel: MonetizationModel): GuidedAction {
                val subscriptionAction: GuidedAction = GuidedOfferAction(offerItem, monetizationModel)
                applyValues(subscriptionAction)
                return subscriptionAction
            }
        }
    }

    /**
     * Carries a subscription offer, its group name and its monetization model. Focusing this
     * action clears the guidance description.
     */
    class GuidedSubscriptionAction(
        val offerSubscription: OfferSubscriptionImpl,
        val offerGroupName: String,
        val monetizationModel: MonetizationModel
    ) :
        GuidedAction() {
        class Builder(
            context: Context
        ) : BuilderBase<Builder>(context) {
            fun build(
                offerSubscription: OfferSubscriptionImpl,
                offerGroupName: String,
                monetizationModel: MonetizationModel
            ): GuidedAction {
                val subscriptionAction: GuidedAction = GuidedSubscriptionAction(offerSubscription, offerGroupName, monetizationModel)
                applyValues(subscriptionAction)
                return subscriptionAction
            }
        }
    }

}
