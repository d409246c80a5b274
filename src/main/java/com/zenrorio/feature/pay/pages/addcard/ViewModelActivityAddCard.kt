/*
 * Backs the add-card screen: it loads the screen's texts from the payment service, tracks an
 * accept checkbox that gates the continue button and focus, and signals when the user asks to open
 * the web binding page or the offer. Loading runs inside checkConnection and uses the IO
 * dispatcher. It fetches the personal office token from the DRM interactor, then requests the
 * payment messages with it. Texts, errors and the progress flag are posted as LiveData for the
 * activity to observe.
 */
package com.zenrorio.feature.pay.pages.addcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.util.extensions.combineLatest2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ViewModelActivityAddCard(
    val paymentInteractor: PaymentInteractor,
    val drmInteractor: DrmInteractor,
    ottSignalStatusHelper: OttSignalStatusHelper,
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {


    internal val contentTexts = MutableLiveData<Map<String, String>>()
    private val isBtnAcceptEnabled = MutableLiveData(true)
    private val nextSwitchFocusId = MutableLiveData(R.id.btnContinue)
    private val linkCardBinding = MutableLiveData<String>()

    internal val loadPageProgress = MutableLiveData(false)

    private val webPageOpenClicked = MutableLiveData(false)
    private val showOfferPage = MutableLiveData(false)

    internal val _errorString = MutableLiveData<String>()
    val errorString: LiveData<String> = _errorString


    /**
     * Enabled only when the accept flag is true and no load is running; a null accept value counts
     * as false, so accept true with progress true gives false.
     */
    val isBtnContinueEnabled: LiveData<Boolean> = combineLatest2(
        isBtnAcceptEnabled,
        loadPageProgress
    ) { isEnabled, loadPageProgress ->
        (isEnabled ?: false) && loadPageProgress != true
    }
    val nextSwitchFocusIdObservable: LiveData<Int> = nextSwitchFocusId
    val loadPageProgressObserver: LiveData<Boolean> = loadPageProgress

    val webPageOpenClickedObservable: LiveData<Boolean> = webPageOpenClicked
    val showOfferPageClickedObservable: LiveData<Boolean> = showOfferPage



    val contentTextListner: LiveData<Map<String, String>> = contentTexts

    fun loadContentText() {
        checkConnection {
            // Posted before the request starts, so the continue button is disabled at once through
            // isBtnContinueEnabled.
            loadPageProgress.postValue(true)

            viewModelScope.launch(Dispatchers.IO) {
                // Cancellation is propagated, any other error becomes a Failure
                val result: CoroutineResult<Messages> = try {
                    // The token from this call is passed into the message request, so the two
                    // calls must run in this order.
                    val userInfo = drmInteractor.getPersonalOfficeInfo()

                    CoroutineResult.Success(
                        paymentInteractor.getPaymentMessage(
                            PayMessageRequest(""),
                            userInfo.token
                        )
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                when (result) {
                    is CoroutineResult.Failure -> _errorString.postValue(result.value.message)
                    is CoroutineResult.Success -> {
                        // Turns the message list into a key-to-text map; if two messages share a
                        // key, the later one wins.
                        contentTexts.postValue(result.value.messages.associate { it.key to it.message })

                        loadPageProgress.postValue(false)
                    }
                }
            }.invokeOnCompletion {
                // Runs however the job ends, including failure and cancellation, so the progress
                // flag is cleared on every path.
                loadPageProgress.postValue(false)
            }
        }
    }




    fun isBtnAcceptEnabled(checked: Boolean) {
        // Uses value rather than postValue, so this must be called on the main thread.
        this.isBtnAcceptEnabled.value = checked
        // When checked, the next focus goes to the continue button; when unchecked, it goes to the
        // show-offer button.
        nextSwitchFocusId.value = if (checked) R.id.btnContinue else R.id.btnShowOffer

    }

    fun openAddWebBindingPage() {
        webPageOpenClicked.postValue(true)
    }

    fun showOfferPage() {
        showOfferPage.postValue(true)
    }

    companion object {
        val TAG: String = "ViewModelActivityAddCard"
    }
}
