/*
 * Turns a WebView load failure into dialog text for ActivityPayWeb by chaining two interactor
 * calls on the IO dispatcher. The token from DrmInteractor.getPersonalOfficeInfo goes with a
 * fixed-key PaymentInteractor message lookup, and the text of the first returned message is posted
 * to errorDialogText.
 */
package com.zenrorio.feature.pay.pages.payweb

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.kotlinutil.fold
import com.zenrorio.kotlinutil.map
import com.zenrorio.kotlinutil.mapCatching
import com.zenrorio.kotlinutil.runSuspendCatching
import com.zenrorio.tools.extensions.loge
import com.zenrorio.util.architecture.SingleLiveEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityPayWebViewModel(
    private val drmInteractor: DrmInteractor,
    private val paymentInteractor: PaymentInteractor
) : ViewModel() {

    /**
     * Exposed read-only as errorDialogText; postValue is used because results arrive off the main
     * thread.
     */
    private val _errorDialogText: MutableLiveData<String?> = SingleLiveEvent()
    val errorDialogText: LiveData<String?>
        get() = _errorDialogText

    fun onReceivedError() {
        viewModelScope.launch(Dispatchers.IO) {
            // An exception in either call ends in onFailure, which only logs it, so no text is
            // posted and no dialog opens.
            runSuspendCatching {
                drmInteractor.getPersonalOfficeInfo()
            }.mapCatching {
                val paymentMessage =
                    paymentInteractor.getPaymentMessage(
                        payMessageRequest = PayMessageRequest(key = NOT_AVAIL_MESSAGE),
                        token = it.token
                    )
                return@mapCatching paymentMessage
            }.map {
                // An empty messages list yields null, which the activity takes as a dismiss rather
                // than a show.
                it.messages.firstOrNull()
            }.fold(
                onSuccess = {
                    _errorDialogText.postValue(it?.message)
                },
                onFailure = {
                    loge(
                        message = "error getting message for error dialog",
                        throwable = it,
                        tag = TAG
                    )
                }
            )
        }
    }

    companion object {
        private const val TAG = "ActivityPayWebViewModel"
        /**
         * Key sent in PayMessageRequest to pick the message text.
         */
        private const val NOT_AVAIL_MESSAGE = "ott.payment.bank.notavailpaytext"
    }
}
