/*
 * Runs the registration agreement screen: it loads the offer text, records acceptance and sends
 * the registration request that leads to the SMS code page. Offer loading and registration run on
 * the IO dispatcher and report back through one-shot LiveData events, so they use postValue. A
 * Payload stored by setPayload is shared state: acceptance posts it, and registration and the SMS
 * page read its login. Until setPayload is called the payload is null, so it should be set before
 * the user can accept or register.
 */
package com.zenrorio.feature.authreg.pages.offer.reg

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.feature.authreg.pages.base.AuthRegBaseViewModel
import com.zenrorio.feature.authreg.pages.helpers.ScreenType
import com.zenrorio.feature.authreg.pages.offer.GuidedOfferViewmodel
import com.zenrorio.feature.authreg.pages.reg.BaseGuidedRegViewModel
import com.zenrorio.feature.statistic.authreg.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.proto.util.logi
import com.zenrorio.registration.model.PostGetOfferResult
import com.zenrorio.registration.model.RegistrationResult
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCase
import com.zenrorio.registration.usecase.reg.RegistrationUseCase
import com.zenrorio.util.architecture.SingleLiveEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class GuidedOfferRegViewModel(
    statisticSender: StatisticSender,
    private val getOfferOrPrivacyUseCase: GetOfferOrPrivacyUseCase,
    private val authUseCase: RegistrationUseCase,
) : AuthRegBaseViewModel(statisticSender), GuidedOfferViewmodel {

    /**
     * Null until setPayload; the registration request then gets a null login and openSmsPage posts
     * nothing.
     */
    private var payload: Payload? = null
    /**
     * Each event is delivered once, so a screen recreated after rotation does not reopen the SMS
     * page or replay acceptance.
     */
    private val _offer = SingleLiveEvent<String>()
    private val _agreementAccepted = SingleLiveEvent<Payload>()
    private val _smsPagePayload = SingleLiveEvent<BaseGuidedRegViewModel.SmsPayload>()
    private val _onBackPressed = SingleLiveEvent<Unit>()

    val onBackPressed: LiveData<Unit> = _onBackPressed
    val smsPagePayload: LiveData<BaseGuidedRegViewModel.SmsPayload> = _smsPagePayload
    val agreementAccepted: LiveData<Payload> = _agreementAccepted
    val offer: LiveData<String> = _offer
    val notFatalError = _notFatalError
    val fatalError = _fatalError

    override fun loadOffer() {
        viewModelScope.launch(Dispatchers.IO) {
            // Cancellation is passed on; any other failure becomes a retryable error
            val result: CoroutineResult<String> = try {
                CoroutineResult.Success(innerLoadOffer())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            if (result is CoroutineResult.Success) {
                onOfferReceived(result.value)
            }
            // Passes loadOffer itself as the retry action, so a retry repeats the whole load.
            result.exceptionOrNull()?.let { onAnotherError(it, ::loadOffer) }
        }
    }

    /**
     * An empty string is the "no offer" signal made by innerLoadOffer, not a real offer text.
     */
    private fun onOfferReceived(it: String) {
        if (it.isEmpty()) {
            showEmptyMessageError()
        } else {
            _offer.postValue(it)
        }
    }

    /**
     * A NoOffer result, or a failed call that falls back to NoOffer, becomes "", so
     * onOfferReceived shows the empty-message error rather than a retryable one.
     */
    private suspend fun innerLoadOffer(): String {
        return getOfferOrPrivacyUseCase(GetOfferOrPrivacyUseCase.Param.Reg)
            .getOrDefault(PostGetOfferResult.NoOffer)
            .let { result ->
                when (result) {
                    is PostGetOfferResult.ShowOffer -> result.offer
                    PostGetOfferResult.NoOffer -> ""
                }
            }
    }

    fun setPayload(payload: Payload) {
        this.payload = payload
    }

    override fun onAcceptAgreement() {
        sendStatistic(
            StatisticGroupRegistration.Agreement.UiAgreementAcceptedButtonPressed
        )
        // Posts whatever payload is stored, which is null if setPayload was never called.
        _agreementAccepted.postValue(payload)
    }

    override fun onResume() {
        sendStatistic(
            StatisticGroupRegistration.Agreement.UiAgreementScreenShown
        )
    }

    fun onBackPressed() {
        // Uses value rather than postValue, so this must be called on the main thread and the
        // event is delivered at once.
        _onBackPressed.value = Unit
        sendStatistic(StatisticGroupRegistration.Common.UiBackButtonPressed)
    }

    fun sendSmsRegPhoneNoId(login: String) {
        // Shown before launching and hidden in invokeOnCompletion, so the spinner goes away on
        // success, failure or cancellation alike.
        showProgressBar()
        viewModelScope.launch(Dispatchers.IO) {
            // The stored payload login goes first and the login typed on this screen second.
            val result = authUseCase(RegistrationUseCase.Param(payload?.login, login))
            if (result is CoroutineResult.Success) {
                checkAuthRegResult(result.value)
            }
            // The retry lambda captures the same login, so a retry resends the same request.
            result.exceptionOrNull()?.let { onAnotherError(it) { sendSmsRegPhoneNoId(login) } }
        }.also { it.invokeOnCompletion { hideProgressBar() } }
    }

    private fun checkAuthRegResult(registrationResult: RegistrationResult?) {
        if (registrationResult == null) {
            showNoInfoSystemError()
        } else {
            when (registrationResult) {
                is RegistrationResult.CodeSend -> openSmsPage(registrationResult.message)
                is RegistrationResult.Error -> onRegError(registrationResult)
                else -> hideProgressBar()
            }
        }
    }

    private fun openSmsPage(message: String) {
        logi("openSmsPage: $message", TAG)
        // With no payload the SMS page is not opened, and the message is only logged.
        payload?.let { payload ->
            val login = payload.login
            _smsPagePayload.postValue(
                BaseGuidedRegViewModel.SmsPayload(login, null, message)
            )
        }
    }

    /**
     * Parcelable so it can be carried in navigation arguments or saved state between screens.
     */
    @Parcelize
    data class Payload(
        val login: String,
        val screenType: ScreenType,
    ) : Parcelable
}
