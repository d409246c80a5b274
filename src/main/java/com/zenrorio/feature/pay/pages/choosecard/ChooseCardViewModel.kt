/*
 * Drives a checkout screen where the user pays for a film or subscription offer with a bound card,
 * a new card or the account balance. On creation it subscribes to socket messages and loads the
 * configuration. When an esb URL is present, it fetches registration data, payment texts and card
 * bindings in one coroutine and publishes them through LiveData. setPayBundle supplies the PayItem
 * that most helpers read through payItem and offerItemCache, and those helpers do nothing while it
 * is null. A pay call builds a SendOrder, sends it over a websocket and arms a timeout, and
 * incoming socket messages then resolve into success payloads, error texts or a lookup of the
 * film's actions.
 */
package com.zenrorio.feature.pay.pages.choosecard

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.android.payment.model.billing.GetBindingsResponseType
import com.zenrorio.android.payment.model.billing.RegistrationItem
import com.zenrorio.feature.architecture.ext.toSuspendCoroutine
import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.offer.FragmentReadText
import com.zenrorio.feature.pay.model.ContentType
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.model.PayResult
import com.zenrorio.feature.pay.pages.choosecard.model.ChooseCardMessages
import com.zenrorio.feature.pay.pages.choosecard.model.InputMailPayload
import com.zenrorio.feature.pay.pages.choosecard.model.PayMethodItem
import com.zenrorio.feature.pay.pages.choosecard.model.PayState
import com.zenrorio.feature.vod.tvod.TvodInteractor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.coRunCatching
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.kotlinutil.onSuccess
import com.zenrorio.pay.offer.model.OfferGroupOfferItem
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem
import com.zenrorio.pay.subscription.type.CampaignType
import com.zenrorio.registration.model.PostGetOfferResult
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCase
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.settings.model.Settings
import com.zenrorio.tools.extensions.BillingException
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import com.zenrorio.tools.extensions.toErrorBillingChecker
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.SendOrder
import com.zenrorio.tvod.model.WsMessage
import com.zenrorio.tvod.model.stomp.StompMessage
import com.zenrorio.ui.presenter.row.TitleActionButtonRowPresenter
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * forceCheckConnection, used when the esb URL cannot be loaded, comes from the
 * AbstractSignalCheckViewModel base class.
 */
class ChooseCardViewModel(private val paymentInteractor: PaymentInteractor,
                          internal val drmInteractor: DrmInteractor,
                          private val tvodInteractor: TvodInteractor,
                          private val settingsRepository: SettingsRepository,
                          private val configInteractor: ConfigInteractor,
                          ottSignalStatusHelper: OttSignalStatusHelper,
                          private val getActionsUseCase: GetActionsUseCase,
                          private val getOfferOrPrivacyUseCase: GetOfferOrPrivacyUseCase
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    /**
     * Is an empty string for subscriptions and before setPayBundle; loadActions uses it as its
     * default id.
     */
    private val filmId get() = (payItem as? PayItem.FilmItem)?.filmId ?: ""
    /**
     * Read again from payItem on each access, so it stays null until setPayBundle runs.
     */
    private val offerItemCache get() = payItem?.offerItem
    private val balance get() = payItem?.balance

    private var payItem: PayItem? = null
    /**
     * Each non-null assignment also posts receipt text through onRegistrationItemChanged, while
     * assigning null only clears the field.
     */
    private var registrationItem: RegistrationItem? = null
        set(value) {
            field = value
            value?.let { onRegistrationItemChanged(it) }
        }
    /**
     * Set to true by performPayLk and performPayBinding and to false by performPayAddCard;
     * onPayUrlNull reads it to decide whether a GetOrder without a URL counts as success.
     */
    private var isDirectPayment = false

    /**
     * Each non-null assignment republishes the texts to serverMessages, and onPayUrlNull later
     * reads notavailpaytext from here.
     */
    private var messagesCache: ChooseCardMessages? = null
        set(value) {
            field = value
            value?.let { _serverMessages.postValue(it) }
        }

    /**
     * Set by setFilmName; sendWsMessage throws if it is still null, so setPayBundle must run
     * before any payment is sent.
     */
    private var filmName: String? = null

    private val _overlayText: SingleLiveEvent<FragmentReadText.Payload> = SingleLiveEvent()
    private val _promoButton = MutableLiveData<Boolean>()
    private val _serverMessages = MutableLiveData<ChooseCardMessages?>()
    private val _payMethods = MutableLiveData<List<PayMethodItem>>()
    private val _title = MutableLiveData<TitleActionButtonRowPresenter.TitleActionRow>()
    private val _receiptInfo = MutableLiveData<String?>()
    private val _dialogError = MutableLiveData<String?>()
    /**
     * Declared as a SingleLiveEvent, so each show or hide is delivered once and not replayed to a
     * new observer.
     */
    private val _showProgressBar: MutableLiveData<Boolean> = SingleLiveEvent()
    private val _showWaitPage = MutableLiveData<Boolean>()
    private val _errorGetOrderResult = MutableLiveData<String?>()
    private val _onErrorPayload = MutableLiveData<Payload>()

    private val _onSuccessPayload = MutableLiveData<Payload>()

    private val _resultCode = MutableLiveData<Int>()

    private val _filmActions = MutableLiveData<PayResult?>()

    private val _onErrorConnection = MutableLiveData<String>()

    private val _inputMailPage: SingleLiveEvent<InputMailPayload> = SingleLiveEvent()

    val overlayText: LiveData<FragmentReadText.Payload> = _overlayText
    val promoButton: LiveData<Boolean> = _promoButton
    val serverMessages: LiveData<ChooseCardMessages?> = _serverMessages
    val payMethods: LiveData<List<PayMethodItem>> = _payMethods
    val title: LiveData<TitleActionButtonRowPresenter.TitleActionRow> = _title
    val receiptInfo: LiveData<String?> = _receiptInfo
    val dialogError: LiveData<String?> = _dialogError
    val showProgressBar: LiveData<Boolean> = _showProgressBar
    val showWaitPage: LiveData<Boolean> = _showWaitPage
    /**
     * Exposed with its mutable type, unlike its neighbours, so callers can also write to it.
     */
    val errorGetOrderResult: MutableLiveData<String?> = _errorGetOrderResult
    val onErrorPayload: LiveData<Payload> = _onErrorPayload
    val onSuccessPayload: LiveData<Payload> = _onSuccessPayload

    val resultCode: LiveData<Int> = _resultCode

    val filmActions: LiveData<PayResult?> = _filmActions
    val onErrorConnection: LiveData<String?> = _onErrorConnection
    val inputMail: LiveData<InputMailPayload> = _inputMailPage

    /**
     * Written with setValue in setPayState, so setPayBundle has to be called on the main thread.
     */
    private val payStateMutable = MutableLiveData<PayState>()
    val payState: LiveData<PayState> = payStateMutable

    /**
     * Holds the socket message subscription from init; onCleared disposes it.
     */
    private var payDisposable: Disposable? = null
    /**
     * Serves as the payment timeout: any message delivered to this main-thread handler is treated
     * as a socket error. Only a GetConfirmation payload clears the pending messages.
     */
    private val handler: Handler =
            Handler(Looper.getMainLooper()) {
                onSocketError()
                true
            }

    init {
        // Subscribes before any data loads, so no socket message is missed once payments start.
        payDisposable = tvodInteractor.subscribeToMessage(::onWsMessageReceived)
        loadPayData()
    }

    /**
     * Posts the title, stores the film name, updates the promo button and sets the pay state from
     * the supplied item.
     */
    private fun setPayItem(payItem: PayItem) {
        _title.postValue(buildTitle(payItem))
        setFilmName(payItem.offerItem)
        tryAddPromoButton(payItem.offerItem)
        setPayState(payItem)
    }

    /**
     * Only subscription offers change the promo button, which is shown when a campaign type is
     * set; other offer types leave its last value.
     */
    private fun tryAddPromoButton(offerItem: OfferItem?) {
        if (offerItem is OfferItem.OfferSubscriptionOfferItemImpl) {
            _promoButton.postValue(offerItem.campaignType != null)
        }
    }

    private fun buildTitle(payItem: PayItem): TitleActionButtonRowPresenter.TitleActionRow =
            TitleActionButtonRowPresenter.TitleActionRow(getName(payItem), getSecondaryName(payItem))

    private fun getSecondaryName(payItem: PayItem): String? = when (val offerItem = payItem.offerItem) {
        is OfferItem.OfferGroupOfferItemImpl -> buildOtherCampaignTitle(offerItem)
        is OfferItem.OfferSubscriptionOfferItemImpl -> buildSubscriptionCampaignTitle(offerItem)
        else -> null
    }

    private fun buildOtherCampaignTitle(offerItem: OfferGroupOfferItem): String? =
            null

    /**
     * Returns null when there is no campaign type. Otherwise it joins the name_subs text, content
     * name, subs_on text, duration, a period, further_price, the formatted renewal price, a slash
     * and the renewal duration. with(offerAct) lets the autoProlong fields be used without a
     * qualifier.
     */
    private fun buildSubscriptionCampaignTitle(offerAct: OfferSubscriptionOfferItem): String? =
            offerAct.campaignType?.let {
                with(offerAct) {
                    "${ResourceHelper.getString(R.string.name_subs)}" +
                            " ${offerAct.contentName} ${ResourceHelper.getString(R.string.subs_on)} "
                            .plus("${offerAct.duration}. ${ResourceHelper.getString(R.string.further_price)} ")
                            .plus("${autoProlongOfferPrice?.toCorrectPriceWithCurrency(settingsRepository.currencyString)}/")
                            .plus("$autoProlongOfferDuration")
                }
            }

    /**
     * For a film this gives the selectcard header followed by the offer's total price formatted
     * with the currency from settings; a subscription gets a fixed header.
     */
    private fun getName(payItem: PayItem): String = when (payItem) {
        is PayItem.FilmItem -> String.format("%s %s", ResourceHelper.getString(R.string.selectcard_header), payItem.offerItem?.totalPrice?.toCorrectPriceWithCurrency(settingsRepository.currencyString))
        is PayItem.Subscription -> ResourceHelper.getString(R.string.connection_header)
    }

    private fun setFilmName(offerItem: OfferItem?) {
        // Any other offer type, or no offer, yields an empty string, so filmName is non-null after
        // setPayBundle.
        filmName = when (offerItem) {
            is OfferItem.OfferGroupOfferItemImpl -> offerItem.contentName
            is OfferItem.OfferSubscriptionOfferItemImpl -> offerItem.contentName
            else -> ""
        }
    }

    /**
     * The second flag compares against CampaignType.NONE, so a missing offer gives null != NONE,
     * which is true. For example, a subscription with campaign NONE produces PayState(true,
     * false).
     */
    private fun setPayState(payItem: PayItem) {
        payStateMutable.value = PayState(
                payItem is PayItem.Subscription,
                payItem.offerItem?.campaignType != CampaignType.NONE
        )
    }

    /**
     * Email is preferred over phone. When neither is set, no receipt text is posted and the
     * previous text stays.
     */
    private fun onRegistrationItemChanged(registrationItem: RegistrationItem) {
        with(registrationItem.data) {
            if (!email.isNullOrEmpty()) {
                createEmailTexts(email)
            } else if (!mobilePhone.isNullOrEmpty()) {
                createPhoneTexts(mobilePhone)
            }
        }
    }

    private fun createPhoneTexts(phone: String?) {
        _receiptInfo.postValue(getReceiptText(R.string.payment_offers_msg_receipt_phone, phone, R.string.payment_offers_msg_phonechange))
    }

    private fun createEmailTexts(email: String?) {
        _receiptInfo.postValue(getReceiptText(R.string.payment_offers_msg_receipt_email, email, R.string.payment_offers_msg_mailchange))
    }

    private fun getReceiptText(receiptSend: Int, receiptAddress: String?, receiptChange: Int) = receiptAddress?.let {
        "${ResourceHelper.getString(receiptSend)} $it. ".plus(ResourceHelper.getString(receiptChange))
    }

    private fun setError(error: Throwable) {
        // Exceptions other than BillingException are replaced by the default message of a new
        // BillingException.
        _dialogError.postValue(if (error is BillingException) error.message else BillingException().message)
    }

    private fun onMessagesReceived(serverMessages: Map<String, String>?) {
        val legalNotice = buildLegalMessage(serverMessages)
        val promotionDescription = serverMessages?.get(OFFER_TEXT_KEY)
        val additionalPromoDescription = (payItem is PayItem.Subscription).then(serverMessages?.get(RENEWAL_INFO_KEY))
        val notavailpaytext = serverMessages?.get(NOTAVAIL_PAY_TEXT_KEY)
        // Looks up the campaign description under "campaignDescription." followed by the campaign
        // id, and only for subscription offers that have a campaign id.
        val promotionAddDescription = serverMessages?.get((offerItemCache as? OfferSubscriptionOfferItem)?.campaignId?.let { "campaignDescription.$it" })
        messagesCache = ChooseCardMessages(
                legalText = legalNotice,
                offertext = promotionDescription,
                renewalinfo = additionalPromoDescription,
                notavailpaytext = notavailpaytext,
                promoText = promotionAddDescription
        )
    }

    /**
     * Requests are made one after another: the legal text if a key applies, the offer text, the
     * renewal info for subscriptions only, and the unavailable-payment text. Because loadMessage
     * turns every failure into null, this method does not fail on missing texts, and promoText is
     * left unset here.
     */
    private suspend fun getPaymentMessageResponse(): ChooseCardMessages {
        val resultKey = getLegalTextKey()
        val offerText = resultKey?.let { loadMessage(it) }

        val promotionDescription = loadMessage(OFFER_TEXT_KEY)
        val additionalPromoDescription = if (payItem is PayItem.Subscription) loadMessage(RENEWAL_INFO_KEY) else null
        val notAvailPayText = loadMessage(NOTAVAIL_PAY_TEXT_KEY)

        return ChooseCardMessages(
                legalText = offerText,
                offertext = promotionDescription,
                renewalinfo = additionalPromoDescription,
                notavailpaytext = notAvailPayText
        )
    }

    /**
     * Fetches a fresh token on each call and keeps only the first returned message; a failure of
     * either the token or the request yields null.
     */
    private suspend fun loadMessage(key: String): String? = coRunCatching {
        paymentInteractor.getCinemaApiPaymentMessage(drmInteractor.getTokenOrError(), key).messages.firstOrNull()?.message
    }.getOrNull()

    /**
     * Only subscription offers have a legal text key, and a missing campaign type selects the
     * no-promo key.
     */
    private fun getLegalTextKey(): String? = when (val offerItem = offerItemCache) {
        is OfferItem.OfferSubscriptionOfferItemImpl -> if (offerItem.campaignType == null) LEGAL_NO_PROMO_SVOD else LEGAL_PROMO_SVOD
        else -> null
    }

    private fun buildLegalMessage(serverMessages: Map<String, String>?): String? =
            when (val offerItem = offerItemCache) {
                is OfferItem.OfferSubscriptionOfferItemImpl -> serverMessages?.get(
                        if (offerItem.campaignType == null) LEGAL_NO_PROMO_SVOD
                        else LEGAL_PROMO_SVOD
                )
                else -> null
            }

    /**
     * Runs on the IO dispatcher, so LiveData is updated with postValue. invokeOnCompletion hides
     * the progress bar whether the job succeeds, fails or is cancelled.
     */
    private fun loadPayData() {
        viewModelScope.launch(Dispatchers.IO) {
            showProgressBar()
            when (val result = configInteractor.loadConfiguration()) {
                is CoroutineResult.Failure -> onEsbAddressReceiveError(result.value)
                is CoroutineResult.Success -> onEsbAddressReceived(result.value)
            }
        }.invokeOnCompletion {
            hideProgressBar()
        }
    }

    private fun onEsbAddressReceiveError(throwable: Throwable) {
        // A missing MDS connection gets its own message, and any other failure goes through
        // setError.
        when (throwable) {
            is AppException.InternetServerException.NoMdsConnectionException -> setError(BillingException(ResourceHelper.getString(R.string.esb_adress_no_mds_error)))
            else -> setError(throwable)
        }
    }

    private suspend fun onEsbAddressReceived(configuration: Settings?) {
        // A null configuration counts the same as an empty esb URL and shows the
        // esb_adress_null_error text.
        if (configuration?.esbUrl.isNullOrEmpty()) setError(BillingException(ResourceHelper.getString(R.string.esb_adress_null_error)))
        else loadPayDataInternal()
    }

    private suspend fun loadPayDataInternal() {
        // Only a failure of getPersonalOfficeInfo fails the whole block. A failure of registration
        // info or bindings becomes null in its own slot, and the message response already absorbs
        // its own failures.
        val result = coRunCatching {
            with(drmInteractor) {
                val personalOfficeInfo = getPersonalOfficeInfo()
                Triple(
                        coRunCatching { getResponseUserRegInfo(personalOfficeInfo.token) }.getOrNull(),
                        getPaymentMessageResponse(),
                        coRunCatching { getBindings(personalOfficeInfo.token) }.getOrNull()
                )
            }
        }

        when (result) {
            is CoroutineResult.Failure -> setError(result.value)
            is CoroutineResult.Success -> {
                val (registrationResponse, paymentMessageResponse, bindingsResponse) = result.value
                // These assignments run the setters, so receipt text and server messages are
                // posted before the pay method list.
                registrationItem = registrationResponse
                messagesCache = paymentMessageResponse
                onCardsAndBalanceReceived(bindingsResponse?.bindings)
            }
        }
    }

    /**
     * Builds the list in a fixed order: active bindings in server order, then AddCard, then LkCard
     * when a balance exists. For example, three bindings with one inactive plus a balance give
     * [Card, Card, AddCard, LkCard]. Null bindings still yield AddCard.
     */
    private fun onCardsAndBalanceReceived(cardsResponse: List<CardBinding>?) {
        _payMethods.postValue(
                mutableListOf<PayMethodItem>().apply {
                    cardsResponse?.filter { it.active }?.map { serverBindingToCardBinding(it) }?.let { addAll(it) }
                    add(PayMethodItem.AddCard)
                    balance?.let {
                        add(PayMethodItem.LkCard(it, offerItemCache?.totalPrice))
                    }
                })
    }

    private fun serverBindingToCardBinding(server: CardBinding) = PayMethodItem.Card(
            paymentSystem = server.paymentSystem,
            bindingId = server.bindingId,
            maskedPan = server.maskedPan,
            autoPayment = server.autoPayment
    )

    private suspend fun getResponseUserRegInfo(token: String): RegistrationItem? =
            paymentInteractor.getUserRegInfo(token)

    /**
     * The Rx response passes through toErrorBillingChecker before it is awaited as a suspend call.
     */
    private suspend fun getBindings(paymentToken: String): GetBindingsResponseType =
        paymentInteractor.getBindingsResponse(paymentToken)
            .toErrorBillingChecker()
            .toSuspendCoroutine()

    override fun onCleared() {
        super.onCleared()
        // Stops socket callbacks from reaching a cleared view model.
        payDisposable?.dispose()
    }

    private fun sendMessage(order: SendOrder) {
        viewModelScope.launch(Dispatchers.IO) {
            // Tries the cached in-app configuration first and reloads the configuration only when
            // its esb URL is null or empty.
            settingsRepository.inAppConfiguration?.esbUrl.let {
                if (!it.isNullOrEmpty()) {
                    sendWsMessage(order, it)
                } else {
                    // A load failure starts a connection check, and a successful load without a
                    // URL shows the null-address dialog.
                    when (val result = configInteractor.loadConfiguration()) {
                        is CoroutineResult.Failure -> onErrorGettingEsbReceived()
                        is CoroutineResult.Success -> {
                            result.value?.esbUrl?.let {
                                sendWsMessage(order, it)
                            } ?: onEsbIsNullOrEmptyError()
                        }
                    }
                }
            }
        }
    }

    private fun onEsbIsNullOrEmptyError() {
        _dialogError.postValue(ResourceHelper.getString(R.string.esb_adress_null_error))
    }

    /**
     * Maps the connection check result to a message. ONLINE or a null status means the connection
     * itself is fine, so the generic error text is shown.
     */
    private fun onErrorGettingEsbReceived(): Disposable =
        forceCheckConnection().subscribe { status, _ ->
            when (status) {
                MdsConnectionState.NO_INTERNET ->
                    _onErrorConnection.postValue(ResourceHelper.getString(R.string.msg_err_nointernet))
                MdsConnectionState.NO_MDS ->
                    _onErrorConnection.postValue(ResourceHelper.getString(R.string.esb_adress_no_mds_error))
                MdsConnectionState.ONLINE, null ->
                    _onErrorConnection.postValue(ResourceHelper.getString(R.string.msg_general_error))
            }
        }

    private fun sendWsMessage(order: SendOrder, esbUrl: String) {
        // Launched on viewModelScope's default dispatcher and not on IO, because it touches the
        // main-thread handler.
        viewModelScope.launch {
            val stompConfig = tvodInteractor.createStompConfig(order)
            // Throws when setPayBundle was never called, which ends this coroutine before the
            // message is sent or the timeout is armed.
            val filmName = filmName ?: throw UninitializedPropertyAccessException("filmName")

            val webSocketConfig = ChooseCardWebSocketConfig(esbUrl = esbUrl, model = this@ChooseCardViewModel)
            tvodInteractor.sendWsMessage(stompConfig, filmName, webSocketConfig)
            // no answer within this time is treated as a socket error
            val timeOutMillis = 30_000L
            // Each send queues another timeout message. onSuccessMessageReceived removes all of
            // them with removeCallbacksAndMessages(null) when a confirmation arrives.
            val msg = handler.obtainMessage()
            handler.sendMessageDelayed(msg, timeOutMillis)
        }
    }


    /**
     * Called when the e-mail page returns and repeats the matching payment with the entered
     * address; a null payload does nothing.
     */
    fun performPayWithEmailReceived(inputMailPayload: InputMailPayload?, email: String?) {
        when (inputMailPayload) {
            is InputMailPayload.LkCard -> performPayLk(email)
            is InputMailPayload.AddCard -> performPayAddCard(inputMailPayload.createBinding, email)
            is InputMailPayload.BindingCard -> performPayBinding(inputMailPayload.bindingId, email)
            else -> {}
        }
    }

    // Pays right away when an e-mail or a known contact is available, otherwise asks for an e-mail
    private inline fun payWithEmailCheck(email: String?, payFun: () -> Unit, mailFun: (OfferItem) -> Unit) {
        // Cases, traced: email null with no registration opens the mail page; a non-empty email
        // pays at once; email null with a registration holding a phone pays using that phone; a
        // registration with neither contact opens the mail page. Nothing happens at all when
        // offerItemCache is null.
        when {
            email.isNullOrEmpty() && registrationItem == null -> offerItemCache?.let { mailFun.invoke(it) }
            !email.isNullOrEmpty() -> {
                showWaitPage()
                payFun.invoke()
            }
            !registrationItem?.data?.email.isNullOrEmpty() ||
                    !registrationItem?.data?.mobilePhone.isNullOrEmpty() -> {
                showWaitPage()
                payFun.invoke()
            }
            else -> offerItemCache?.let { mailFun.invoke(it) }
        }
    }

    private fun startPay(payFun: () -> Unit) {
        showWaitPage()
        payFun.invoke()
    }

    fun performPayLk(email: String? = null) {
        // The flag is set before the check, so it stays set for the repeat made after the mail
        // page.
        isDirectPayment = true
        payWithEmailCheck(
                email = email,
                payFun = { newLkPay(email) },
                mailFun = { openInputMailPage(InputMailPayload.LkCard(it.totalPrice)) }
        )
    }

    /**
     * An explicit e-mail takes priority over the registered one, and the phone always comes from
     * registration. When the interactor returns no order, nothing is sent.
     */
    private fun newLkPay(email: String?) {
        offerItemCache?.let {
            tvodInteractor.prepareOfferItemLkPayment(
                    offer = it,
                    email = email ?: registrationItem?.data?.email,
                    phone = registrationItem?.data?.mobilePhone)
                    ?.let { order -> sendMessage(order) }
        }
    }


    /**
     * The checked flag becomes createBinding on the order and is also kept in the AddCard mail
     * payload, so a repeat after the mail page uses the same choice.
     */
    fun performPayAddCard(checked: Boolean, email: String? = null) {
        isDirectPayment = false
        payWithEmailCheck(
                email = email,
                payFun = { newBindingPay(checked, email) },
                mailFun = { openInputMailPage(InputMailPayload.AddCard(it.totalPrice, checked)) })
    }

    /**
     * Builds a new-card order, with e-mail and phone taken the same way as in newLkPay.
     */
    private fun newBindingPay(createBinding: Boolean, email: String?) {
        offerItemCache?.let {
            tvodInteractor.prepareOfferItemNewBindingPayment(
                    offer = it,
                    createBinding = createBinding,
                    email = email ?: registrationItem?.data?.email,
                    phone = registrationItem?.data?.mobilePhone)
                    ?.let { order -> sendMessage(order) }
        }
    }

    /**
     * The binding id is passed through unchanged, including null, both to the order and to the
     * mail payload.
     */
    fun performPayBinding(cardBindingId: String?, email: String? = null) {
        isDirectPayment = true
        payWithEmailCheck(
                email = email,
                payFun = { directPay(bindingId = cardBindingId, email = email) },
                mailFun = { openInputMailPage(InputMailPayload.BindingCard(it.totalPrice, cardBindingId)) }
        )
    }

    /**
     * Pays with an existing binding; the contact details are chosen the same way as in newLkPay.
     */
    private fun directPay(bindingId: String?, email: String?) {
        offerItemCache?.let {
            tvodInteractor.prepareOfferItemDirectPayment(
                    offer = it,
                    bindingId = bindingId,
                    email = email ?: registrationItem?.data?.email,
                    phone = registrationItem?.data?.mobilePhone)
                    ?.let { order -> sendMessage(order) }
        }
    }

    private fun openInputMailPage(payload: InputMailPayload) {
        _inputMailPage.postValue(payload)
    }

    private fun onWsMessageReceived(ws: WsMessage) {
        "FragmentChooseCardViewModel receive $ws".logd(ChooseCardViewModel::class.java.simpleName)
        // Success payloads go through further checks; ResultError payloads go straight to
        // observers; transport failure and server error both end in onSocketError with different
        // texts.
        when (ws) {
            is WsMessage.ResultSuccess -> onSuccessMessageReceived(ws.payload)
            is WsMessage.ResultError -> _onErrorPayload.postValue(ws.payload)
            is WsMessage.ApplicationError -> onApplicationErrorMessageReceived(ws.payload)
            is WsMessage.Failure -> onServerUnavailable()
            is WsMessage.ServerError -> onSocketError()
            else -> "onWsMessageReceived $ws".logd(ChooseCardViewModel::class.java.simpleName)
        }
    }

    /**
     * Shared by socket errors and the handler timeout: it hides the wait page, posts the text and
     * closes the socket through the interactor.
     */
    private fun onSocketError(resId: Int = R.string.unexpected_error) {
        hideWaitPage()
        _onErrorConnection.postValue(ResourceHelper.getString(resId))
        tvodInteractor.disconnect()
    }

    /**
     * An "Unauthorized" message header shows the auth error, and any other non-empty headers show
     * the non-auth error. Null or empty headers only hide the wait page.
     */
    private fun onApplicationErrorMessageReceived(payload: StompMessage) {
        hideWaitPage()
        payload.headers?.let { headers ->
            if (headers["message"] == "Unauthorized") {
                _onErrorConnection.postValue(ResourceHelper.getString(R.string.esb_auth_error))
            } else if (headers.isNotEmpty()) {
                _onErrorConnection.postValue(ResourceHelper.getString(R.string.esb_no_auth_error))
            }
        }
    }

    private fun onServerUnavailable() {
        onSocketError(R.string.esb_no_access_error)
    }

    /**
     * Only a confirmation cancels the timeout; a GetOrder payload is checked for a URL and other
     * payload types are ignored.
     */
    private fun onSuccessMessageReceived(payload: Payload) {
        when (payload) {
            is Payload.GetOrder -> onSuccessGetOrderReceived(payload)
            is Payload.GetConfirmation -> {
                handler.removeCallbacksAndMessages(null)
                _onSuccessPayload.postValue(payload)
            }
            else -> Unit
        }
    }

    private fun onSuccessGetOrderReceived(payload: Payload.GetOrder) {
        // A null URL and an empty URL both go to onPayUrlNull, so only a non-empty URL is
        // forwarded directly. For example, url "" with a new-card payment shows the
        // unavailable-payment text.
        when {
            payload.url == null -> onPayUrlNull(payload)
            !payload.url.isNullOrEmpty() -> _onSuccessPayload.postValue(payload)
            else -> onPayUrlNull(payload)
        }
    }

    /**
     * For balance and bound-card payments, a GetOrder without a URL is still forwarded as success.
     * A new-card payment instead posts notavailpaytext, which is null if that text was never
     * loaded.
     */
    private fun onPayUrlNull(payload: Payload.GetOrder) {
        if (isDirectPayment) {
            _onSuccessPayload.postValue(payload)
        } else {
            _errorGetOrderResult.postValue(messagesCache?.notavailpaytext)
        }
    }

    fun setResult(resultCode: Int) {
        // Uses postValue, so it may be called from any thread.
        _resultCode.postValue(resultCode)
    }

    fun loadActionsForSuccessConfirmation() {
        // Failures are dropped without a message, and a successful load may still post null when
        // no PayResult can be built.
        viewModelScope.launch(Dispatchers.IO) {
            coRunCatching {
                loadActions()
            }.onSuccess { actions ->
                _filmActions.postValue(buildPayResult(actions))
            }
        }
    }

    /**
     * Film and serial results need VodActions and are null without them. Watching is allowed only
     * when the action list contains WATCH, and a missing isViewingStarted counts as false. A
     * channel needs no actions, and any other or missing content type gives null.
     */
    private fun buildPayResult(actions: VodActions?) = when (payItem?.contentType) {
        ContentType.SERIAL -> actions?.run {
            PayResult.Vod.Serial(
                    episodeId = playbackEpisodeId,
                    isWatchAllowed = this.actions?.contains(TvodAction.WATCH) ?: false,
                    streamUrl = streamUrl,
                    contentId = contentId,
                    isViewingStarted = isViewingStarted ?: false,
                    startWatchSecond = startWatchSecond

            )
        }
        ContentType.FILM -> actions?.run {
            PayResult.Vod.Film(
                    isWatchAllowed = this.actions?.contains(TvodAction.WATCH) ?: false,
                    streamUrl = streamUrl,
                    contentId = contentId,
                    isViewingStarted = isViewingStarted ?: false,
                    startWatchSecond = startWatchSecond
            )
        }
        ContentType.CHANNEL -> PayResult.Channel
        else -> null
    }

    private fun getDreId(): String? {
        // Any failure to read the domain code becomes null, which is passed on as-is in the
        // actions request.
        return coRunCatching {
            drmInteractor.getDomainCode()
        }.getOrNull()
    }

    /**
     * Defaults to filmId, so non-film items send an empty id. The third parameter is true only for
     * channel content.
     */
    private suspend fun loadActions(id: String = filmId): VodActions? =
        when (val result = getActionsUseCase.invoke(
                GetActionsUseCase.Param(
                        id,
                        getDreId(),
                        payItem?.contentType == ContentType.CHANNEL
                )
        )) {
            is CoroutineResult.Success -> coRunCatching { actionsResultToPayResult(result.value) }.getOrNull()
            is CoroutineResult.Failure -> null
        }

    /**
     * Only a Success.Action result that carries VodActions is used; any other action type or
     * result gives null.
     */
    private fun actionsResultToPayResult(actionsResult: ActionsMapper.ActionsResult): VodActions? = when (actionsResult) {
        is ActionsMapper.ActionsResult.Success.Action -> actionsResult.action as? VodActions
        else -> null
    }

    fun showProgressBar() {
        _showProgressBar.postValue(true)
    }

    fun hideProgressBar() {
        _showProgressBar.postValue(false)
    }

    fun setPayBundle(payItem: PayItem) {
        this.payItem = payItem
        setPayItem(payItem)
    }

    fun showWaitPage() {
        _showWaitPage.postValue(true)
    }

    fun hideWaitPage() {
        _showWaitPage.postValue(false)
    }

    /**
     * Runs on the main dispatcher. Only a ShowOffer result opens the overlay, and any other or
     * failed result is ignored. The progress bar is hidden when the job completes in any way.
     */
    fun onLegalClicked() {
        viewModelScope.launch {
            _showProgressBar.postValue(true)
            getOfferOrPrivacyUseCase
                    .invoke(GetOfferOrPrivacyUseCase.Param.Common)
                    .getOrNull()
                    ?.let {
                        (it as? PostGetOfferResult.ShowOffer)?.offer
                    }?.apply {
                        postOverlayText(ResourceHelper.getString(R.string.auth_eula_header), this)
                    }
        }.invokeOnCompletion {
            _showProgressBar.postValue(false)
        }
    }

    /**
     * No overlay is shown for offers that are not subscriptions, for a missing campaign id, or
     * when the description cannot be loaded.
     */
    fun onPromoClicked() {
        viewModelScope.launch(Dispatchers.IO) {
            loadPromoText()
                    ?.let { postOverlayText(ResourceHelper.getString(R.string.promo_rule), it) }
        }
    }

    /**
     * Uses the same campaignDescription key format as onMessagesReceived.
     */
    private suspend fun loadPromoText(): String? =
            (offerItemCache as? OfferSubscriptionOfferItem)?.campaignId
                    ?.let { loadMessage("campaignDescription.$it") }

    private fun postOverlayText(title: String, text: String) {
        _overlayText.postValue(FragmentReadText.Payload(title, text))
    }

    /**
     * Keys for server-provided payment texts, passed to getCinemaApiPaymentMessage or looked up in
     * the messages map.
     */
    companion object {
        private const val ALERT_TEXT_KEY = "ott.payment.bank.alerttext"
        private const val DESCRIPTION_KEY = "ott.payment.bank.description"
        private const val RENEWAL_INFO_KEY = "ott.payment.renewalinfo"
        private const val OFFER_TEXT_KEY = "ott.payment.binding.offertext"
        private const val NOTAVAIL_PAY_TEXT_KEY = "ott.payment.bank.notavailpaytext"
        private const val LEGAL_NO_PROMO_SVOD = "legalNoPromoSVOD"
        private const val LEGAL_PROMO_SVOD = "legalPromoSVOD"
        private const val PROMO_TEXT_KEY = "campaignDescription."
    }
}
