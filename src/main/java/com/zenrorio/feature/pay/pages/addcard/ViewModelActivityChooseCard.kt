/*
 * Backs a payment-method screen: it builds the list of ways to pay for the current tariff (active
 * bound cards, an add-card entry and, when allowed, the personal-office balance) and runs a
 * payment with a bound card, a new card or the balance. Each public action launches a coroutine on
 * Dispatchers.IO, chains interactor calls through CoroutineResult, and reports every outcome by
 * postValue to LiveData that the view observes. The tariff property must be set before loading or
 * paying, because its ids, price and name feed the service basket, the balance-entry choice and
 * the messages. Card payments read the bank code from the loaded content texts, so until
 * loadContentText has delivered them that value is passed as null. The method loading and both
 * card payments first require a loaded configuration with a non-empty esbUrl.
 */
package com.zenrorio.feature.pay.pages.addcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.Balance
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.android.payment.model.billing.GetBindingsResponseType
import com.zenrorio.android.payment.model.billing.PayLkResult
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.android.payment.model.billing.PayServiceBasketResponseType
import com.zenrorio.android.payment.model.billing.PaymentInfo
import com.zenrorio.android.payment.model.billing.RegistrationItem
import com.zenrorio.android.payment.model.billing.ServiceBasket
import com.zenrorio.android.payment.model.billing.TariffInfo
import com.zenrorio.android.payment.model.billing.TariffPaymentResult
import com.zenrorio.feature.architecture.ext.toSuspendCoroutine
import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.pay.pages.choosecard.model.PayMethodItem
import com.zenrorio.feature.pay.pages.tariff.BillingInputField
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.walle.PersonalOfficeInfo
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The ottSignalStatusHelper is only forwarded to AbstractSignalCheckViewModel, whose
 * checkConnection wraps loadAll.
 */
class ViewModelActivityChooseCard(
    private val paymentInteractor: PaymentInteractor,
    private val drmInteractor: DrmInteractor,
    private val settingsRepository: SettingsRepository,
    private val configInteractor: ConfigInteractor,
    ottSignalStatusHelper: OttSignalStatusHelper
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    /**
     * Single channel for every outcome: payment results, configuration errors and FetchDataError
     * all arrive here through setPayResult.
     */
    private val _payResult = MutableLiveData<TariffPaymentResult>()
    val payResult: LiveData<TariffPaymentResult> = _payResult

    private val _tariffInfo = MutableLiveData<TariffInfo>()
    /**
     * The backing field is updated at once, so later reads in this class see the new tariff, while
     * observers of tariffInfo receive it asynchronously through postValue.
     */
    var tariff = TariffInfo()
        set(value) {
            field = value
            _tariffInfo.postValue(value)
        }

    private val _payMethods = MutableLiveData<List<PayMethodItem>>()
    val payMethods: LiveData<List<PayMethodItem>> = _payMethods
    val tariffInfo: LiveData<TariffInfo> = _tariffInfo
    /**
     * Message key to text, filled by loadContentText and also read synchronously through
     * _contentTexts.value when payment info is built.
     */
    private val _contentTexts = MutableLiveData<Map<String, String>>()
    val contentTexts: LiveData<Map<String, String>> = _contentTexts

    /**
     * Shown during a payment action and cleared in invokeOnCompletion, so it turns off whether the
     * coroutine finishes, fails or is cancelled.
     */
    private val _progressBar = MutableLiveData(false)
    val progressBar: LiveData<Boolean> = _progressBar

    /**
     * Separate indicator for loadCardsAndLkBalance, so page loading and payment progress do not
     * overwrite each other.
     */
    private val _progressBarLoadPage = MutableLiveData(false)
    val progressBarLoadPage: LiveData<Boolean> = _progressBarLoadPage
    /**
     * When non-null, this replaces the registration email in both card payment infos; the phone
     * always comes from registration.
     */
    var email: String? = null

    /**
     * A configuration failure goes to onLkPayError and an empty esbUrl posts Error.Common; both
     * return before any method is loaded.
     */
    fun loadCardsAndLkBalance() {
        _progressBarLoadPage.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            when (val config = configInteractor.loadConfiguration()) {
                is CoroutineResult.Failure -> {
                    onLkPayError(config.value)
                    return@launch
                }
                is CoroutineResult.Success -> if (config.value?.esbUrl.isNullOrEmpty()) {
                    val error = ResourceHelper.getString(R.string.esb_adress_null_error)
                    setPayResult(TariffPaymentResult.Error.Common(error))
                    return@launch
                }
            }
            // Each chain fetches the office info on its own and collapses any failure to null
            // through getOrNull, so one failing source still lets the other build the list.
            val cards = CoroutineResult { drmInteractor.getPersonalOfficeInfo() }.flatMap {
                CoroutineResult {
                    getBindings(it.token)
                }
            }.getOrNull()?.bindings
            val lkRes = CoroutineResult { drmInteractor.getPersonalOfficeInfo() }.flatMap {
                CoroutineResult {
                    getBalance(it)
                }
            }.getOrNull()?.firstOrNull()
            onCardsAndBalanceReceived(cards, lkRes)
        }.invokeOnCompletion {
            _progressBarLoadPage.postValue(false)
        }
    }

    private suspend fun getBalance(personalOfficeInfo: PersonalOfficeInfo): List<Balance> =
            toSuspendCoroutine(
                    paymentInteractor.getBalance(
                            subjectId = personalOfficeInfo.guid,
                            token = personalOfficeInfo.token
                    )
            )

    /**
     * FetchDataError is posted only when both inputs are null; an empty card list with no balance
     * still yields a list holding just AddCard. Example: two bindings with one active plus a
     * balance, tariffId "t1", gives [Card, AddCard, LkCard].
     */
    private fun onCardsAndBalanceReceived(cards: List<CardBinding>?, lkBalance: Balance?) {
        if (cards == null && lkBalance == null) {
            setPayResult(TariffPaymentResult.FetchDataError)
        } else {
            val list = mutableListOf<PayMethodItem>().apply {
                // Only active bindings become Card entries, kept in the order returned; map is run
                // for the add side effect.
                cards?.filter{it.active}?.map {
                    add(PayMethodItem.Card(it.paymentSystem, it.bindingId, it.maskedPan, it.autoPayment))
                }
                // The add-card entry is always present and always follows the cards.
                add(PayMethodItem.AddCard)
                // A tariff whose id is LK_PAYMENT_ID gets no balance entry; otherwise the entry
                // pairs the balance with the tariff price.
                if (tariff.tariffId != LK_PAYMENT_ID && lkBalance != null) {
                    add(
                            PayMethodItem.LkCard(
                                    lkBalance.balance,
                                    tariff.tariffPrice
                            )
                    )
                }
            }
            _payMethods.postValue(list)
        }
    }

    private suspend fun getBindings(paymentToken: String): GetBindingsResponseType =
            toSuspendCoroutine(paymentInteractor.getBindings(paymentToken))

    /**
     * Sends an empty PayMessageRequest with the office token; a failure is dropped, leaving
     * contentTexts at its previous value. A repeated key keeps the last message, since put
     * overwrites.
     */
    fun loadContentText() {
        viewModelScope.launch(Dispatchers.IO) {
            CoroutineResult {
                val officeInfo = drmInteractor.getPersonalOfficeInfo()
                paymentInteractor.getPaymentMessage(
                    PayMessageRequest(""),
                    officeInfo.token
                )
            }.onSuccess {
                val mutableMap = mutableMapOf<String, String>().apply {
                    it.messages.forEach { put(it.key, it.message) }
                }
                _contentTexts.postValue(mutableMap)
            }
        }
    }

    /**
     * Called from IO coroutines, hence postValue; LiveData can merge posts made in quick
     * succession, so an observer may see only the latest result.
     */
    private fun setPayResult(payResult: TariffPaymentResult) {
        logd("setPayResult $payResult", TAG)
        _payResult.postValue(payResult)
    }

    /**
     * Reads serviceId and tariffId from tariff at call time, so a tariff change before this runs
     * changes what is paid for.
     */
    private suspend fun payFromLk(officeInfo: PersonalOfficeInfo): PayLkResult {
        return paymentInteractor.payFromLk(
                officeInfo.token,
                officeInfo.guid,
                tariff.serviceId,
                tariff.tariffId
        )
    }

    /**
     * A missing email or phone becomes an empty string, and the office info is carried along for
     * its token.
     */
    private fun CoroutineResult<Pair<RegistrationItem, PersonalOfficeInfo>>.getBillingInputField(): CoroutineResult<Pair<BillingInputField, PersonalOfficeInfo>> = map {
        BillingInputField(
            it.first.data.email ?: "",
            it.first.data.mobilePhone ?: ""
        ) to it.second
    }

    /**
     * The email property takes precedence over the registration email; the pair's second value is
     * the token that getPaymentLinkNewCard needs.
     */
    private fun CoroutineResult<Pair<RegistrationItem, PersonalOfficeInfo>>.getPaymentInfoNewCard(
            bindCard: Boolean
    ): CoroutineResult<Pair<PaymentInfo.PaymentInfoNewCard, String>> = getBillingInputField().map {
        getPaymentInfoNewCard(
                email ?: it.first.email,
                it.first.mobilePhone, tariff, bindCard
        ) to it.second.token
    }

    /**
     * Returns the response body, which may be null; a null body still counts as success and is
     * reported as NewCardPay with null results.
     */
    private suspend fun getPaymentLinkNewCard(
            newCardInfo: PaymentInfo.PaymentInfoNewCard, token:String): PayServiceBasketResponseType? {
        return toSuspendCoroutine(
            paymentInteractor.getPaymentLink(newCardInfo, token)).body()
    }

    /**
     * Same mapping as getPaymentInfoNewCard, but for the chosen bound card.
     */
    private fun CoroutineResult<Pair<RegistrationItem, PersonalOfficeInfo>>.getPaymentInfoBindingCard(bindCard: PayMethodItem.Card)
            : CoroutineResult<Pair<PaymentInfo.PaymentInfoBinding, String>> = getBillingInputField().map {
        getPaymentInfoBindingCard(
                email ?: it.first.email,
                it.first.mobilePhone,
                tariff,
                bindCard
        ) to it.second.token
    }

    private suspend fun getPaymentLink(newCardInfo: PaymentInfo.PaymentInfoBinding, token:String): PayServiceBasketResponseType? {
        return toSuspendCoroutine(paymentInteractor.getPaymentLink(newCardInfo, token)).body()
    }

    /**
     * Shows the progress bar, then either reports the configuration problem or runs the bound-card
     * payment in the same coroutine.
     */
    fun performPayBindingCard(bindCard: PayMethodItem.Card) {
        viewModelScope.launch(Dispatchers.IO) {
            _progressBar.postValue(true)
            configInteractor.loadConfiguration().onFailure {
                onLkPayError(it)
            }.onSuccess {
                if (it?.esbUrl.isNullOrEmpty()) {
                    val error = ResourceHelper.getString(R.string.esb_adress_null_error)
                    setPayResult(TariffPaymentResult.Error.Common(error))
                } else {
                    performPayBindingInternal(bindCard)
                }
            }
        }.invokeOnCompletion {
            _progressBar.postValue(false)
        }
    }

    /**
     * Chain: office info, then registration info paired with it, then payment info, then the link;
     * an exception at any step becomes a Failure that skips the rest.
     */
    private suspend fun performPayBindingInternal(bindCard: PayMethodItem.Card){
        val res = CoroutineResult { drmInteractor.getPersonalOfficeInfo() }.flatMap { info ->
            CoroutineResult {
                loadUSerInfo(info) to info
            }
        }.getPaymentInfoBindingCard(bindCard)
        val paymentResult = res.flatMap {
            CoroutineResult {
                getPaymentLink(it.first, it.second)
            }
        }
        // The exception message is shown when present; a null message falls back to the generic
        // billing error. `return when` returns Unit.
        return when (paymentResult) {
            is CoroutineResult.Failure -> {
                val error = paymentResult.value.message
                        ?: ResourceHelper.getString(R.string.err_billing_generic_error)
                setPayResult(TariffPaymentResult.Error.Card(error))
            }
            is CoroutineResult.Success -> {
                // A null response body gives BindingCardPay with null results.
                setPayResult(TariffPaymentResult.Success.BindingCardPay(paymentResult.value?.results))
            }
        }
    }

    /**
     * The bindCard flag only decides createBinding in the new-card payment info.
     */
    fun performPayNewCard(bindCard: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            _progressBar.postValue(true)
            configInteractor.loadConfiguration().onFailure {
                onLkPayError(it)
            }.onSuccess {
                if (it?.esbUrl.isNullOrEmpty()) {
                    val error = ResourceHelper.getString(R.string.esb_adress_null_error)
                    setPayResult(TariffPaymentResult.Error.Common(error))
                } else {
                    performPayNewCardInternal(bindCard)
                }
            }
        }.invokeOnCompletion {
           _progressBar.postValue(false)
        }
    }

    // Runs payFun only when the configuration has an ESB address
    private suspend inline fun peractionWithEsbCheck(payFun: () -> Unit){
        // Applies the same checks that the two card entry points make inline: failure goes to
        // onLkPayError, an empty esbUrl to Error.Common.
        configInteractor.loadConfiguration().onFailure {
            onLkPayError(it)
        }.onSuccess {
            if (it?.esbUrl.isNullOrEmpty()) {
                val error = ResourceHelper.getString(R.string.esb_adress_null_error)
                setPayResult(TariffPaymentResult.Error.Common(error))
            } else {
                payFun.invoke()
            }
        }
    }

    /**
     * Mirrors performPayBindingInternal, ending in NewCardPay or Error.Card.
     */
    private suspend fun performPayNewCardInternal(bindCard: Boolean) {
        val res = CoroutineResult { drmInteractor.getPersonalOfficeInfo() }.flatMap { info ->
            CoroutineResult {
                loadUSerInfo(info) to info
            }
        }.getPaymentInfoNewCard(bindCard)
        val paymentResult = res.flatMap {
            CoroutineResult {
                getPaymentLinkNewCard(it.first, it.second)
            }
        }
        return when (paymentResult) {
            is CoroutineResult.Failure -> {
                val error = paymentResult.value.message
                        ?: ResourceHelper.getString(R.string.err_billing_generic_error)
                setPayResult(TariffPaymentResult.Error.Card(error))
            }
            is CoroutineResult.Success -> {
                setPayResult(TariffPaymentResult.Success.NewCardPay(paymentResult.value?.results))
            }
        }
    }

    /**
     * Unlike the card flows, this does no configuration or esbUrl check; any failure in the chain
     * is reported through onLkPayError.
     */
    fun performPayLkCard() {
        viewModelScope.launch(Dispatchers.IO) {
            _progressBar.postValue(true)
            val payLkResult: CoroutineResult<PayLkResult> = CoroutineResult {
                drmInteractor.getPersonalOfficeInfo()
            }.flatMap {
                CoroutineResult {
                    payFromLk(it)
                }
            }

            when (payLkResult) {
                is CoroutineResult.Failure -> onLkPayError(payLkResult.value)
                is CoroutineResult.Success -> onSuccessLkPay(payLkResult.value)
            }

        }.invokeOnCompletion {
            _progressBar.postValue(false)
        }
    }

    /**
     * Example: message "Paid {0}" with tariffName "Basic" posts LkPay("Paid Basic"); a null or
     * empty message posts Error.LkPay with the generic text.
     */
    private fun onSuccessLkPay(payLkResult: PayLkResult) {
        payLkResult.message?.takeIf { it.isNotEmpty() }?.let { message ->
            val successMessage = message.replace("{0}", tariff.tariffName)
            setPayResult(TariffPaymentResult.Success.LkPay(successMessage))
        } ?: run {
            val error = ResourceHelper.getString(R.string.err_billing_generic_error)
            setPayResult(TariffPaymentResult.Error.LkPay(error))
        }
    }

    /**
     * The server text is used only for an InAppError whose code is not 500 and whose message is
     * non-empty. Example: code 402 with "No funds for {0}" and tariff "Basic" gives "No funds for
     * Basic"; code 500 gives the generic text. Configuration failures also reach here, so they
     * appear as Error.LkPay.
     */
    private fun onLkPayError(error: Throwable) {
        var errorMessage = ResourceHelper.getString(R.string.err_billing_generic_error)
        if (error is AppException.InAppError && error.code != HttpURLConnection.HTTP_INTERNAL_ERROR) {
            if (!error.message.isNullOrEmpty()) {
                errorMessage = error.message.orEmpty()
            }
        }
        errorMessage = errorMessage.replace("{0}", tariff.tariffName)
        setPayResult(TariffPaymentResult.Error.LkPay(errorMessage))
    }

    private suspend fun loadUSerInfo(officeInfo: PersonalOfficeInfo): RegistrationItem {
        return paymentInteractor.getUserRegInfo(officeInfo.token)
    }

    /**
     * Both literal true flags are fixed for bound-card payments; the payment system is null when
     * content texts lack PAYMENT_BANC_CODE.
     */
    private fun getPaymentInfoBindingCard(email: String, phone: String, tariffInfo: TariffInfo, bindCard: PayMethodItem.Card): PaymentInfo.PaymentInfoBinding {
        return PaymentInfo.PaymentInfoBinding(
                _contentTexts.value?.get(PAYMENT_BANC_CODE),
                phone,
                email,
                listOf(getServiceBasket(tariffInfo)),
                true,
                bindCard.bindingId,
                true,
                drmInteractor.getDomainCode()
        )
    }

    /**
     * Same bank code and domain code sources as the binding variant, with createBinding taken from
     * the caller.
     */
    private fun getPaymentInfoNewCard(email: String, phone: String, tariffInfo: TariffInfo, bindCard: Boolean): PaymentInfo.PaymentInfoNewCard {
        return PaymentInfo.PaymentInfoNewCard(
            paymentSystem =  _contentTexts.value?.get(PAYMENT_BANC_CODE),
            mobilePhone = phone,
            email = email,
            serviceBasket = listOf(getServiceBasket(tariffInfo)),
            createBinding = bindCard,
            cardOrAgreement = drmInteractor.getDomainCode()
        )
    }

    companion object {
        /**
         * Compared with tariff.tariffId to leave the balance entry out of the method list.
         */
        private const val LK_PAYMENT_ID = "__balance__"
        private const val PAYMENT_BANC_CODE = "ott.payment.bank.code"
        private const val TAG = "ViewModelActivityChooseCard"
    }

    /**
     * Every payment sends exactly one basket item, built from the tariff passed in.
     */
    private fun getServiceBasket(tariffInfo: TariffInfo) = ServiceBasket(
            serviceId = tariffInfo.serviceId,
            tariffId = tariffInfo.tariffId,
            amount = tariffInfo.tariffPrice
    )

    /**
     * Both loads launch their own coroutines and run concurrently, so texts and methods can arrive
     * in either order.
     */
    fun loadAll() {
        checkConnection {
            loadContentText()
            loadCardsAndLkBalance()
        }
    }
}
