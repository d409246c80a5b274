/*
 * Validates an identifier typed into a guided registration step and submits it to the registration
 * use case. validateLogin checks the inherited login with the validator and either posts an error
 * text or sends a statistic event. performOkAction shows progress, runs the use case in an IO
 * coroutine and passes the result to checkAuthRegResult. That result leads to the SMS code page,
 * the registration error handler or a system error. Progress is hidden when the coroutine
 * completes.
 */
package com.zenrorio.feature.authreg.pages.reg.id

import androidx.lifecycle.viewModelScope
import com.zenrorio.feature.authreg.pages.reg.BaseGuidedRegViewModel
import com.zenrorio.feature.statistic.authreg.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrThrow
import com.zenrorio.registration.model.RegistrationResult
import com.zenrorio.registration.usecase.reg.RegistrationUseCase
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.validator.DreIdValidator
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GuidedTricolorIdRegFragmentViewModel(
    private val dreIdValidator: DreIdValidator,
    authUseCase: RegistrationUseCase,
    statisticSender: StatisticSender,
) : BaseGuidedRegViewModel(authUseCase, statisticSender) {

    override fun validateLogin() {
        val idValue = login
        // A null or empty login clears the error text instead of showing a validation error.
        if (idValue.isNullOrEmpty()) {
            _loginErrorText.postValue(null)
        } else {
            with(dreIdValidator.validate(idValue)) {
                // A valid ID only emits a statistic event.
                if (isValid()) {
                    val event = StatisticGroupRegistration.Common.UiTricolorIdEntered
                    sendStatistic(event)
                } else {
                    _loginErrorText.postValue(
                        ResourceHelper.getString(com.zenrorio.R.string.register_err_id_invalid)
                    )
                }
            }
        }
    }

    override fun performOkAction(login: String?) {
        showProgressBar()
        viewModelScope.launch(Dispatchers.IO) {
            // Errors from the use case or from getOrThrow become a CoroutineResult, so one path
            // hands them to onAnotherError.
            val outcome: CoroutineResult<Unit> = try {
                val result = authUseCase(
                    RegistrationUseCase.Param(
                        login,
                        payload?.login,
                        null,
                        login.isNullOrEmpty()
                    )
                ).getOrThrow()
                checkAuthRegResult(result)
                CoroutineResult.Success(Unit)
            } catch (e: CancellationException) {
                // cancellation must propagate to the coroutine
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            outcome.exceptionOrNull()?.let {
                // The retry lambda reruns performOkAction with the same login, which shows the
                // progress bar again.
                onAnotherError(it) { performOkAction(login) }
            }
        }.invokeOnCompletion {
            hideProgressBar()
        }
    }

    private fun checkAuthRegResult(registrationResult: RegistrationResult?) {
        when (registrationResult) {
            // A null result is treated as a system error with no details, and other result types
            // only hide progress.
            null -> showNoInfoSystemError()
            is RegistrationResult.CodeSend -> openSmsPage(registrationResult.message)
            is RegistrationResult.Error -> onRegError(registrationResult)
            else -> hideProgressBar()
        }
    }

    private fun openSmsPage(message: String?) {
        logd("openSmsPage: $message", TAG)
        // Nothing is posted when payload or its login is null.
        payload?.run {
            login?.let { payloadLogin ->
                val smsPayload = SmsPayload(
                    payloadLogin,
                    this@GuidedTricolorIdRegFragmentViewModel.login,
                    message.orEmpty()
                )
                _smsPagePayload.postValue(smsPayload)
            }
        }
    }

    companion object {
        private const val TAG = "GuidedTricolorIdRegFragmentViewModel"
    }
}
