/*
 * Requests a card-binding link for the current user and, when that request fails, fetches a
 * server-side message to show instead. postAddCardBinding reads a token from the DRM interactor,
 * asks the payment interactor for the link and hands the result to checkGetAddCardLink; a failure
 * there starts onErrorShowPage, which repeats the token lookup and ends in checkGetErrorMessage.
 * Results reach the UI only through the two LiveData listeners, posted with postValue because all
 * work runs on the IO dispatcher. Each catch rethrows CancellationException so clearing the
 * ViewModel still cancels the coroutines.
 */
package com.zenrorio.feature.pay.pages.addcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.android.payment.model.billing.PayServiceBasketResponseType
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ViewModelAddCardWebPage(
    private val paymentInteractor: PaymentInteractor,
    private val drmInteractor: DrmInteractor,
    private val exceptionToString: ConnectionExceptionToString,
    ottSignalStatusHelper: OttSignalStatusHelper,
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    companion object {
        private const val TAG = "ViewModelAddCardWebPage"
        /**
         * Page code sent in PayMessageRequest to choose which payment message the server returns
         * for the error case.
         */
        private const val NOT_AVAIL_PAY_TEXT = "ott.payment.bank.notavailpaytext"
    }

    fun addCardBindingLinkListener(): LiveData<PayServiceBasketResponseType> = onAddCardBinding

    private val onAddCardBinding = MutableLiveData<PayServiceBasketResponseType>()

    fun errorMessageListener(): LiveData<String> = errorMessage

    private val errorMessage = MutableLiveData<String>()

    fun postAddCardBinding() {
        viewModelScope.launch(Dispatchers.IO) {
            // Any failure of the token lookup other than cancellation becomes null, and a null
            // token ends the coroutine without posting a link or starting the error flow.
            val token = runCatching {
                drmInteractor.getPersonalOfficeInfo().token
            }.onFailure { if (it is CancellationException) throw it }
                .getOrNull()
            if (token != null) {
                checkGetAddCardLink(getAddCardLink(token))
            }
        }
    }

    private fun checkGetAddCardLink(addCardLink: CoroutineResult<PayServiceBasketResponseType?>) {
        // A Failure launches the error-message flow as a separate coroutine, while a Success is
        // posted even when its value is null, so observers can receive null.
        when (addCardLink) {
            is CoroutineResult.Failure -> onErrorShowPage()
            is CoroutineResult.Success -> onAddCardBinding.postValue(addCardLink.value)
        }
    }

    private suspend fun getAddCardLink(token: String): CoroutineResult<PayServiceBasketResponseType?> {
        return runCatching {
            CoroutineResult.Success(paymentInteractor.addNewCard(token))
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            CoroutineResult.Failure(error)
        }
    }

    /**
     * Returns the launched Job so a caller can cancel or await it; the link path ignores it.
     */
    fun onErrorShowPage(): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val token = runCatching {
                drmInteractor.getPersonalOfficeInfo().token
            }.onFailure { if (it is CancellationException) throw it }
                .getOrNull()

            if (token != null) {
                checkGetErrorMessage(getErrorAddCardMessage(token))
            }
        }

    private fun checkGetErrorMessage(errorAddCardMessage: CoroutineResult<Messages>) {
        // A Success whose message list is empty yields null here through firstOrNull, which then
        // reaches the fallback below.
        val result = when (errorAddCardMessage) {
            is CoroutineResult.Failure -> exceptionToString(errorAddCardMessage.value)
            is CoroutineResult.Success -> errorAddCardMessage.value.messages.firstOrNull()?.message
        }
        // Falls back to the generic bank page error when no message text is available
        errorMessage.postValue(result ?: ResourceHelper.getString(R.string.bankpage_error))
    }

    private suspend fun getErrorAddCardMessage(token: String): CoroutineResult<Messages> {
        return runCatching {
            val pageCodeRequest = PayMessageRequest(NOT_AVAIL_PAY_TEXT)
            CoroutineResult.Success(paymentInteractor.getPaymentMessage(pageCodeRequest, token))
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            CoroutineResult.Failure(error)
        }
    }
}
