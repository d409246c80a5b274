/*
 * Drives the SMS-code step of guided registration: setPayload takes the phone or ID from the
 * previous step and sets up the input mask and prompt, then onSmsChanged gates the OK button on a
 * four-character code. A send or resend tap calls RegistrationUseCase on the IO dispatcher, and a
 * TokenSend result is passed on to DrmAuthWithTokenUseCase to log the user in. Results reach the
 * screen only through the LiveData and SingleLiveEvent fields, posted from background coroutines.
 * Thrown exceptions and failed DRM logins go to onAnotherError together with a lambda that repeats
 * the same call.
 */
package com.zenrorio.feature.authreg.pages.reg.sms

import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenrorio.feature.authreg.pages.base.AuthRegBaseViewModel
import com.zenrorio.feature.authreg.pages.helpers.RegistrationResult
import com.zenrorio.feature.authreg.pages.helpers.TextFormat
import com.zenrorio.feature.authreg.pages.helpers.TextViewFormatter
import com.zenrorio.feature.statistic.authreg.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.registration.usecase.login.token.DrmAuthWithTokenUseCase
import com.zenrorio.registration.usecase.reg.RegistrationUseCase
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.architecture.SingleLiveEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

import ru.tinkoff.decoro.MaskDescriptor

import unnamed.FeatureConfig

class GuidedRegSmsViewModel(
    private val drmAuthWithTokenUseCase: DrmAuthWithTokenUseCase,
    private val regAuthUseCase: RegistrationUseCase,
    private val textViewFormatter: TextViewFormatter,
    statisticSender: StatisticSender
) : AuthRegBaseViewModel(statisticSender) {

    var phone: String? = null
    var dreId: String? = null
    private var isPhone = false
    /**
     * Uses phone when isPhone is set and phone is non-null, and otherwise falls back to dreId.
     */
    val login: String?
        get() = isPhone.then(phone) ?: dreId
    /**
     * Holds the latest text from onSmsChanged, which getAuthRegParams sends as the confirmation
     * code on a non-resend request.
     */
    private var currentSms: String? = ""
    private var currentFormat: TextFormat = textViewFormatter.getMaskForString("")

    private val _toastMessage = SingleLiveEvent<String>()
    private val _backAction = SingleLiveEvent<Any>()
    private val _onAuthSuccess = SingleLiveEvent<RegistrationResult.AuthSuccess>()
    private val _isOkButtonEnabled = MutableLiveData<Boolean>()
    private val _maskForInputItem = MutableLiveData<MaskDescriptor>()
    private val _drmMessageAuthSms = MutableLiveData<String>()
    private val _drmError = MutableLiveData<String>()


    val fatalError: LiveData<String> = _fatalError
    val drmError: LiveData<String> = _drmError
    val drmMessageAuthSms: LiveData<String> = _drmMessageAuthSms
    val maskForInputItem: LiveData<MaskDescriptor> = _maskForInputItem
    val isOkButtonEnabled: LiveData<Boolean> = _isOkButtonEnabled
    val isprogressBarVisible: LiveData<Boolean> = _isProgressBarVisible
    val toastMessage: LiveData<String> = _toastMessage
    val backAction: LiveData<Any> = _backAction
    val onAuthSuccess: LiveData<RegistrationResult.AuthSuccess> = _onAuthSuccess
    val notFatalError: LiveData<NotFatalError> = _notFatalError


    private fun setCurrentFormat(value: TextFormat) {
        if (currentFormat != value) {
            currentFormat = value
            _maskForInputItem.postValue(currentFormat.formatWatcher)
        }
    }

    /**
     * Sends the statistic on every tap, even one ignored by runIfNotInProgress, and then shows
     * progress before the request starts.
     */
    fun onAuthWithSmsClicked() {
        sendStatistic(StatisticGroupRegistration.Common.UiRegistrationButtonPressed)
        runIfNotInProgress {
            showProgressBar()
            sendSms()
        }
    }

    /**
     * Takes the same path as onAuthWithSmsClicked, but isResend = true makes getAuthRegParams
     * leave out the typed code.
     */
    fun onResendClicked() {
        sendStatistic(StatisticGroupRegistration.Common.UiSmsCodeRepeatButtonPressed)
        runIfNotInProgress {
            showProgressBar()
            sendSms(isResend = true)
        }
    }

    fun onSmsChanged(sms: String?) {
        currentSms = sms
        checkSmsLength(sms)
    }

    /**
     * Wrapped in runIfNotInProgress like the send actions, so the back event and its statistic are
     * posted only when that guard lets the block run.
     */
    fun onBackPressed() {
        runIfNotInProgress {
            _backAction.postValue(true)
            sendStatistic(StatisticGroupRegistration.Common.UiBackButtonPressed)
        }
    }

    /**
     * The arguments handed over by the previous step; smsMessage has no default, so it must always
     * be given.
     */
    @Parcelize
    data class Payload(
        val phone: String? = null,
        val dreId: String? = null,
        val smsMessage: String?,
        val isPhone: Boolean = false
    ) : Parcelable

    fun setPayload(payload: Payload) {
        phone = payload.phone
        dreId = payload.dreId
        // isPayloadPhone reads the dreId field, so this line must stay after the assignment above
        // it.
        isPhone = isPayloadPhone(payload)
        val format = when {
            // The mask follows the raw payload.isPhone flag rather than the derived isPhone field,
            // so a payload with isPhone = false and an empty dreId gets the ID mask while login
            // still prefers phone.
            payload.isPhone -> {
                (TextFormat.Phone(textViewFormatter.phoneMask)).also {
                    it.formatWatcher.initialValue = FeatureConfig.REGAUTH_PHONE_CODE + payload.phone
                }
            }
            else -> {
                (TextFormat.DreIdAny(textViewFormatter.idMaskAny)).also {
                    it.formatWatcher.initialValue = payload.dreId
                }
            }
        }
        _maskForInputItem.postValue(format.formatWatcher)
        _drmMessageAuthSms.postValue(ResourceHelper.getString(com.zenrorio.R.string.input_sms))
    }


    /**
     * Returns true when the payload says phone, or when dreId is null or empty (for example,
     * isPhone = false with dreId = "" gives true), and otherwise falls through to payload.isPhone,
     * which is false at that point.
     */
    private fun isPayloadPhone(payload: Payload): Boolean {
        return payload.isPhone
            .then(true) ?: dreId.isNullOrEmpty()
            .then(true) ?: payload.isPhone
    }

    /**
     * Only TokenSend continues to the DRM login, and progress stays visible for that step; Error
     * and any other non-null type hide progress here, while null goes to showNoInfoSystemError.
     */
    private fun checkAuthRegResult(registrationResult: com.zenrorio.registration.model.RegistrationResult?) {
        when {
            registrationResult == null -> {
                showNoInfoSystemError()
            }
            registrationResult is com.zenrorio.registration.model.RegistrationResult.TokenSend -> {
                sendStatistic(StatisticGroupRegistration.Common.RegistrationCompleted)
                authWithDrm(registrationResult)
            }
            registrationResult is com.zenrorio.registration.model.RegistrationResult.Error -> {
                hideProgressBar()
                onRegError(registrationResult)
            }
            else -> hideProgressBar()
        }
    }

    /**
     * Runs on Dispatchers.IO, so every LiveData update down this path uses postValue; a retry
     * lambda calls this method again with the same TokenSend, which reuses its token.
     */
    private fun authWithDrm(registrationResult: com.zenrorio.registration.model.RegistrationResult.TokenSend) {
        logd("checkAuthRegResult: $registrationResult", TAG)
        viewModelScope.launch(Dispatchers.IO) {
            val resultCoroutine = drmAuthWithTokenUseCase(
                DrmAuthWithTokenUseCase.Param(registrationResult.token)
            )
            if (resultCoroutine is CoroutineResult.Success) {
                when (val result = resultCoroutine.value) {
                    is DrmResult.Login.Success -> onDrmAuthSuccess(result)
                    is DrmResult.Login.Failed -> onDrmAuthFailed(result, registrationResult)
                }
            }
            resultCoroutine.exceptionOrNull()?.let {
                onAnotherError(it) {
                    authWithDrm(registrationResult)
                }
            }
        }
    }

    private fun onDrmAuthSuccess(drmAuthWithTokenResult: DrmResult.Login.Success) {
        logd("onDrmAuthSuccess: $drmAuthWithTokenResult", TAG)
        hideProgressBar()
        // A null message from the DRM result becomes an empty string, so observers always receive
        // a non-null text.
        _onAuthSuccess.postValue(RegistrationResult.AuthSuccess(drmAuthWithTokenResult.message ?: ""))
    }

    private fun onDrmAuthFailed(
        authResult: DrmResult.Login.Failed,
        registrationResult: com.zenrorio.registration.model.RegistrationResult.TokenSend
    ) {
        // onAuthFailed runs first, and then the failure's appException goes through the same retry
        // handling that thrown exceptions get.
        onAuthFailed(authResult)
        onAnotherError(authResult.appException) {
            authWithDrm(registrationResult)
        }
    }


    private fun checkSmsLength(currentSms: String?) {
        // "1234" enables OK and sends UiSmsCodeEntered, while "123", "12345" or null disable it;
        // the statistic is sent again each time a four-character value arrives.
        val isOkEnabled = currentSms?.let { it.length == 4 } ?: false
        if (isOkEnabled) {
            sendStatistic(StatisticGroupRegistration.Common.UiSmsCodeEntered)
        }
        _isOkButtonEnabled.postValue(isOkEnabled)
    }

    private fun sendSms(isResend: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            val resultCoroutine = regAuthUseCase(getAuthRegParams(isResend))
            if (resultCoroutine is CoroutineResult.Success) {
                checkAuthRegResult(resultCoroutine.value)
            }

            // The retry lambda captures isResend, so retrying a resend also leaves out the code.
            resultCoroutine.exceptionOrNull()?.let {
                onAnotherError(it) {
                    sendSms(isResend)
                }
            }
        }
    }

    private fun getAuthRegParams(isResend: Boolean): RegistrationUseCase.Param {
        return RegistrationUseCase.Param(
            id = dreId,
            phone = phone,
            confirmCode = (!isResend).then(currentSms),
            askId = dreId.isNullOrEmpty()
        )
    }

    companion object {
        private const val TAG = "GuidedRegSmsViewModel"

    }
}
