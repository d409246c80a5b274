/*
 * Drives a settings screen with a sidebar of groups and one content page at a time. prepareGroups
 * builds the sidebar from FeatureConfig flags, and prepareSettings rebuilds the page for the
 * chosen group. Each page is a Leanback adapter whose row classes pick their card presenter. The
 * profile and offers pages load card bindings and tariffs through Rx chains that end on the main
 * thread. Most user actions pass through checkState so they run only while connected.
 * arrayObjectAdapter and bingings hold the last built page and its card rows, and the later card
 * updates edit them in place.
 */
package com.zenrorio.feature.settings

import androidx.appcompat.widget.SwitchCompat
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ItemBridgeAdapter
import com.arellomobile.mvp.InjectViewState
import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.Availability
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.android.payment.model.billing.TariffInfo
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.architecture.ext.rxThreadIoToMain
import com.zenrorio.feature.banner.DelletableItemBridgeAdapter
import com.zenrorio.feature.dialog.PinDialog
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.firebase.FirebaseHelper
import com.zenrorio.feature.firebase.FirebaseHelperImpl
import com.zenrorio.feature.pay.subscription.model.TariffGeneralization
import com.zenrorio.feature.settings.helpers.CardItemClickListener
import com.zenrorio.feature.settings.helpers.ProfileSettingListener
import com.zenrorio.feature.settings.helpers.RestrictionSettingListener
import com.zenrorio.feature.settings.helpers.SwitchSettingListener
import com.zenrorio.feature.settings.model.SwitchItem
import com.zenrorio.feature.settings.pages.cardactivator.ActivateCardListener
import com.zenrorio.feature.settings.pages.tariff.TariffSettingsAdapter
import com.zenrorio.feature.statistic.presenter.StatisticEventsPresenter
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.extensions.addWithCondition
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.extensions.addWithCondition
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tools.helpers.model.FillItem
import com.zenrorio.tools.helpers.model.OneStringItem
import com.zenrorio.tools.helpers.model.OneStringItemProgress
import com.zenrorio.tools.helpers.model.SettingItem
import com.zenrorio.tools.helpers.model.Settings
import com.zenrorio.tools.helpers.model.TwoStringItem
import com.zenrorio.ui.presenter.card.settings.ActivatorCardPresenter
import com.zenrorio.ui.presenter.card.settings.AddCardBindingPresenter
import com.zenrorio.ui.presenter.card.settings.CardBindingPresenter
import com.zenrorio.ui.presenter.card.settings.CardsHeaderPresenter
import com.zenrorio.ui.presenter.card.settings.DisabledItemCardPresenter
import com.zenrorio.ui.presenter.card.settings.FillItemCardPresenter
import com.zenrorio.ui.presenter.card.settings.LoginCardPresenter
import com.zenrorio.ui.presenter.card.settings.OneStringItemCardPresenter
import com.zenrorio.ui.presenter.card.settings.OneStringItemProgressCardPresenter
import com.zenrorio.ui.presenter.card.settings.SwitchCardPresenter
import com.zenrorio.walle.PersonalOfficeInfo
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.FeatureConfig

@InjectViewState
class SettingsPresenter : StatisticEventsPresenter<SettingsView>(), KoinComponent {

    companion object {
        val TAG = "SettingsPresenter"
    }

    private val drmInteractor: DrmInteractor by inject()
    private val paymentInteractor: PaymentInteractor by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val appDatabase: AppDatabase by inject()
    /**
     * Adapter of the page built last; updateAfterAutoPayCard, updateAfterDeleteCard and
     * onCardAdded edit this one, so they act on whichever page was built most recently.
     */
    private var arrayObjectAdapter: ArrayObjectAdapter? = null

    /**
     * Each group is added only when its FeatureConfig flag is on, in the fixed order profile,
     * films, offers, restrictions, about.
     */
    fun prepareGroups() {
        val groupsSettings = mutableListOf<SettingItem>().addWithCondition(FeatureConfig.SETTINGS_IS_PROFILE_ENABLED, SettingItem(Settings.PROFILE, true))
            .addWithCondition(FeatureConfig.SETTINGS_IS_MY_FILMS_ENABLED, SettingItem(Settings.MY_FILMS, false))
            .addWithCondition(FeatureConfig.SETTINGS_IS_PAY_ENABLED, SettingItem(Settings.OFFERS, false))
            .addWithCondition(FeatureConfig.SETTINGS_IS_PARENTAL_CONTROL_ENABLED, SettingItem(Settings.RESTRICTIONS, false))
            .addWithCondition(FeatureConfig.SETTINGS_IS_ABOUT_ENABLED, SettingItem(Settings.ABOUT, true))

        viewState.createSettingsGroupsAdapter(groupsSettings)
    }

    private var currentSetting = Settings.NONE
    /**
     * Remembered with currentSetting so prepareSettings can tell that login state changed since
     * the page was built.
     */
    private var currentAuth = drmInteractor.isAuthorized()

    private val aboutPresenterSelector = ClassPresenterSelector().apply {
        this.addClassPresenter(FillItem::class.java, FillItemCardPresenter(R.layout.item_setting_copyright_date))
        this.addClassPresenter(TwoStringItem::class.java, DisabledItemCardPresenter())
        this.addClassPresenter(OneStringItem::class.java, OneStringItemCardPresenter())
    }

    /**
     * Row type decides the card: the marker classes and CardBinding each map to their own
     * presenter, so insertion order alone sets the page layout.
     */
    private val profilePresenterSelector = ClassPresenterSelector().apply {
        //always first
        this.addClassPresenter(ProfileItem::class.java, LoginCardPresenter(getProfileListener()))

        this.addClassPresenter(SwitchItem::class.java, SwitchCardPresenter(getRememberLoginListener()))

        //payment
        this.addClassPresenter(CardHeaderItem::class.java, CardsHeaderPresenter())
        // Opening the add-card page is guarded by checkState, so it does nothing but report the
        // loss while offline.
        this.addClassPresenter(AddCardBindingItem::class.java, AddCardBindingPresenter { checkState { viewState.openAddCardPage() } })
        this.addClassPresenter(CardBinding::class.java, CardBindingPresenter(getCardClickListener()))

        //activate card
        this.addClassPresenter(ScratchCardItem::class.java, ActivatorCardPresenter(getActivateCardListener()))
    }

    private var loadCardsDisposable: Disposable? = null
    private var paymentDisposable: Disposable? = null
    /**
     * Active card bindings shown on the profile page, in the order they sit in the adapter
     * starting at CARD_BINDING_INDEX.
     */
    private var bingings: List<CardBinding> = ArrayList()

    override fun onDestroy() {
        super.onDestroy()
        loadCardsDisposable?.dispose()
        paymentDisposable?.dispose()
    }

    /**
     * Rebuilds only when the group or the login state differs from the last build; calling with no
     * argument after a login or logout refreshes the current page. currentSetting is updated right
     * away, before async loads finish, and onPaymentServicesSuccess relies on that to drop tariffs
     * that arrive after the user left the offers page.
     */
    fun prepareSettings(settings: Settings = currentSetting) {
        if(currentSetting!=settings || currentAuth != isAuthorized()) {
            // A pending tariff request is cancelled on any page switch so it cannot overwrite the
            // new page.
            paymentDisposable?.dispose()
            viewState.clearAdapterAndShowProgress()

            when (settings) {
                Settings.PROFILE -> {
                    loadProfileWithBindings()
                }
                Settings.MY_FILMS -> {
                    loadMyFilms()
                }
                Settings.OFFERS -> {
                    loadPaymentServices()
                }
                Settings.RESTRICTIONS -> {
                    loadParentalControl(getRestrictionListener())
                }
                Settings.ABOUT -> {
                    loadAbout()
                }
                Settings.NONE -> {
                    viewState.setSettingsAdapter(null)
                }
                else -> Unit
            }
            currentSetting = settings
            currentAuth = isAuthorized()
        }
    }

    /**
     * The listener is created per build and holds the blockedNextCheck flag for this page's PIN
     * switch.
     */
    private fun loadParentalControl(restrictionListener: RestrictionSettingListenerImpl) {
        ArrayObjectAdapter(getParentalControlPresenterSelector(restrictionListener))
            .also { adapter ->
                arrayObjectAdapter = adapter

                // The isActive lambdas read the repository each time they are evaluated, so after
                // updateItemsGrid the rows follow the current PIN state rather than the state at
                // build time.
                adapter.add(
                    SwitchItem(name = ResourceHelper.getString(R.string.settings_restrict_enable_pin), hint = ResourceHelper.getString(R.string.settings_enable_pin_hint)) { settingsRepository.isPinActive }
                )

                adapter.add(
                    OneStringItem(
                        ResourceHelper.getString(R.string.settings_change_pin),
                        isActive = { settingsRepository.isPinActive },
                        onItemClicked = { restrictionListener.onChangePinClicked() }
                    )
                )
                adapter.add(
                    OneStringItemProgress(
                        ResourceHelper.getString(R.string.settings_pin_drop),
                        isActive = { settingsRepository.isPinActive },
                        onItemClicked = { restrictionListener.onDropPinClicked() }
                    )
                )

                viewState.setSettingsAdapter(ItemBridgeAdapter(adapter))
            }
    }

    private fun getParentalControlPresenterSelector(restrictionListener: RestrictionSettingListenerImpl): ClassPresenterSelector {
        return ClassPresenterSelector().apply {
            addClassPresenter(SwitchItem::class.java, SwitchCardPresenter(object : SwitchSettingListener {
                override fun onSwitched(isEnabled: Boolean, compat: SwitchCompat) {
                    restrictionListener.onActivePinSwitched(isEnabled, compat)
                }
            }))
            addClassPresenter(OneStringItem::class.java, OneStringItemCardPresenter())
            addClassPresenter(OneStringItemProgress::class.java, OneStringItemProgressCardPresenter())
        }
    }

    private fun getRestrictionListener(): RestrictionSettingListenerImpl {
        return RestrictionSettingListenerImpl(viewState)
    }

    /**
     * Handles the PIN switch: turning it off needs a PIN dialog success to clear the PIN, and
     * turning it on needs one to mark the PIN active; a failure moves the switch back.
     */
    inner class RestrictionSettingListenerImpl(var viewState: SettingsView) : RestrictionSettingListener {

        private var blockedNextCheck: Boolean = false

        override fun onDropPinClicked() {
            viewState.onDropPinClicked()
        }

        override fun onChangePinClicked() {
            viewState.onChangePinClicked()
        }

        override fun onActivePinSwitched(isEnabled: Boolean, compat: SwitchCompat) {
            // Set when a failure branch flips the switch back; the next switch callback returns at
            // once, so that reversal does not open another PIN dialog.
            if (blockedNextCheck) {
                blockedNextCheck = false
                return
            }

            if (isEnabled) onSetPin(compat)
            else onOffPin(compat)
        }

        private fun onOffPin(compat: SwitchCompat) {
            viewState.onChangePinClicked(object : PinDialog.OnPinListener {
                override fun onPinSuccessfull() {
                    onOffPinSuccessful()
                }

                override fun onPinFailed() {
                    onOffPinFailed(compat)
                }
            })
        }

        private fun onSetPin(compat: SwitchCompat) {
            viewState.onChangePinClicked(object : PinDialog.OnPinListener {
                override fun onPinSuccessfull() {
                    onSetPinSuccessful()
                }

                override fun onPinFailed() {
                    onSetPinFailed(compat)
                }
            })
        }

        private fun onOffPinFailed(compat: SwitchCompat) {
            blockedNextCheck = true
            compat.isChecked = true
        }

        /**
         * Clears the PIN in the repository and in the current profile row in the database, and
         * drops the parental check timer.
         */
        private fun onOffPinSuccessful() {
            FirebaseHelperImpl.instance.messageBuilder.sendEvent(FirebaseHelper.EventSettingsParentalControl.PARENT_PIN_DEACTIVATED.event)
            settingsRepository.currentPin = null
            settingsRepository.isPinActive = false
            appDatabase.updatecurrentProfilePin(null)
            ParentalControlCheckHelper.dropTimerBeforeCheck()
            viewState.updateItemsGrid()
        }

        /**
         * Also writes isPinActive = false, so the change and drop rows read as inactive after the
         * grid refresh.
         */
        private fun onSetPinFailed(compat: SwitchCompat) {
            blockedNextCheck = true
            compat.isChecked = false
            settingsRepository.isPinActive = false
            viewState.updateItemsGrid()
        }

        private fun onSetPinSuccessful() {
            FirebaseHelperImpl.instance.messageBuilder.sendEvent(FirebaseHelper.EventSettingsParentalControl.PARENT_PIN_ACTIVATED.event)
            settingsRepository.isPinActive = true
            viewState.updateItemsGrid()
        }
    }

    private fun loadAbout() {
        ArrayObjectAdapter(aboutPresenterSelector).also { adapter ->
            arrayObjectAdapter = adapter

            // Each link row appears only when its flag is on; the version row and the filler row
            // are always added.
            adapter.addWithCondition(FeatureConfig.SETTINGS_ABOUT_IS_USER_AGREEMENT_ENABLED, OneStringItem(ResourceHelper.getString(R.string.auth_eula_header)) { viewState.openOffer() })
            adapter.addWithCondition(FeatureConfig.SETTINGS_ABOUT_IS_PRIVACY_POLICY_ENABLED, OneStringItem(ResourceHelper.getString(R.string.msg_privacy_policy)) {
                "${ResourceHelper.getString(R.string.msg_privacy_policy)} clicked".logd(TAG)
                viewState.openPrivacy()
            })

            adapter.add(TwoStringItem(ResourceHelper.getString(R.string.settings_about_ver), "2.5.176", false))
            adapter.add(FillItem())
            viewState.setSettingsAdapter(ItemBridgeAdapter(adapter))
        }
    }

    private fun loadMyFilms() {
        // A single presenter serves every row because all rows here are OneStringItem.
        ArrayObjectAdapter(OneStringItemCardPresenter()).also { adapter ->
            adapter.addWithCondition(
                FeatureConfig.SETTINGS_IS_MY_FILMS_BOUGHT_ENABLED,
                OneStringItem(
                    ResourceHelper.getString(R.string.settings_purchases),
                    isActive = { drmInteractor.isAuthorized() }
                ) { openMyFilms() })
            // Favorites and watch history need both isProDgEnabled and their own flag.
            if (settingsRepository.isProDgEnabled) {
                adapter.addWithCondition(
                    FeatureConfig.PRODG_WATCH_LATER_IS_ENABLED,
                    OneStringItem(
                        ResourceHelper.getString(R.string.settings_favorites),
                        isActive = { drmInteractor.isAuthorized() }
                    ) { openFavorites() })
                adapter.addWithCondition(
                    FeatureConfig.PRODG_WATCH_HISTORY_IS_ENABLED,
                    OneStringItem(
                        ResourceHelper.getString(R.string.settings_watch_history),
                        isActive = { drmInteractor.isAuthorized() }
                    ) { openMyWatchHistory() })
            }

            arrayObjectAdapter = adapter
            viewState.setSettingsAdapter(ItemBridgeAdapter(adapter))
        }
    }

    private fun openFavorites() {
        viewState.openMyFavorites()
    }

    private fun openMyWatchHistory() {
        viewState.openWatchHistory()
    }

    private fun openMyFilms() {
        viewState.openMyFilms()
    }

    private fun getRememberLoginListener(): RememberLoginListener {
        return RememberLoginListener(settingsRepository)
    }

    private fun getProfileListener(): ProfileListener {
        return ProfileListener(viewState, drmInteractor)
    }

    private fun getCardClickListener(): CardClickListener {
        return CardClickListener(viewState)
    }

    /**
     * Rows go in as profile, optional scratch card, card header and add-card row, then optional
     * remember-login; bindings fetched later are inserted at CARD_BINDING_INDEX.
     */
    private fun loadProfileWithBindings() {
        ArrayObjectAdapter(profilePresenterSelector).also { adapter ->
            arrayObjectAdapter = adapter
            adapter.add(ProfileItem())
            adapter.addWithCondition(FeatureConfig.SETTINGS_PROFILE_IS_SCRATCH_CARD_ITEM, ScratchCardItem())
            adapter.addWithCondition(FeatureConfig.SETTINGS_PROFILE_IS_CARDS_ENABLED, CardHeaderItem())
            adapter.addWithCondition(FeatureConfig.SETTINGS_PROFILE_IS_CARDS_ENABLED, CARD_BINDING_INDEX, AddCardBindingItem())

            adapter.addWithCondition(
                FeatureConfig.SETTINGS_PROFILE_IS_REMEMBER_LOGIN_ENABLED,
                SwitchItem(ResourceHelper.getString(R.string.settings_profile_rememberlogin)) {
                    settingsRepository.isRememberLogin
                }
            )

            viewState.setSettingsAdapter(DelletableItemBridgeAdapter(adapter))

            // The card rows go in at CARD_BINDING_INDEX, which exists only with the card items on.
            if (FeatureConfig.SETTINGS_PROFILE_IS_CARDS_ENABLED) loadCards(adapter)
        }
    }

    /**
     * Runs only when connected, cancels an earlier fetch, reads the token on a new thread and
     * fetches bindings; only active ones are kept and inserted into the adapter built by this
     * page.
     */
    private fun loadCards(arrayAdapter: ArrayObjectAdapter) {
        checkState {
            loadCardsDisposable?.dispose()
            loadCardsDisposable = Single.fromCallable { drmInteractor.getPersonalOfficeInfo() }
                .subscribeOn(Schedulers.newThread())
                .map { it.token }
                .flatMap {
                    paymentInteractor.getBindings(it)
                }
                .rxThreadIoToMain()
                .subscribe { info, error ->
                    when {
                        // A failed fetch is only logged; the page keeps its rows without any
                        // cards.
                        error != null -> "get bindings ${error.message}".loge(TAG, error)
                        info != null -> {
                            bingings = info.bindings.filter { binding -> binding.active }
                            addBindings(arrayAdapter, bingings)
                            "get bindings ${info.bindings.joinToString()}".logd(TAG)
                        }
                    }
                }
        }
    }

    private fun addBindings(arrayAdapter: ArrayObjectAdapter, bindings: List<CardBinding>) {
        // ArrayObjectAdapter.addAll inserts before the row at that index: with four rows, two
        // bindings take positions 3 and 4 and the row that was at 3 moves to 5.
        arrayAdapter.addAll(CARD_BINDING_INDEX, bindings)
    }

    private fun getActivateCardListener(): ActivateCardListenerImpl {
        return ActivateCardListenerImpl(viewState)
    }

    /**
     * Applies the new autoPayment flags only when the new list has as many entries as the cached
     * one. Each cached binding matched by bindingId gets the new flag, or false with no match, and
     * its row is replaced at index + CARD_BINDING_INDEX, so binding 0 is row 3 and binding 1 is
     * row 4.
     */
    fun updateAfterAutoPayCard(
        cardBindings: List<CardBinding>
    ) {
        if (cardBindings.size == bingings.size) {
            val activeBindings: List<CardBinding> = bingings.filter { it.active }

            for ((index, item) in activeBindings.withIndex()) {
                val actualBinding: CardBinding? = cardBindings.find { binding -> binding.bindingId == item.bindingId }
                item.autoPayment = actualBinding?.autoPayment ?: false

                arrayObjectAdapter?.replace(index + CARD_BINDING_INDEX, item)
            }
        }
    }

    /**
     * Removes the binding from the cache and from the adapter by equality.
     */
    fun updateAfterDeleteCard(it: CardBinding) {
        (bingings as ArrayList).remove(it)
        arrayObjectAdapter?.remove(it)
    }

    /**
     * Fetches the token, checks service availability, fetches the office info again and loads the
     * abonent services, then groups them on the main thread. An error at any step, including the
     * availability check, reaches onPaymentServicesError.
     */
    private fun loadPaymentServices() {
        checkState {
            paymentDisposable?.dispose()
            paymentDisposable = getPersonalOfficeInfo()
                .map { it.token }
                .flatMap { getPaymentservicesAvailability(it) }
                .doOnSubscribe { "checkAvailability doOnSubscribe".logd(TAG) }
                .subscribeOn(Schedulers.io())
                .map { checkServicesServiceAvailable(it) }
                .flatMap { getPersonalOfficeInfo() }
                .flatMap { getPaymentServices(it) }
                .rxThreadIoToMain()
                .doOnSubscribe { "loadPaymentServices doOnSubscribe".logd(TAG) }
                .map { prepareServicesList(it) }
                .subscribe { services, err ->
                    if (err != null) {
                        onPaymentServicesError(err)
                    } else {
                        onPaymentServicesSuccess(services)
                    }
                }
        }
    }

    private fun onPaymentServicesSuccess(services: List<TariffGeneralization>) {
        if (currentSetting == Settings.OFFERS) {
            viewState.setSettingsAdapter(TariffSettingsAdapter(services, TariffClickListener(viewState)))
        }
    }

    private fun onPaymentServicesError(it: Throwable) {
        it.message?.loge(TAG, it)
        viewState.showErrorLoadServices()
    }

    private fun getPaymentservicesAvailability(it: String): Single<Availability> {
        return paymentInteractor.getAvailability(drmInteractor.getDomainCode(), it)
    }

    /**
     * A non-zero code throws, which ends the chain in the error branch and shows the services load
     * error.
     */
    private fun checkServicesServiceAvailable(it: Availability): Availability {
        if (it.code != 0) {
            throw IllegalArgumentException("services not Available")
        }

        return it
    }

    private fun getPaymentServices(it: PersonalOfficeInfo): Single<List<TariffInfo>> {
        return paymentInteractor.getServices("abonent", it.guid, it.token)
    }

    private fun getPersonalOfficeInfo(): Single<PersonalOfficeInfo> {
        return Single.fromCallable {
            drmInteractor.getPersonalOfficeInfo()
        }.subscribeOn(Schedulers.newThread())
    }

    /**
     * groupBy keeps first-seen order; each group becomes one entry named after its first tariff,
     * with a null name shown as empty. Three tariffs where two share a key give two entries, the
     * shared one holding both tariffs.
     */
    private fun prepareServicesList(services: List<TariffInfo>): List<TariffGeneralization> {
        val generalizedData = services.groupBy {
            it.toKey()
        }

        return generalizedData.entries.map {
            TariffGeneralization(it.value.first().serviceId, it.value.first().serviceName.orEmpty(), it.value)
        }
    }

    private fun isAuthorized() = drmInteractor.isAuthorized()

    /**
     * Refetches the active bindings after a card is added, removes the old binding rows from the
     * current adapter, replaces the cache and inserts the new list at CARD_BINDING_INDEX; errors
     * and null results leave the page unchanged.
     */
    fun onCardAdded() {
        checkState {
            Single.fromCallable { drmInteractor.getPersonalOfficeInfo() }
                .map { it.token }
                .flatMap {
                    paymentInteractor.getBindings(it)
                }
                .map { it.bindings.filter { it.active } }
                .rxThreadIoToMain()
                .subscribe { it, err ->
                    if (err == null && it != null) {
                        bingings.forEach {
                            (arrayObjectAdapter)?.remove(it)
                        }
                        bingings = it
                        arrayObjectAdapter?.let { addBindings(it, bingings) }
                    }
                }
        }
    }

    // Runs the action only when both the internet and the MDS are reachable
    private fun checkState(action: () -> Unit) {
        // The action runs inside the state callback; no internet reports the loss with true, a
        // missing MDS with false, and any other state runs it.
        checkConnectState { state ->
            when (state) {
                MdsConnectionState.NO_INTERNET -> viewState.notifyActivityViewModelThatConnectionLost(true)
                MdsConnectionState.NO_MDS -> viewState.notifyActivityViewModelThatConnectionLost(false)
                else -> action()
            }
        }
    }

    inner class TariffClickListener(var viewState: SettingsView) : TariffSettingsAdapter.OnTariffClickedListener {
        override fun onTariffClicked(tariffGeneralization: TariffGeneralization) {
            checkState { viewState.showTariff(tariffGeneralization) }
        }
    }

    inner class CardClickListener(var viewState: SettingsView) : CardItemClickListener {
        override fun onCardClicked(cardItem: CardBinding) {
            checkState {
                viewState.openCardManage(cardItem)
            }
        }
    }

    /**
     * Opens the scratch card page and logs a statistics event; unlike the other click listeners it
     * does not wait for checkState.
     */
    inner class ActivateCardListenerImpl(var viewState: SettingsView) : ActivateCardListener {
        override fun onActivateClicked() {
            viewState.openScratchCard()
            sendStatisticEvent("UiCodeActivationMenuPressed", "privateOffice")
        }
    }

    /**
     * Empty marker classes; only their type matters, as the key that profilePresenterSelector uses
     * to choose a card presenter.
     */
    private class AddCardBindingItem

    private class CardHeaderItem

    private class ProfileItem

    private class ScratchCardItem

    /**
     * Login and logout both call the same view method and differ only in the analytics event sent.
     */
    private class ProfileListener(val viewState: SettingsView, val drmInteractor: DrmInteractor) : ProfileSettingListener {
        override fun onLoginClicked() {
            viewState.onLoginLogoutClicked()
            FirebaseHelperImpl.instance.messageBuilder.sendEvent(FirebaseHelper.EventSettings.BTN_LOGIN_PRESSED.event)
        }

        override fun onLogoutClicked() {
            viewState.onLoginLogoutClicked()
            FirebaseHelperImpl.instance.messageBuilder.sendEvent(FirebaseHelper.EventSettings.LOGOUT_CONFIRMED.event)
        }
    }

    /**
     * Stores the switch state directly as the remember-login setting.
     */
    private class RememberLoginListener(val settingsRepository: SettingsRepository) : SwitchSettingListener {
        override fun onSwitched(isEnabled: Boolean, compat: SwitchCompat) {
            settingsRepository.isRememberLogin = isEnabled
        }
    }
}

/**
 * First adapter position of the card binding rows on the profile page; addBindings inserts there
 * and updateAfterAutoPayCard offsets its indexes by it.
 */
const val CARD_BINDING_INDEX = 3

const val profileAddCardBindingActionPosition: Int = 3
