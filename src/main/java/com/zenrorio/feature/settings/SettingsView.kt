/*
 * Declares the Moxy view contract for the settings screen. Calls made on its state object go
 * through SettingsViewState.kt, which records or drops each one according to its strategy before
 * forwarding it to any attached view. Methods without an annotation get the add-to-end strategy
 * there and are replayed when a view attaches. Methods marked with SkipStrategy reach only a view
 * that is attached at the moment of the call.
 */
package com.zenrorio.feature.settings

import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.feature.dialog.PinDialog
import com.zenrorio.feature.pay.subscription.model.TariffGeneralization
import com.zenrorio.feature.router.FragmentView
import com.zenrorio.tools.helpers.model.SettingItem

interface SettingsView : FragmentView {

    fun moveToStartPosition()

    fun createSettingsGroupsAdapter(stringArray: List<SettingItem>)

    fun setSettingsAdapter(adapter: RecyclerView.Adapter<*>?)

    fun swapSettingsAdapter(adapter: RecyclerView.Adapter<*>?)

    /**
     * Skip-annotated calls, such as this one and the navigation methods below, are never stored,
     * so a click handled while no view is attached is lost rather than repeated on the next
     * attach.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onLoginLogoutClicked()

    @StateStrategyType(SkipStrategy::class)
    fun onChangePinClicked(listener: PinDialog.OnPinListener? = null)

    @StateStrategyType(SkipStrategy::class)
    fun onDropPinClicked()

    fun showTariff(tariffGeneralization: TariffGeneralization)

    fun clearAdapterAndShowProgress()

    fun showErrorLoadServices()

    @StateStrategyType(SkipStrategy::class)
    fun openCardManage(cardItem: CardBinding)

    @StateStrategyType(SkipStrategy::class)
    fun openAddCardPage()

    @StateStrategyType(SkipStrategy::class)
    fun openActivityReadAgreement(title: String, offer: String)

    @StateStrategyType(SkipStrategy::class)
    fun openAuthPage()

    fun updateItemsGrid()

    @StateStrategyType(SkipStrategy::class)
    fun openScratchCard()

    @StateStrategyType(SkipStrategy::class)
    fun openMyFilms()

    @StateStrategyType(SkipStrategy::class)
    fun openWatchHistory()

    @StateStrategyType(SkipStrategy::class)
    fun openMyFavorites()

    /**
     * Unannotated, so each call is queued together with its okAction lambda and replayed, in order
     * with any later hideErrorDialog calls, on every later attach.
     */
    fun showErrorDialog(throwable: String, btnText: String? = null, okAction: (() -> Unit)? = null)

    fun hideErrorDialog()

    @StateStrategyType(SkipStrategy::class)
    fun openOffer()

    @StateStrategyType(SkipStrategy::class)
    fun openPrivacy()

}
