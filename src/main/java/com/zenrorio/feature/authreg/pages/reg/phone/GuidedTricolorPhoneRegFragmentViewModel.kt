/*
 * Handles the phone-number step of a guided registration. It checks the entered login as a phone
 * number, then sends it through the registration use case on an IO coroutine. The result either
 * opens an SMS page, shows an error or offers a retry. The progress bar is shown before each
 * request and hidden when its coroutine finishes. The login, payload and the posted live data all
 * come from the base view model.
 */
package com.zenrorio.feature.authreg.pages.reg.phone

import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.authreg.pages.reg.BaseGuidedRegViewModel
import com.zenrorio.feature.statistic.authreg.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.constant.ErrorType
import com.zenrorio.registration.model.RegistrationResult
import com.zenrorio.registration.usecase.reg.RegistrationUseCase
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.validator.PhoneValidator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GuidedTricolorPhoneRegFragmentViewModel(
    private val phoneValidator: PhoneValidator,
    authUseCase: RegistrationUseCase,
    statisticSender: StatisticSender
) : BaseGuidedRegViewModel(authUseCase, statisticSender) {

    companion object {
        private const val TAG = "GuidedTricolorPhoneRegFragmentViewModel"
    }

    /**
     * Codes in this list are shown as a prompt to enter another phone. Every other non-fatal code
     * is handled by the base class.
     */
    private val notFatalErrors = listOf(
        ErrorType.PHONE_REGED_SEVERAL_IDS,
        ErrorType.PHONE_ALREADY_REGED,
        ErrorType.NEED_MANUAL_DREID_INPUT
    )

    override fun validateLogin() {
        // A null login is validated as an empty string, so it fails validation instead of
        // throwing.
        with(phoneValidator.validate(login.orEmpty())) {
            if (isValid()) {
                sendStatistic(StatisticGroupRegistration.Common.UiTricolorIdEntered)
                _loginErrorText.postValue(null)
            } else {
                // If validation fails but reports no error kind, nothing is posted, so any earlier
                // error text stays on screen.
                errorOrNull()?.onPhoneValidationFailed()
            }
        }
    }

    override fun onNotFatalError(registrationResult: RegistrationResult.Error) {
        if (notFatalErrors.contains(registrationResult.code)) {
            showNotFatalError(ResourceHelper.getString(R.string.enter_another_phone))
        } else {
            super.onNotFatalError(registrationResult)
        }
    }


    override fun performOkAction(login: String?) {
        showProgressBar()
        val job = viewModelScope.launch(Dispatchers.IO) {
            // Sends the login carried in the payload together with the phone just entered.
            with(authUseCase.invoke(RegistrationUseCase.Param(payload?.login, login))) {
                if (this is CoroutineResult.Success) {
                    checkAuthRegResult(value)
                }
                // An exception is passed on with a retry lambda that runs this method again with
                // the same login.
                exceptionOrNull()?.let { onAnotherError(it) { performOkAction(login) } }
            }
        }
        // This runs on success, failure or cancellation, so the progress bar never stays visible.
        job.invokeOnCompletion { hideProgressBar() }
    }

    private fun checkAuthRegResult(registrationResult: RegistrationResult?) {
        registrationResult?.let {
            when (it) {
                is RegistrationResult.CodeSend -> openSmsPage(it.message)
                is RegistrationResult.Error -> onRegError(it)
                else -> hideProgressBar()
            }
        } ?: run {
            // A null result has nothing to dispatch on, so a generic system error is shown.
            showNoInfoSystemError()
        }
    }

    private fun openSmsPage(message: String) {
        logd("openSmsPage: $message", TAG)
        // Without a login, no payload is posted and the SMS page does not open.
        login?.let {
            _smsPagePayload.postValue(SmsPayload(it, payload?.login, message))
        }
    }

    /**
     * Only these three error kinds post a message. Any other kind leaves the error text unchanged.
     */
    private fun PhoneValidator.Error.onPhoneValidationFailed() {
        when (this) {
            PhoneValidator.Error.MUST_CON -> {
                _loginErrorText.postValue(ResourceHelper.getString(R.string.register_err_phone_invalid_mustcon))
            }
            PhoneValidator.Error.ALL -> {
                _loginErrorText.postValue(ResourceHelper.getString(R.string.register_err_phone_invalid_all))
            }
            PhoneValidator.Error.START_FROM -> {
                _loginErrorText.postValue(ResourceHelper.getString(R.string.register_err_phone_invalid_startfrom))
            }
            else -> {
            }
        }
    }
}
