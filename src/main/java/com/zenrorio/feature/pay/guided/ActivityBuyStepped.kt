/*
 * Runs a stepped purchase flow: it reads a BuyItem from the launch intent, picks a first page
 * (season chooser, offer-group chooser or subscription period row) and passes the PayItem that a
 * guided step produces to the card-choosing activity. Results from the two guided steps arrive
 * through fragment result listeners, and the card activity's result becomes an
 * ActivityBuySteppedResultParams set under resultKey before the activity finishes. Callers build
 * the intent with getLaunchIntent and read the outcome with openResultBundle.
 */
package com.zenrorio.feature.pay.guided

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.leanback.app.GuidedStepSupportFragment
import com.zenrorio.R
import com.zenrorio.feature.moreinfo.model.BuyItem
import com.zenrorio.feature.moreinfo.model.toContentType
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.model.PayResult
import com.zenrorio.feature.pay.pages.choosecard.ActivityTvodChooseCard
import com.zenrorio.feature.pay.subscription.SubscriptionPeriodRowFragment
import com.zenrorio.feature.pay.subscription.mapper.OfferSubscriptionToSubscriptionModelMapper
import com.zenrorio.feature.statistic.pages.buy.FilmBuySelectStatisticType
import com.zenrorio.pay.offer.model.OfferGroupImpl
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.vod.monetization.MonetizationModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.CancellationException

/**
 * Extra keys: the request key carries the BuyItem in, and the result key carries the result params
 * back out.
 */
private const val requestBundleKey = "com.zenrorio.feature.pay.guided.ActivityBuyStepped.REQUEST"
private const val resultBundleKey = "com.zenrorio.feature.pay.guided.ActivityBuyStepped.RESULT_BUNDLE"

class ActivityBuyStepped : AppCompatActivity(), KoinComponent {

    private val viewModel: ActivityBuySteppedViewModel by viewModel()

    /** Builds the subscription model that is then filled with [BuyItem] data. */
    private val subscriptionMapper: OfferSubscriptionToSubscriptionModelMapper by inject()

    private val authViewModel: BuySteppedAuthViewModel by viewModel()

    /**
     * Code equal to ActivityTvodChooseCard.resultKey with a readable bundle gives OpenPlayer, and
     * RESULT_OK gives Success. Any other code, or that result code without a payload, leaves the
     * activity open on its current page.
     */
    private val activityChooseCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        when (it.resultCode) {
            ActivityTvodChooseCard.resultKey -> {
                val result = it.data?.extras?.let(ActivityTvodChooseCard::openResultBundle)
                if (result != null) {
                    onActivityChooseCardResult(result)
                }
                return@registerForActivityResult
            }
            RESULT_OK -> {
                onActivityChooseCardResult(null)
                return@registerForActivityResult
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the existing fragments, so the root is
        // added only on first creation to avoid stacking a second one.
        if (savedInstanceState == null) {
            addRootFragment()
            listenFragments()
        }
    }

    private fun listenFragments() {
        // Both step fragments post a bundle that decodes to a PayItem. A null PayItem is ignored
        // by openActivityChooseCard, so no card page opens.
        supportFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.pay.guided.GuidedStepFirstFragment.RESULT",
            this,
        ) { _, result ->
            openActivityChooseCard(GuidedStepChooseOfferGroup.openResultBundle(result))
        }

        supportFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.pay.guided.GuidedStepSecondFragment.RESULT",
            this,
        ) { _, result ->
            openActivityChooseCard(GuidedStepChoosePeriodFragment.openResultBundle(result))
        }
    }

    private fun openActivityChooseCard(payItem: PayItem?) {
        if (payItem != null) {
            activityChooseCardLauncher.launch(
                ActivityTvodChooseCard.getLaunchIntent(this, payItem),
            )
        }
    }

    /**
     * A null payResult means the card activity returned RESULT_OK without a payload, which is
     * reported as plain Success.
     */
    private fun onActivityChooseCardResult(payResult: PayResult?) {
        val result = if (payResult != null) {
            ActivityBuySteppedResultParams.OpenPlayer(payResult)
        } else {
            ActivityBuySteppedResultParams.Success
        }
        // The result code is resultKey rather than RESULT_OK, so callers must compare against
        // ActivityBuyStepped.resultKey before calling openResultBundle.
        setResult(resultKey, createResultIntent(result))
        finish()
    }

    private fun addRootFragment() {
        // Any failure to build the first page, such as a missing extra or no offers, closes the
        // activity. CancellationException is rethrown rather than treated as such a failure.
        try {
            val rootFragment = getRootFragment()
            // Guided-step pages go through addAsRoot so the leanback guided-step handling applies,
            // while the subscription period row is a plain fragment placed into the content view.
            if (rootFragment is GuidedStepSupportFragment) {
                GuidedStepSupportFragment.addAsRoot(this, rootFragment, android.R.id.content)
            } else {
                supportFragmentManager.beginTransaction().replace(android.R.id.content, rootFragment).commit()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            finish()
        }
    }

    /**
     * Throws IllegalArgumentException when the extra is missing or no page can be built.
     * addRootFragment catches it and finishes the activity.
     */
    private fun getRootFragment(): Fragment {
        val item = openLaunchBundle(intent.extras)
        return item?.let {
            // The auth flag must be stored before a page is built, because
            // getSingleSubscriptionPeriodChooseFragment copies it from authViewModel.
            prepareAuthViewModel(it.needAuth)
            val result = onPayloadReceived(it)
            if (result != null) {
                result
            } else {
                throw IllegalArgumentException("Fragment not created")
            }
        } ?: throw IllegalArgumentException("Actions not provided")
    }

    private fun prepareAuthViewModel(isNeedAuth: Boolean) {
        authViewModel.isNeedAuth = isNeedAuth
    }

    private fun onPayloadReceived(buyItem: BuyItem): Fragment? {
        return when (buyItem) {
            is BuyItem.VodBuy.SerialBuyItem -> openSeasonsPage(buyItem)
            is BuyItem.ChannelBuyItem,
            is BuyItem.VodBuy.FilmBuyItem,
            -> openFilmBuyPage(buyItem)
        }
    }

    /**
     * Returns null when the season has no number. For season 3 the result is the localized season
     * label followed by " 3".
     */
    private fun getSeasonName(item: BuyItem.SeasonOfferItem): String? {
        val seasonNumber = item.seasonNumber ?: return null
        return String.format(
            "%s %d",
            getString(R.string.season),
            item.seasonNumber,
        )
    }

    private fun List<*>.isSingle() = this.size == 1

    /**
     * No seasons falls back to the series' own offer groups. One season with no series-level
     * offers is shown as a film purchase of that season, and every other case opens the season
     * chooser.
     */
    private fun openSeasonsPage(buyItem: BuyItem.VodBuy.SerialBuyItem): Fragment? {
        return if (buyItem.seasonBuyItems.isNullOrEmpty()) {
            openFilmBuyPage(buyItem)
        } else {
            if (buyItem.seasonBuyItems.isSingle()&&
                buyItem.offerGroups.isNullOrEmpty()
            ) {
                openFilmBuyPage(getFilmBuyItem(buyItem,buyItem.seasonBuyItems.first()))
            }else{
                GuidedStepChooseSeasonFragment.newInstance(buyItem)

            }
        }
    }

    /**
     * Copies the series-level fields but takes offers from the season's action, puts the season
     * name in the title and moves the series title into the breadcrumb.
     */
    private fun getFilmBuyItem(
        buyItem: BuyItem.VodBuy.SerialBuyItem,
        it: BuyItem.SeasonOfferItem
    ) = BuyItem.VodBuy.FilmBuyItem(
        reloadActionsId = buyItem.reloadActionsId,
        description = buyItem.description,
        balance = buyItem.balance,
        balanceMessage = buyItem.balanceMessage,
        offerGroups = it.seasonAction?.offerGroups,
        poster = buyItem.poster,
        title = getSeasonName(it),
        breadCrumb = buyItem.title,
    )



    /**
     * A null or empty offer list yields null, which getRootFragment turns into an exception.
     */
    private fun openFilmBuyPage(buyItem: BuyItem): Fragment? {
        val os = buyItem.offerGroups
        return if (os.isNullOrEmpty()) {
            null
        } else {
            checkOfferAndOpenFirstPageFilmBuy(os, buyItem)
        }
    }

    private fun checkOfferAndOpenFirstPageFilmBuy(
        offerGroups: List<OfferGroupImpl>,
        buyItem: BuyItem,
    ): Fragment? {
        // singleOrNull is null for zero or several groups, so only a list of exactly one SVOD
        // group skips the offer chooser. Two groups, or one TVOD group, open
        // GuidedStepChooseOfferGroup.
        return if (offerGroups.singleOrNull()?.monetizationModel == MonetizationModel.SVOD) {
            onOnlySvodsReceivedInFilmsBuy(offerGroups.singleOrNull(), buyItem)
        } else {
            GuidedStepChooseOfferGroup.newInstance(buyItem)
        }
    }

    private fun onOnlySvodsReceivedInFilmsBuy(
        offerGroups: OfferGroupImpl?,
        buyItem: BuyItem,
    ): Fragment? {
        // Exactly one subscription goes straight to its period row. Zero or several subscriptions
        // open the offer-group chooser instead.
        val subscription = offerGroups?.subscriptions?.singleOrNull()
        return if (subscription != null) {
            getSingleSubscriptionPeriodChooseFragment(subscription, buyItem)
        } else {
            getSubscriptionsChooseFragment(buyItem)
        }
    }

    private fun getSubscriptionsChooseFragment(buyItem: BuyItem): GuidedStepBasePayStepsFragment {
        return GuidedStepChooseOfferGroup.newInstance(buyItem)
    }

    private fun getSingleSubscriptionPeriodChooseFragment(
        subscription: OfferSubscriptionImpl,
        buyItem: BuyItem,
    ): Fragment {
        // The mapped model is filled in with the reload id, balance, auth flag and content type
        // from this purchase before the period row fragment is created from it.
        return subscriptionMapper.invoke(subscription).apply {
            reloadActionsId = buyItem.reloadActionsId
            balance = buyItem.balance
            needAuth = authViewModel.isNeedAuth
            contentType = buyItem.toContentType()
        }.let(SubscriptionPeriodRowFragment::newInstance)
    }

    private fun createResultIntent(result: ActivityBuySteppedResultParams): Intent {
        return Intent().putExtra(resultBundleKey, result)
    }

    override fun onBackPressed() {
        // The back statistic is sent before the default handling, which may pop a guided step or
        // finish the activity.
        viewModel.sendStatistic(FilmBuySelectStatisticType.Back)
        super.onBackPressed()
    }

    companion object {
        /**
         * Result code passed to setResult on completion.
         */
        val resultKey = -1402306401

        fun openResultBundle(bundle: Bundle?) =
            bundle?.getParcelable<ActivityBuySteppedResultParams>(resultBundleKey)

        /**
         * The BuyItem is put into the extras bundle under the request key and read back by
         * openLaunchBundle in getRootFragment.
         */
        fun getLaunchIntent(context: Context, buyItem: BuyItem): Intent {
            return Intent(context, ActivityBuyStepped::class.java)
                .putExtras(bundleOf(requestBundleKey to buyItem))
        }

        private fun openLaunchBundle(bundle: Bundle?) =
            bundle?.getParcelable<BuyItem>(requestBundleKey)
    }
}
