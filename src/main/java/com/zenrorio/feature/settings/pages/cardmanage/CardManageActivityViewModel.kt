/*
 * Manages a user's bound payment cards: it loads the card bindings, turns auto-payment off or on,
 * removes a card and fetches a description message. Each action first gets a token from
 * drmInteractor.getPersonalOfficeInfo, calls paymentInteractor with it, and most then reload the
 * bindings through innerBindingUpdate. Results reach the screen through LiveData. Auto-pay results
 * go to onCardAutoPayed, which the init observers pass on to cardBindings and then to
 * singleBinding for the card whose id equals bindingId. The auto-pay and removal chains set
 * processInProgress to true before they start and back to false on success or error.
 */
package com.zenrorio.feature.settings.pages.cardmanage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.AutoPaymentBody
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.android.payment.model.billing.GetBindingsResponseType
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.feature.architecture.ext.rxThreadIoToMain
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.tools.extensions.loge
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException

class CardManageActivityViewModel(
    private val paymentInteractor: PaymentInteractor,
    private val drmInteractor: DrmInteractor,
    ottSignalStatusHelper: OttSignalStatusHelper,
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    companion object {
        val TAG: String = CardManageActivityViewModel::class.java.simpleName
        /**
         * Message key sent in PayMessageRequest by loadDescriptionText to fetch the text for card
         * deletion.
         */
        private const val DELETE_CARD = "ott.payment.binding.deletecard"
    }

    private val onCardAutoPayed = MutableLiveData<List<CardBinding>>()
    private val processInProgress = MutableLiveData(false)
    private val cardRemoved = MutableLiveData<CardBinding>()
    private val descriptionText = MutableLiveData<String>()

    val cardAutoPayed: LiveData<List<CardBinding>>
        get() = onCardAutoPayed

    val singleCardBinding: LiveData<CardBinding>
        get() = singleBinding

    val isProcessInProgress: LiveData<Boolean>
        get() = processInProgress

    fun onCardRemoved(): LiveData<CardBinding> = cardRemoved

    fun descriptionTextListener(): LiveData<String> = descriptionText

    private val cardBindings = MutableLiveData<List<CardBinding>>()

    private val singleBinding = MutableLiveData<CardBinding>()

    private val httpBillingException = MutableLiveData<HttpException>()

    val httpException: LiveData<HttpException> = httpBillingException

    /**
     * Id of the card being managed. It is read by the init observer, onAutoPayEnableClicked and
     * removeCard, so it must be set before they run. Until then it is empty, and the observer can
     * only match a binding whose id is also empty.
     */
    var bindingId = ""

    init {
        // Auto-pay results feed the bindings list; the selected card is picked out of it
        onCardAutoPayed.observeForever {
            cardBindings.postValue(it)
        }
        cardBindings.observeForever {
            // For example, with bindings "a" and "b" and bindingId "b", binding "b" is posted.
            // When no binding matches, nothing is posted and singleBinding keeps its last value.
            it.firstOrNull { m -> m.bindingId == bindingId }?.let { m ->
                singleBinding.postValue(m)
            }
        }
    }

    /**
     * Waits 500 ms, then reloads the bindings and keeps only the active ones. Posting them to
     * cardBindings also refreshes singleBinding through the init observer. Errors are only logged,
     * and processInProgress is not touched.
     */
    fun updateBinding() {
        unSubscribeOnCleared(
            Single.timer(500, TimeUnit.MILLISECONDS)
                .flatMap {
                    innerBindingUpdate().map { it.bindings.filter { b -> b.active } }
                }.rxThreadIoToMain()
                .subscribe({ it ->
                    cardBindings.postValue(it)
                }, { e ->
                    loge("updateBinding error: ${e.message}", TAG, e)
                })
        )
    }

    /**
     * Shared reload step. The blocking getPersonalOfficeInfo call is wrapped in fromCallable and
     * run on a new thread, and its token is passed to getBindings.
     */
    private fun innerBindingUpdate(): Single<GetBindingsResponseType> = Single.fromCallable {
        drmInteractor.getPersonalOfficeInfo()
    }
        .subscribeOn(Schedulers.newThread())
        .map { it.token }
        .flatMap { token ->
            paymentInteractor.getBindings(token)
        }

    fun loadDescriptionText() {
        viewModelScope.launch(Dispatchers.IO) {
            val messages: Messages = try {
                drmInteractor.getPersonalOfficeInfo().token.let { token ->
                    paymentInteractor.getPaymentMessage(PayMessageRequest(DELETE_CARD), token)
                }
            } catch (e: CancellationException) {
                // Rethrows cancellation so the coroutine stops as cancelled instead of logging it
                // as a failure. The catch below handles every other error.
                throw e
            } catch (e: Throwable) {
                loge("loadDescriptionText error: ${e.message}", TAG, e)
                return@launch
            }
            // Posts the text of the first returned message. postValue is used because this runs on
            // the IO dispatcher, not the main thread.
            descriptionText.postValue(
                messages.messages.first().message
            )
        }
    }

    /**
     * Only HttpException is passed on to httpException; other throwables are dropped here.
     */
    private fun onError(it: Throwable) {
        when (it) {
            is HttpException -> {
                onHttpException(it)
            }
        }
    }

    private fun onHttpException(httpException: HttpException) {
        httpBillingException.postValue(httpException)
    }

    /**
     * Disabling needs only the token, not bindingId. The reloaded active bindings go to
     * onCardAutoPayed, which feeds cardBindings.
     */
    fun onAutoPayDisableClicked() {
        checkConnection {
            processInProgress.postValue(true)
            val disposable = Single.fromCallable {
                drmInteractor.getPersonalOfficeInfo()
            }
                .subscribeOn(Schedulers.newThread())
                .flatMap { paymentInteractor.disableAutoPayment(it.token) }
                .flatMap { innerBindingUpdate().map { it.bindings.filter { b -> b.active } } }
                .rxThreadIoToMain()
                .doOnSuccess { processInProgress.postValue(false) }
                .doOnError {
                    onError(it)
                    processInProgress.postValue(false)
                }
                .subscribe({
                    onCardAutoPayed.postValue(it)
                }, {})
            unSubscribeOnCleared(
                disposable
            )
        }
    }

    fun onAutoPayEnableClicked() {
        checkConnection {
            processInProgress.postValue(true)
            unSubscribeOnCleared(
                Single.fromCallable {
                    drmInteractor.getPersonalOfficeInfo()
                }
                    .subscribeOn(Schedulers.newThread())
                    .flatMap {
                        // Unlike disabling, enabling names the card through bindingId in
                        // AutoPaymentBody.
                        paymentInteractor.enableAutoPayment(AutoPaymentBody(bindingId), it.token)
                    }
                    .flatMap { innerBindingUpdate().map { it.bindings.filter { b -> b.active } } }
                    .rxThreadIoToMain()
                    .doOnSuccess {
                        processInProgress.postValue(false)
                    }.doOnError {
                        onError(it)
                        processInProgress.postValue(false)
                    }
                    .subscribe({
                        onCardAutoPayed.postValue(it)
                    }, {})
            )
        }
    }

    fun removeCard() {
        checkConnection {
            processInProgress.postValue(true)
            unSubscribeOnCleared(
                Single.fromCallable { drmInteractor.getPersonalOfficeInfo() }
                    .subscribeOn(Schedulers.newThread())
                    .map { it.token }
                    .flatMap { token ->
                        paymentInteractor.removeCard(bindingId, token)
                    }
                    .flatMap {
                        // Unlike the other reloads, this one keeps inactive bindings. The
                        // subscriber then looks up bindingId in the list and posts null to
                        // cardRemoved if no binding with that id comes back.
                        innerBindingUpdate().map { it.bindings }
                    }
                    .rxThreadIoToMain()
                    .doOnError {
                        onError(it)
                        processInProgress.postValue(false)
                    }
                    .doOnSuccess {
                        processInProgress.postValue(false)
                    }
                    .subscribe({ it ->
                        cardRemoved.postValue(it.find { it.bindingId == bindingId })
                    }, {})
            )
        }
    }
}
