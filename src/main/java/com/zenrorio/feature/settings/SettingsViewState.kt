/*
 * Moxy view state for SettingsView: each interface method wraps its arguments in a ViewCommand,
 * lets mViewCommands apply the command's strategy, then forwards the call to every view in mViews.
 * AddToEndStrategy commands stay in mViewCommands, and Moxy replays them in call order, through
 * their apply methods, on each view that attaches later. SkipStrategy commands are never kept. The
 * inner command classes are the stored form of each call, each carrying its own arguments, and
 * every method keeps the same order: beforeApply, attached-view check, forwarding, afterApply.
 */
package com.zenrorio.feature.settings

import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.feature.dialog.PinDialog
import com.zenrorio.feature.pay.subscription.model.TariffGeneralization
import com.zenrorio.tools.helpers.model.SettingItem

/**
 * Implementing SettingsView lets this object stand in wherever a SettingsView is expected. mViews
 * and mViewCommands are inherited from MvpViewState and shared by every method here, including the
 * two FragmentView methods overridden near the end.
 */
class `SettingsView$$State` : MvpViewState<SettingsView>(), SettingsView {

    /**
     * True when no view is attached; moxy 1.5.5's MvpViewState has no such helper.
     */
    private fun hasNotView(): Boolean = mViews.isNullOrEmpty()

    /**
     * Every method below follows this pattern. With no view attached, calling this adds one
     * MoveToStartPositionCommand to mViewCommands and returns. When a view attaches, Moxy calls
     * the command's apply, which makes the real moveToStartPosition call. With two views attached,
     * both receive the call at once, and the command still stays queued for future attaches.
     */
    override fun moveToStartPosition() {
        val command = MoveToStartPositionCommand()
        // Must run before the attached-view check, because this is the only place the strategy
        // sees the command; an add-to-end command is therefore kept even when no view can receive
        // it now.
        mViewCommands.beforeApply(command)
        // Returning here also skips afterApply. Neither strategy used in this class acts in
        // afterApply, so only the forwarding is lost, and for a skip-strategy call that means the
        // call is gone entirely.
        if (hasNotView()) return
        for (view in mViews) {
            view.moveToStartPosition()
        }
        // Gives the strategy its after-delivery hook; add-to-end leaves the command where
        // beforeApply put it.
        mViewCommands.afterApply(command)
    }

    /**
     * The list is held by reference inside the command, so a replay on a later attach passes the
     * same list object, reflecting any changes made to it since the call.
     */
    override fun createSettingsGroupsAdapter(stringArray: List<SettingItem>) {
        val command = CreateSettingsGroupsAdapterCommand(stringArray)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.createSettingsGroupsAdapter(stringArray)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The adapter instance itself is stored, so a view that attaches later receives the same
     * adapter object rather than a new one; a null adapter is stored and replayed the same way.
     */
    override fun setSettingsAdapter(adapter: RecyclerView.Adapter<*>?) {
        val command = SetSettingsAdapterCommand(adapter)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setSettingsAdapter(adapter)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Queued with add-to-end like setSettingsAdapter, so both sets and swaps stay in
     * mViewCommands; after set(A) then swap(B), a new view gets set with A and then swap with B.
     */
    override fun swapSettingsAdapter(adapter: RecyclerView.Adapter<*>?) {
        val command = SwapSettingsAdapterCommand(adapter)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.swapSettingsAdapter(adapter)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Skip strategy: beforeApply stores nothing, so this reaches only views attached right now and
     * is not replayed on any later attach.
     */
    override fun onLoginLogoutClicked() {
        val command = OnLoginLogoutClickedCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.onLoginLogoutClicked()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * An override cannot redeclare a default value, so a call without the listener gets null from
     * the SettingsView declaration; null or not, the value is forwarded as given.
     */
    override fun onChangePinClicked(listener: PinDialog.OnPinListener?) {
        val command = OnChangePinClickedCommand(listener)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.onChangePinClicked(listener)
        }
        mViewCommands.afterApply(command)
    }

    override fun onDropPinClicked() {
        val command = OnDropPinClickedCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.onDropPinClicked()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The TariffGeneralization object is kept in the queued command, so every showTariff call made
     * so far is replayed in order on attach, with the latest one last.
     */
    override fun showTariff(tariffGeneralization: TariffGeneralization) {
        val command = ShowTariffCommand(tariffGeneralization)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showTariff(tariffGeneralization)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Queued like the other display calls and never removed, so a replay runs this call followed
     * by whatever display calls came after it, such as showErrorLoadServices.
     */
    override fun clearAdapterAndShowProgress() {
        val command = ClearAdapterAndShowProgressCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.clearAdapterAndShowProgress()
        }
        mViewCommands.afterApply(command)
    }

    override fun showErrorLoadServices() {
        val command = ShowErrorLoadServicesCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showErrorLoadServices()
        }
        mViewCommands.afterApply(command)
    }

    override fun openCardManage(cardItem: CardBinding) {
        val command = OpenCardManageCommand(cardItem)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.openCardManage(cardItem)
        }
        mViewCommands.afterApply(command)
    }

    override fun openAddCardPage() {
        val command = OpenAddCardPageCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.openAddCardPage()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Under the skip strategy the two strings are used only for this one delivery, so a view that
     * attaches afterwards never receives this call.
     */
    override fun openActivityReadAgreement(title: String, offer: String) {
        val command = OpenActivityReadAgreementCommand(title, offer)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.openActivityReadAgreement(title, offer)
        }
        mViewCommands.afterApply(command)
    }

    override fun openAuthPage() {
        val command = OpenAuthPageCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.openAuthPage()
        }
        mViewCommands.afterApply(command)
    }

    override fun updateItemsGrid() {
        val command = UpdateItemsGridCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.updateItemsGrid()
        }
        mViewCommands.afterApply(command)
    }

    override fun openScratchCard() {
        val command = OpenScratchCardCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.openScratchCard()
        }
        mViewCommands.afterApply(command)
    }

    override fun openMyFilms() {
        val command = OpenMyFilmsCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.openMyFilms()
        }
        mViewCommands.afterApply(command)
    }

    override fun openWatchHistory() {
        val command = OpenWatchHistoryCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.openWatchHistory()
        }
        mViewCommands.afterApply(command)
    }

    override fun openMyFavorites() {
        val command = OpenMyFavoritesCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.openMyFavorites()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The queued command holds all three arguments, including the okAction lambda. After show,
     * hide and show again, a new view replays all three calls in that order.
     */
    override fun showErrorDialog(throwable: String, btnText: String?, okAction: (() -> Unit)?) {
        val command = ShowErrorDialogCommand(throwable, btnText, okAction)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showErrorDialog(throwable, btnText, okAction)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideErrorDialog() {
        val command = HideErrorDialogCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.hideErrorDialog()
        }
        mViewCommands.afterApply(command)
    }

    override fun openOffer() {
        val command = OpenOfferCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.openOffer()
        }
        mViewCommands.afterApply(command)
    }

    override fun openPrivacy() {
        val command = OpenPrivacyCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.openPrivacy()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Declared for SettingsView through FragmentView rather than in SettingsView itself, yet
     * queued with the same add-to-end strategy as the screen's own display calls.
     */
    override fun moveToInitialPosition() {
        val command = MoveToInitialPositionCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.moveToInitialPosition()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The boolean is captured per call, so calls with true and then false are both replayed on
     * attach, in that order.
     */
    override fun notifyActivityViewModelThatConnectionLost(isNoInternetConnection: Boolean) {
        val command = NotifyActivityViewModelThatConnectionLostCommand(isNoInternetConnection)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.notifyActivityViewModelThatConnectionLost(isNoInternetConnection)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * In each command class, the first ViewCommand argument is the tag and the second the strategy
     * class. Neither AddToEndStrategy nor SkipStrategy reads the tag. apply repeats the stored
     * call on one view, and the internal constructor keeps creation within the module.
     */
    inner class NotifyActivityViewModelThatConnectionLostCommand internal constructor(val isNoInternetConnection: Boolean) :
        ViewCommand<SettingsView>("notifyActivityViewModelThatConnectionLost", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.notifyActivityViewModelThatConnectionLost(isNoInternetConnection)
        }
    }

    inner class MoveToInitialPositionCommand internal constructor() :
        ViewCommand<SettingsView>("moveToInitialPosition", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.moveToInitialPosition()
        }
    }

    /**
     * Skip-strategy command classes like this one are still built and passed to beforeApply but
     * are never kept, so replay never calls their apply.
     */
    inner class OpenPrivacyCommand internal constructor() :
        ViewCommand<SettingsView>("openPrivacy", SkipStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.openPrivacy()
        }
    }

    inner class OpenOfferCommand internal constructor() :
        ViewCommand<SettingsView>("openOffer", SkipStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.openOffer()
        }
    }

    inner class HideErrorDialogCommand internal constructor() :
        ViewCommand<SettingsView>("hideErrorDialog", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.hideErrorDialog()
        }
    }

    /**
     * Holds the nullable button text and action exactly as given, and apply passes them back
     * unchanged, so a null btnText or okAction stays null on replay.
     */
    inner class ShowErrorDialogCommand internal constructor(
        val throwable: String,
        val btnText: String?,
        val okAction: (() -> Unit)?
    ) : ViewCommand<SettingsView>("showErrorDialog", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.showErrorDialog(throwable, btnText, okAction)
        }
    }

    inner class OpenMyFavoritesCommand internal constructor() :
        ViewCommand<SettingsView>("openMyFavorites", SkipStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.openMyFavorites()
        }
    }

    inner class OpenWatchHistoryCommand internal constructor() :
        ViewCommand<SettingsView>("openWatchHistory", SkipStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.openWatchHistory()
        }
    }

    inner class OpenMyFilmsCommand internal constructor() :
        ViewCommand<SettingsView>("openMyFilms", SkipStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.openMyFilms()
        }
    }

    inner class OpenScratchCardCommand internal constructor() :
        ViewCommand<SettingsView>("openScratchCard", SkipStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.openScratchCard()
        }
    }

    /**
     * Add-to-end, so each updateItemsGrid call adds another entry; ten calls made while detached
     * replay as ten calls on attach.
     */
    inner class UpdateItemsGridCommand internal constructor() :
        ViewCommand<SettingsView>("updateItemsGrid", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.updateItemsGrid()
        }
    }

    inner class OpenAuthPageCommand internal constructor() :
        ViewCommand<SettingsView>("openAuthPage", SkipStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.openAuthPage()
        }
    }

    inner class OpenActivityReadAgreementCommand internal constructor(val title: String, val offer: String) :
        ViewCommand<SettingsView>("openActivityReadAgreement", SkipStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.openActivityReadAgreement(title, offer)
        }
    }

    inner class OpenAddCardPageCommand internal constructor() :
        ViewCommand<SettingsView>("openAddCardPage", SkipStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.openAddCardPage()
        }
    }

    inner class OpenCardManageCommand internal constructor(val cardItem: CardBinding) :
        ViewCommand<SettingsView>("openCardManage", SkipStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.openCardManage(cardItem)
        }
    }

    inner class ShowErrorLoadServicesCommand internal constructor() :
        ViewCommand<SettingsView>("showErrorLoadServices", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.showErrorLoadServices()
        }
    }

    inner class ClearAdapterAndShowProgressCommand internal constructor() :
        ViewCommand<SettingsView>("clearAdapterAndShowProgress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.clearAdapterAndShowProgress()
        }
    }

    inner class ShowTariffCommand internal constructor(val tariffGeneralization: TariffGeneralization) :
        ViewCommand<SettingsView>("showTariff", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.showTariff(tariffGeneralization)
        }
    }

    inner class OnDropPinClickedCommand internal constructor() :
        ViewCommand<SettingsView>("onDropPinClicked", SkipStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.onDropPinClicked()
        }
    }

    /**
     * The skip strategy discards this command, so the listener reference it holds is not kept past
     * the forwarding call.
     */
    inner class OnChangePinClickedCommand internal constructor(val listener: PinDialog.OnPinListener?) :
        ViewCommand<SettingsView>("onChangePinClicked", SkipStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.onChangePinClicked(listener)
        }
    }


    inner class OnLoginLogoutClickedCommand internal constructor() :
        ViewCommand<SettingsView>("onLoginLogoutClicked", SkipStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.onLoginLogoutClicked()
        }
    }

    inner class SwapSettingsAdapterCommand internal constructor(val adapter: RecyclerView.Adapter<*>?) :
        ViewCommand<SettingsView>("swapSettingsAdapter", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.swapSettingsAdapter(adapter)
        }
    }

    inner class SetSettingsAdapterCommand internal constructor(val adapter: RecyclerView.Adapter<*>?) :
        ViewCommand<SettingsView>("setSettingsAdapter", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.setSettingsAdapter(adapter)
        }
    }

    /**
     * Keeps the same List reference that was given to createSettingsGroupsAdapter, and apply hands
     * that list back to the attaching view.
     */
    inner class CreateSettingsGroupsAdapterCommand internal constructor(val stringArray: List<SettingItem>) :
        ViewCommand<SettingsView>("createSettingsGroupsAdapter", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.createSettingsGroupsAdapter(stringArray)
        }
    }

    /**
     * Matches the command created in moveToStartPosition. mViewCommands holds one of these per
     * call, and the attaching view's moveToStartPosition runs once per stored entry.
     */
    inner class MoveToStartPositionCommand internal constructor() :
        ViewCommand<SettingsView>("moveToStartPosition", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SettingsView) {
            mvpView.moveToStartPosition()
        }
    }
}
