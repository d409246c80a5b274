/*
 * Shared base for authorization and registration view models. It tracks a busy flag that is
 * mirrored to a progress-bar event. It sorts failures, whether thrown exceptions or registration
 * error results, into fatal messages or non-fatal errors, and a non-fatal error may carry a retry
 * callback. Outcomes are posted to single-fire live events for the screen to observe, and error
 * statistics go through an optional sender whose absence or failure is only logged.
 */
package com.zenrorio.feature.authreg.pages.base

import androidx.lifecycle.ViewModel

import com.zenrorio.R
import com.zenrorio.feature.statistic.authreg.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.registration.constant.ErrorType
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.registration.model.RegistrationResult
import com.zenrorio.tools.extensions.loge
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.architecture.SingleLiveEvent

open class AuthRegBaseViewModel(
    private var statisticSender: StatisticSender? = null
) : ViewModel() {

    companion object {
        val TAG: String = "AuthRegBaseViewModel"
    }

    /**
     * Non-fatal outcomes for the screen: ErrorWithRestore carries the callback that the dialog's
     * positive button should re-run, while ErrorWithoutRestore is only shown.
     */
    sealed class NotFatalError {
        class ErrorWithRestore(val message: String, val functionRetry: () -> Unit) : NotFatalError()
        class ErrorWithoutRestore(val message: String) : NotFatalError()
    }

    protected var _isProgressBarVisible: SingleLiveEvent<Boolean> = SingleLiveEvent()

    protected val _notFatalError = SingleLiveEvent<NotFatalError>()
    protected val _fatalError = SingleLiveEvent<String>()

    // Registration error codes that are reported as fatal errors
    private val fatalErrors = arrayOf(
        ErrorType.UNKNOWN_ERROR,
        ErrorType.BAD_REQUEST_DATA,
        ErrorType.REGISTRATION_TIMEOUT_EXCEED,
        ErrorType.SOMETHING_GONE_WRONG
    )

    /**
     * The setter posts only on an actual change, so calling show or hide twice emits a single
     * event; postValue lets it be set from any thread.
     */
    protected var isSomethingInProgress: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                _isProgressBarVisible.postValue(value)
            }
        }

    /**
     * Yields null while busy, otherwise the block's result; it does not set the busy flag itself,
     * so the block must call showProgressBar to lock out later calls.
     */
    protected fun runIfNotInProgress(block: () -> Unit) = ("runIfNotInProgress: $isSomethingInProgress").run {
        logd(this, TAG)
        if (isSomethingInProgress) null else block()
    }

    protected fun hideProgressBar() {
        isSomethingInProgress = false
    }

    protected fun showProgressBar() {
        isSomethingInProgress = true
    }

    /**
     * A missing sender is logged rather than thrown, and any exception from sending is caught and
     * logged, so statistics never break the error flow.
     */
    protected fun sendStatistic(rawStatistic: RawStatisticEvent) {
        runCatching {
            statisticSender?.sendStatistic(rawStatistic) ?: run {
                loge("statisticSender is null", TAG)
            }
        }.onFailure {
            loge("sendStatistic: $it", TAG)
        }
    }

    /**
     * Prefers the server's original message and falls back to the exception message; nothing is
     * reported when both are null or empty, and no UI state changes here.
     */
    protected fun onAuthFailed(authResult: DrmResult.Login.Failed) {
        val originalErrorMessage = authResult.originalErrorMessage ?: authResult.appException.message
        if (originalErrorMessage.isNullOrEmpty().not()) {
            sendStatistic(
                StatisticGroupRegistration.AuthEvents.AuthorizationError(
                    authResult.code.code,
                    originalErrorMessage
                )
            )
        }
    }

    /**
     * Order of checks: connection exceptions go to their own mapping, unmapped exceptions become
     * the generic fatal system error, and anything else shows its message as non-fatal, or the
     * generic fatal error when the message is null or empty.
     */
    protected fun onAnotherError(throwable: Throwable, functionRetry: () -> Unit) = ("onAnotherError $throwable").run {
        logd(this, TAG)
        hideProgressBar()
        if (throwable is AppException.InternetServerException)
            onCheckConnectionException(throwable, functionRetry)
        else if (throwable is AppException.NotMappedException)
            showNoInfoSystemError()
        else throwable.message.let { message ->
            if (message.isNullOrEmpty())
                showNoInfoSystemError()
            else
                showNotFatalError(message)
        }
    }

    /**
     * A server-unreachable exception becomes a retryable error and no internet a non-retryable
     * one; any other connection subtype falls back to the fatal system error.
     */
    private fun onCheckConnectionException(exception: AppException, functionRetry: () -> Unit) {
        when (exception) {
            AppException.InternetServerException.NoMdsConnectionException -> {
                showNoServerError(functionRetry)
            }
            AppException.InternetServerException.NoInternetConnectionException -> {
                showNoInternetError()
            }
            else -> {
                showNoInfoSystemError()
            }
        }
    }

    private fun showNoServerError(functionRetry: () -> Unit) {
        ResourceHelper.getString(R.string.start_err_header_nogsop).run {
            onNotFatalError(NotFatalError.ErrorWithRestore(this, functionRetry))
        }
    }

    private fun showNoInternetError() {
        ResourceHelper.getString(R.string.msg_err_nointernet).run {
            onNotFatalError(
                NotFatalError.ErrorWithoutRestore(this)
            )
        }
    }

    protected open fun onFatalError(message: String) {
        _fatalError.postValue(message)
    }

    private fun onNotFatalError(connectionExceptionMessage: NotFatalError) {
        _notFatalError.postValue(connectionExceptionMessage)
    }

    /**
     * An overridable overload chosen by parameter type, distinct from the private overload that
     * posts a ready NotFatalError.
     */
    protected open fun onNotFatalError(registrationResult: RegistrationResult.Error) {
        showNotFatalError(registrationResult.message)
    }

    protected fun showNotFatalError(message: String) {
        onNotFatalError(
            NotFatalError.ErrorWithoutRestore(message)
        )
    }

    /**
     * Hides the progress bar first so the fatal message is not shown over a still-busy screen.
     */
    protected fun showNoInfoSystemError() {
        hideProgressBar()
        ResourceHelper.getString(R.string.err_no_infosystem).run {
            onFatalError(this)
        }
    }

    protected fun showEmptyMessageError() {
        hideProgressBar()
        ResourceHelper.getString(R.string.register_eula_empty_offer).run {
            onFatalError(this)
        }
    }

    private fun sendRegErrorStatistic(
        code: Int?,
        message: String?,
    ) {
        if (message.isNullOrEmpty().not()) {
            sendStatistic(
                StatisticGroupRegistration.RegEvents.RegistrationError(
                    code,
                    message
                )
            )
        }
    }

    fun onRetryClicked() {
        sendStatistic(StatisticGroupRegistration.Common.UiRegRepeatButtonPressed)
    }

    /**
     * The statistic is sent before the UI decision. An empty message becomes a fatal generic text.
     * A code in fatalErrors makes the server message fatal, so SOMETHING_GONE_WRONG with message
     * "x" gives a fatal "x". Any other code goes to the overridable non-fatal hook.
     */
    protected fun onRegError(
        registrationResult: RegistrationResult.Error,
    ) {
        sendRegErrorStatistic(
            code = registrationResult.code.code,
            message = registrationResult.message
        )
        if (registrationResult.message.isEmpty()) {
            ResourceHelper.getString(R.string.err_no_text).run {
                onFatalError(this)
            }
        } else if (fatalErrors.contains(registrationResult.code)) {
            onFatalError(registrationResult.message)
        } else {
            onNotFatalError(registrationResult)
        }
    }
}
