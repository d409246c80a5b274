/*
 * Backs the start page of guided sign-in and registration, where the user types a login that is
 * either a phone number or an ID. Each edit goes through verifyPhoneDreId, which stores the raw
 * text in inputLogin and asks the formatter for currentFormat. validateInput and sendLogin both
 * branch on that format. Sending runs the registration use case on the IO dispatcher and maps its
 * error codes to SMS sending, error messages or next-screen events. Those later steps read
 * inputLogin and currentFormat again, so both must describe the same entry. The OK and
 * login-password actions are ignored while the base class reports work in progress.
 */
package com.zenrorio.feature.authreg.pages.start

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.authreg.pages.base.AuthRegBaseViewModel
import com.zenrorio.feature.authreg.pages.helpers.NextScreenType
import com.zenrorio.feature.authreg.pages.helpers.TextFormat
import com.zenrorio.feature.authreg.pages.helpers.TextViewFormatter
import com.zenrorio.feature.authreg.pages.helpers.TextViewFormatterImpl
import com.zenrorio.feature.statistic.authreg.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrThrow
import com.zenrorio.registration.constant.ErrorType
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.registration.model.RegistrationResult
import com.zenrorio.registration.usecase.reg.RegistrationUseCase
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.validator.DreIdValidator
import com.zenrorio.validator.PhoneValidator
import com.zenrorio.validator.Validator
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.FeatureConfig

class GuidedAuthRegStartViewModel(
        private val regAuthUseCase: RegistrationUseCase,
        private val authorizationInteractor: AuthorizationInteractor,
        private val textViewFormatter: TextViewFormatter,
        private val phoneValidator: PhoneValidator,
        private val dreidValidator: DreIdValidator,
        private val settingsRepository: SettingsRepository,
        statisticSender: StatisticSender,
) : AuthRegBaseViewModel(statisticSender) {

    private var inputLogin: String   = ""
    /**
     * While nothing has been typed, the value comes from settingsRepository through
     * isRememberLogin.then(lastLogin). If that yields null, or once input exists, inputLogin
     * itself is returned.
     */
    val lastLogin: String
        get() = (if (inputLogin.isEmpty()) settingsRepository.isRememberLogin.then(settingsRepository.lastLogin) else null)
                    ?: inputLogin

    /**
     * Screens are posted as single events, so a destination fires once rather than replaying on
     * each new observer.
     */
    private var _showScreenByType: SingleLiveEvent<NextScreenType> = SingleLiveEvent()
    private val _isActionOkEnabled = MutableLiveData<Boolean>()
    private val _errorLoginText    = SingleLiveEvent<String>()
    private val _description       = SingleLiveEvent<String>()
    private val _loginPassPageOpen = SingleLiveEvent<Boolean>()
    private val _cleanLogin        = SingleLiveEvent<Boolean>()

    val fatalError: LiveData<String> = _fatalError
    val cleanLogin: LiveData<Boolean> = _cleanLogin
    val loginPageOpen: LiveData<Boolean> = _loginPassPageOpen
    val desctiption: LiveData<String> = _description
    val errorLoginText: LiveData<String> = _errorLoginText
    val isActionOkEnabled: LiveData<Boolean> = _isActionOkEnabled

    /**
     * These expose progress and non-fatal error streams that the base class owns and updates.
     */
    var isprogressBarVisible: LiveData<Boolean> = _isProgressBarVisible
    var notFatalError: SingleLiveEvent<AuthRegBaseViewModel.NotFatalError> = _notFatalError

    var showScreenByType: LiveData<NextScreenType> = _showScreenByType
    /**
     * The format starts as an empty mask taken from a fresh TextViewFormatterImpl, not from the
     * injected formatter.
     */
    var currentFormat: TextFormat = TextFormat.Empty(TextViewFormatterImpl().emptyMask)

    init {
        // This seeds the state from the restored or remembered login. A saved value therefore gets
        // its format and enables OK before the user types anything.
        verifyPhoneDreId(lastLogin)
    }

    fun sendLogin() {
        logd("runIfNotInProgress: $isSomethingInProgress", AuthRegBaseViewModel.TAG)
        if (isSomethingInProgress) return
        // A login with a posted validation error, or one whose format is neither Phone nor DreId,
        // sends nothing.
        if (_errorLoginText.value.isNullOrEmpty()) {
            if (currentFormat is TextFormat.Phone) {
                startRegAuthByPhone(inputLogin)
            } else if (currentFormat is TextFormat.DreId) {
                startRegAuthById(inputLogin)
            }
        }
    }

    fun onLoginPassClicked() {
        logd("runIfNotInProgress: $isSomethingInProgress", AuthRegBaseViewModel.TAG)
        if (isSomethingInProgress) return
        sendStatistic(StatisticGroupRegistration.Common.UiLoginAndPassButtonPressed)
        _loginPassPageOpen.postValue(true)
    }

    fun verifyPhoneDreId(loginString: String) {
            inputLogin = loginString
            // Clearing the error on every edit means a rejected entry can be sent again once it is
            // changed and revalidated.
            _errorLoginText.postValue(null)
            _isActionOkEnabled.postValue(loginString.isNotEmpty())
            // The previous format is passed to the formatter along with the new text, and the
            // result replaces currentFormat.
            currentFormat = textViewFormatter.getMaskForString(loginString, currentFormat)
    }

    fun validateInput() {
        if (currentFormat is TextFormat.Phone) {
            validatePhone(inputLogin)
        } else if (currentFormat is TextFormat.DreId){
            validateDreId(inputLogin)
        }
    }

    fun loadDescription() {
        viewModelScope.launch {
            _description.postValue(description)
        }
    }

    private val description: String
        get() = ResourceHelper.getString(R.string.enter_id)

    private fun startRegAuthById(dreId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // getOrThrow turns a failed use-case result into an exception, which regAuth catches
            // and returns as a Failure. onAnotherError then receives a retry lambda that
            // relaunches the call with the same ID.
            val result = regAuth {
                regAuthUseCase(RegistrationUseCase.Param(id = dreId)).getOrThrow()
            }
            result.exceptionOrNull()?.let { onAnotherError(it) { startRegAuthById(dreId) } }
        }
    }

    // Shows progress, runs the registration call and wraps its outcome; cancellation is rethrown.
    private inline fun <T : CoroutineScope> T.regAuth(
            regFunction: T.() -> RegistrationResult
    ): CoroutineResult<Unit> {
        // Progress is shown before the call. On a normal result it is hidden by checkAuthRegResult
        // or by the matching error branch.
        showProgressBar()
        return try {
            checkAuthRegResult(regFunction())
            CoroutineResult.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    private fun startRegAuthByPhone(phone: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = regAuth {
                // Passing id = null with the phone tells the use case to register by phone.
                regAuthUseCase(RegistrationUseCase.Param(id = null, phone = phone)).getOrThrow()
            }
            result.exceptionOrNull()?.let { onAnotherError(it) { startRegAuthByPhone(phone) } }
        }
    }

    /**
     * A null result shows a system error, and an Error result is mapped by its code. Any other
     * result only hides the progress bar.
     */
    private fun checkAuthRegResult(registrationResult: RegistrationResult?) {
        when {
            registrationResult == null                             -> showNoInfoSystemError()
            registrationResult is RegistrationResult.Error         -> messageFromErrorResponse(
                    registrationResult)
            else                                                   -> hideProgressBar()
        }
    }

    private fun messageFromErrorResponse(result: RegistrationResult.Error) {
        logd("messageFromErrorResponse $result", TAG)
        when (result.code) {
            // For these codes the login is already known or mid-registration, so an SMS is sent.
            // The isPhone flag, read from currentFormat at this moment, later picks the Phone or
            // Id SMS screen.
            ErrorType.ID_IN_REG_PROCESS,
            ErrorType.PHONE_ALREADY_REGED,
            ErrorType.ID_ALREADY_REGED_STB -> sendSms(currentFormat is TextFormat.Phone)

            ErrorType.UNKNOWN_ERROR,
            ErrorType.UNKNOWN_DREID,
            ErrorType.ID_REGED_BLOCKED_STOLEN,
            ErrorType.ID_CANNOT_BE_REGED_IN_APP_1,
            ErrorType.SOMETHING_GONE_WRONG,
            ErrorType.BAD_REQUEST_DATA,

            ErrorType.ID_CANNOT_BE_REGED_IN_APP,
            ErrorType.REGISTRATION_TIMEOUT_EXCEED -> {
                // For generic failures the entered login is cleared and the server message is
                // shown as a non-fatal error.
                hideProgressBar()
                _cleanLogin.postValue(true)
                showNotFatalError(result.message)
            }

            ErrorType.PHONE_REGED_SEVERAL_IDS     -> {
                hideProgressBar()
                // If the response carries no devices list, only the progress bar is hidden and no
                // screen is posted.
                result.devices?.let {
                    _showScreenByType.postValue(NextScreenType.Devices(inputLogin, it))
                }
            }

            ErrorType.NEED_MANUAL_DREID_INPUT     -> {
                hideProgressBar()
                _showScreenByType.postValue(NextScreenType.MoreThenFourIds(inputLogin))
            }

            ErrorType.PHONE_NUMBER_NEEDED         -> {
                hideProgressBar()
                _showScreenByType.postValue(NextScreenType.RegistrationByPhone(inputLogin))
            }
            ErrorType.NEED_CONFIRMATION_ID_NOT_USED -> {
                hideProgressBar()
                onNeedConfirmationReceived()
            }
            else                                  -> showNoInfoSystemError()
        }
    }

    private fun onNeedConfirmationReceived() {
        // The feature flag decides whether confirmation continues with phone-only registration or
        // with registration by ID.
        _showScreenByType.postValue(
                if (FeatureConfig.REGAUTH_IS_ONLY_PHONE_REGISTRATION_ENABLED) {
                    NextScreenType.RegistrationByPhoneNoId(inputLogin)
                } else {
                    NextScreenType.RegistrationById(inputLogin)
                }
        )
    }

    private fun sendSms(isPhone: Boolean) {
        showProgressBar()
        // Progress is shown on the caller's thread. invokeOnCompletion hides it whether the job
        // completes, fails or is cancelled.
        viewModelScope
                .launch(Dispatchers.IO) {
                    val smsStatus = authorizationInteractor.sendSms(inputLogin)
                    onSmsHaveSend(isPhone, smsStatus)
                }
                .invokeOnCompletion { hideProgressBar() }
    }

    private fun onSmsHaveSend(isPhone: Boolean, smsStatus: DrmResult.SendSms) {
        smsStatus.run {
            when (this) {
                is DrmResult.SendSms.Failed  -> onAnotherError(this.appException) {
                    sendSms(currentFormat is TextFormat.Phone)
                }
                is DrmResult.SendSms.Success -> onSmsSendSuccess(isPhone, this)
            }
        }
    }

    private fun onSmsSendSuccess(isPhone: Boolean, userMessage: DrmResult.SendSms.Success) {
        // When the server sends no message, the local SMS prompt is used instead.
        val message: String = userMessage.message ?: ResourceHelper.getString(R.string.input_sms)

        _showScreenByType.postValue(
            when {
                isPhone -> NextScreenType.LoginBySms.Phone(inputLogin, message)
                else -> NextScreenType.LoginBySms.Id(inputLogin, message)
            }
        )
    }

    private fun validatePhone(loginString: String) {
        // A non-null error goes to onPhoneValidationFailed, which returns Unit, so the elvis
        // branch does not run. The entered-phone statistic is sent only when validation finds no
        // error.
        verifyPhone(loginString).errorOrNull()?.let(::onPhoneValidationFailed)
                ?: sendStatistic(StatisticGroupRegistration.Common.UiPhoneEntered)
    }


    private fun validateDreId(loginString: String) {
        // An invalid ID posts the error text, which blocks sendLogin until the next edit clears
        // it.
        if (!dreidValidator.validate(loginString).isValid()) {
            _errorLoginText.postValue(ResourceHelper.getString(R.string.register_err_id_invalid))
        } else {
            sendStatistic(StatisticGroupRegistration.Common.UiTricolorIdEntered)
        }
    }

    private fun onPhoneValidationFailed(error: PhoneValidator.Error) {
        // Any error other than these three leaves the error text empty, so sendLogin can still
        // proceed.
        when (error) {
            PhoneValidator.Error.MUST_CON   ->
                _errorLoginText.postValue(
                        ResourceHelper.getString(R.string.register_err_phone_invalid_mustcon)
                )
            PhoneValidator.Error.ALL        -> _errorLoginText.postValue(
                    ResourceHelper.getString(R.string.register_err_phone_invalid_all))
            PhoneValidator.Error.START_FROM -> _errorLoginText.postValue(
                    ResourceHelper.getString(R.string.register_err_phone_invalid_startfrom)
            )
            else                            -> Unit
        }
    }

    private fun verifyPhone(loginString: String): Validator.ValidateState<PhoneValidator.Error> {
        return phoneValidator.validate(loginString)
    }

    /**
     * The screen-shown statistic is sent on every resume, not only the first time.
     */
    fun onResume() {
        sendStatistic(StatisticGroupRegistration.Common.UiRegScreenShown)
    }

    companion object {
        private val TAG = "GuidedAuthRegStartViewModel"
    }
}
