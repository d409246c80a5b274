/*
 * Tariff page view model that loads two things concurrently: a map of payment messages and the
 * user's registration contact data, each fetched with the token from the personal office info.
 * loadPaymentData starts both coroutines on the IO dispatcher, and results reach observers only
 * through LiveData posted from background threads. The page progress flag is raised before both
 * loads but cleared only when the registration load finishes, so it does not wait for the
 * messages. Failures in either chain are never posted to observers; only the registration chain
 * logs them.
 */
package com.zenrorio.feature.pay.pages.tariff

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.android.payment.model.billing.PayServiceBasketResponseType
import com.zenrorio.android.payment.model.billing.RegistrationItem
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.tools.extensions.loge
import com.zenrorio.walle.PersonalOfficeInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ViewModelTariff(
        private val paymentInteractor: PaymentInteractor,
        private val drmInteractor: DrmInteractor,
        ottSignalStatusHelper: OttSignalStatusHelper
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    private val _receiptFieldState = MutableLiveData<BillingInputField>()
    private val _payServiceBasketResponseType = MutableLiveData<PayServiceBasketResponseType>()
    /**
     * Maps each message's key to its text. Unlike the other state, it is exposed directly as
     * MutableLiveData, so observers can also write to it.
     */
    val paymentMessages = MutableLiveData<Map<String, String>>()
    private val _payPageReceivProgressBar = MutableLiveData<Boolean>()
    private val _loadPageProgressBar = MutableLiveData<Boolean>()

    fun loadPaymentData() {
        // postValue is used because callers may be off the main thread; the flag is reset in
        // loadUserInfo's completion handler.
        _loadPageProgressBar.postValue(true)
        loadAllMessages()
        loadUserInfo()
    }

    private fun loadUserInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            // Cancellation is rethrown, any other error becomes a Failure
            val officeInfoResult: CoroutineResult<PersonalOfficeInfo> = try {
                CoroutineResult.Success(drmInteractor.getPersonalOfficeInfo())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            // A failed office-info lookup is forwarded as a Failure, so getUserRegInfo is called
            // only when a token exists.
            val result: CoroutineResult<RegistrationItem> = when (officeInfoResult) {
                is CoroutineResult.Success -> try {
                    CoroutineResult.Success(paymentInteractor.getUserRegInfo(officeInfoResult.value.token))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                is CoroutineResult.Failure -> CoroutineResult.Failure(officeInfoResult.value)
            }
            when (result) {
                is CoroutineResult.Failure -> {
                    val error = result.value
                    // An error whose message is null is dropped without logging.
                    error.message?.let { message ->
                        loge(message, ViewModelTariff::class.java.simpleName, error)
                    }
                }
                is CoroutineResult.Success -> {
                    val registrationItem = result.value
                    _receiptFieldState.postValue(
                            BillingInputField(
                                    registrationItem.data.email ?: "",
                                    registrationItem.data.mobilePhone ?: ""
                            )
                    )
                }
            }
        }.invokeOnCompletion {
            // invokeOnCompletion runs after success, failure or cancellation, so the spinner is
            // cleared even if the scope is cancelled mid-load.
            _loadPageProgressBar.postValue(false)
        }
    }

    private suspend fun getPaymentMessageResponse(token: String): Messages {
        return paymentInteractor.getPaymentMessage(
                PayMessageRequest(""),
                token
        )
    }

    private fun loadAllMessages() {
        viewModelScope.launch(Dispatchers.IO) {
            val officeInfoResult: CoroutineResult<PersonalOfficeInfo> = try {
                CoroutineResult.Success(drmInteractor.getPersonalOfficeInfo())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            // Same two-step chain as loadUserInfo: a token is obtained first, then the messages
            // request is made, with cancellation rethrown at each step.
            val result: CoroutineResult<Messages> = when (officeInfoResult) {
                is CoroutineResult.Success -> try {
                    CoroutineResult.Success(getPaymentMessageResponse(officeInfoResult.value.token))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                is CoroutineResult.Failure -> CoroutineResult.Failure(officeInfoResult.value)
            }
            val messagesResult: CoroutineResult<Map<String, String>> = when (result) {
                is CoroutineResult.Success -> CoroutineResult.Success(
                        result.value.messages.associate { it.key to it.message }
                )
                is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
            }
            // On failure nothing is posted, so observers keep any previously loaded map.
            messagesResult.getOrNull()
                    ?.let {
                        paymentMessages.postValue(it)
                    }
        }
    }

    /**
     * Read-only views over the private mutable state, so only this class can post values.
     */
    val payServiceBasketResponseType: LiveData<PayServiceBasketResponseType> get() = _payServiceBasketResponseType

    val receiptAddress: LiveData<BillingInputField> get() {
        return _receiptFieldState
    }

    val payPageReceiveProgressBar: LiveData<Boolean> get() {
        return _payPageReceivProgressBar
    }

    val loadPageProgress: LiveData<Boolean> get() {
        return _loadPageProgressBar
    }
}
