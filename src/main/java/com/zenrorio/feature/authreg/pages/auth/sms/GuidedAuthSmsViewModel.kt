/*
 * Drives the SMS-code login step. setPayload stores the login and its optional mask, then
 * publishes the input mask and the prompt text. onSmsChanged keeps the typed code and enables OK
 * only at four characters, and onAuthWithSmsClicked sends the login and code to the DRM use case
 * on Dispatchers.IO. Results reach the screen through LiveData posted from background threads: a
 * success goes through the offer request before AuthSuccess is emitted, SMS-code errors go to
 * errorSms, and other errors go to onAnotherError with a retry lambda. setPayload must run before
 * any send, since currentLogin starts empty.
 */
package com.zenrorio.feature.authreg.pages.auth.sms

import android.os.Parcelable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.feature.authreg.pages.base.AuthRegBaseViewModel
import com.zenrorio.feature.authreg.pages.helpers.RegistrationResult
import com.zenrorio.feature.authreg.pages.helpers.TextFormat
import com.zenrorio.feature.authreg.pages.helpers.TextViewFormatter
import com.zenrorio.feature.authreg.pages.offer.AbstractOfferViewModel
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.statistic.authreg.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.registration.constant.DRMCode
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.registration.usecase.login.sms.DrmAuthWithLoginSmsUseCase
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCase
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.architecture.SingleLiveEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

import ru.tinkoff.decoro.MaskDescriptor

import unnamed.FeatureConfig

/**
 * Only the three private dependencies are used here; the other three are passed straight to the
 * offer base class.
 */
class GuidedAuthSmsViewModel(
        private val authorizationInteractor: AuthorizationInteractor,
        private val drmAuthWithLoginSmsUseCase: DrmAuthWithLoginSmsUseCase,
        private val textViewFormatter: TextViewFormatter,
        getOfferOrPrivacyUseCase: GetOfferOrPrivacyUseCase,
        drmInteractor: DrmInteractor,
        statisticSender: StatisticSender
) : AbstractOfferViewModel(drmInteractor, statisticSender, getOfferOrPrivacyUseCase) {

    /**
     * Both are written only by storeLoginAndMask, and currentMask stays null for a plain Login
     * payload.
     */
    var currentMask: String? = null
    var currentLogin: String = ""
    /**
     * Holds the latest text from onSmsChanged; it starts empty and can become null, and then a
     * click launches no auth request.
     */
    private var currentSms: String? = ""

    private val _toastMessage = SingleLiveEvent<String>()
    private val _backAction = SingleLiveEvent<Any>()
    private val _onAuthSuccess = SingleLiveEvent<RegistrationResult.AuthSuccess>()
    private val _errorSms = SingleLiveEvent<String>()
    private val _isOkButtonEnabled = MutableLiveData<Boolean>()
    private val _maskForInputItem = MutableLiveData<MaskDescriptor>()
    /**
     * Typed as MutableLiveData but built as a SingleLiveEvent; both setPayload and a successful
     * resend post the prompt text here.
     */
    private val _drmMessageAuthSms: MutableLiveData<String> = SingleLiveEvent()

    /**
     * _notFatalError and _isProgressBarVisible are not declared in this class, so they come from
     * the base classes and are only exposed here as read-only LiveData.
     */
    val notFatalError: LiveData<AuthRegBaseViewModel.NotFatalError> = _notFatalError
    val drmMessageAuthSms: LiveData<String> = _drmMessageAuthSms
    val maskForInputItem: LiveData<MaskDescriptor> = _maskForInputItem
    val isOkButtonEnabled: LiveData<Boolean> = _isOkButtonEnabled
    val isprogressBarVisible: LiveData<Boolean> = _isProgressBarVisible
    val toastMessage: LiveData<String> = _toastMessage
    val backAction: LiveData<Any> = _backAction
    val onAuthSuccess: LiveData<RegistrationResult.AuthSuccess> = _onAuthSuccess
    val errorSms: LiveData<String> = _errorSms


    /**
     * The isSomethingInProgress guard keeps a second tap from starting a parallel request while
     * one is running.
     */
    fun onAuthWithSmsClicked() {
        logd("runIfNotInProgress: $isSomethingInProgress", AuthRegBaseViewModel.TAG)

        if (!isSomethingInProgress) {
            sendStatistic(StatisticGroupRegistration.Common.UiLoginButtonPressed)
            showProgressBar()
            currentSms?.let { auth(it) }
        }
    }

    /**
     * The sms argument is captured, so every retry resends the same code even if the field is
     * edited meanwhile.
     */
    private fun auth(sms: String) {
        viewModelScope.launch(Dispatchers.IO) {

            val param = DrmAuthWithLoginSmsUseCase.Param(
                    login = currentLogin,
                    sms = sms)

            drmAuthWithLoginSmsUseCase(param)
                    .onSuccess {
                        // The transport result and the login result are separate: a successful
                        // call can still carry a Failed login.
                        when (it) {
                            is DrmResult.Login.Success -> onAuthResultSuccess(it)
                            is DrmResult.Login.Failed -> onAuthSmsFailed(it, sms)
                        }
                    }
                    .onFailure {
                        // The retry lambda shows the progress bar again before repeating the
                        // request with the same code.
                        onAnotherError(it) {
                            showProgressBar()
                            auth(sms)
                        }
                    }
        }
    }

    private fun onAuthSmsFailed(it: DrmResult.Login.Failed, sms: String) {

        // Codes 3116 and 3115 are SMS code errors: the server message is shown at the input
        onAuthFailed(it)
        when (it.code) {

            DRMCode.DRM_SMS_CODE_WRONG_3116,
            DRMCode.DRM_SMS_CODE_DIE_3115 -> {
                // Only these two codes hide the progress bar here so the user can correct the
                // code; other codes leave that to onAnotherError.
                hideProgressBar()
                _errorSms.postValue(it.originalErrorMessage)
            }

            else -> onAnotherError(it.appException) { showProgressBar(); auth(sms) }
        }
    }

    /**
     * AuthSuccess is posted only inside requestAuthOffer's callback, so the offer step runs first;
     * a null message becomes an empty string in both places.
     */
    private suspend fun onAuthResultSuccess(loginResult: DrmResult.Login.Success) {
        requestAuthOffer((loginResult.message ?: "")) {
            _onAuthSuccess.postValue(RegistrationResult.AuthSuccess(loginResult.message ?: ""))
        }
    }

    /**
     * The statistic is sent on every tap, even when the guard below skips the resend.
     */
    fun onResendClicked() {
        sendStatistic(StatisticGroupRegistration.Common.UiSmsCodeRepeatButtonPressed)
        logd("runIfNotInProgress: $isSomethingInProgress", AuthRegBaseViewModel.TAG)
        if (!isSomethingInProgress) showProgressAndSendSms()
    }

    private fun showProgressAndSendSms() {
        showProgressBar()
        sendSms()
    }

    fun onSmsChanged(sms: String?) {
        currentSms = sms
        checkSmsLength(sms)
    }

    private fun checkSmsLength(sms: String?) {
        // Exactly four characters enable the button: null gives false because null == 4 is false,
        // and five or more also disable it.
        val isButtonEnabled = sms?.length == 4
        if (isButtonEnabled) {
            // Sent on each change that lands on four characters, so editing back and forth can
            // send it several times.
            sendStatistic(StatisticGroupRegistration.Common.UiSmsCodeEntered)
        }
        _isOkButtonEnabled.postValue(isButtonEnabled)
    }

    private fun sendSms() {

        viewModelScope.launch(Dispatchers.IO) {

            when (val sendSmsResult = authorizationInteractor.sendSms(currentLogin)) {
                is DrmResult.SendSms.Success -> {
                    onSmsSendSuccess(sendSmsResult.message)
                }

                is DrmResult.SendSms.Failed -> {
                    onAnotherError(sendSmsResult.appException) { showProgressAndSendSms() }
                }
            }
        }.invokeOnCompletion {
            // Runs when the coroutine ends, whether the send succeeded or failed.
            hideProgressBar()
        }
    }

    private fun onSmsSendSuccess(userMessage: String?) {
        _drmMessageAuthSms.postValue(userMessageOrDefaultDescription(userMessage ?: ""))
    }

    private fun storeLoginAndMask(login: Payload) {
        currentLogin = login.login
        // as? yields null for a Login payload, which clears any mask kept from an earlier
        // setPayload call.
        currentMask = (login as? Payload.LoginWithMask)?.maskId
    }

    fun onBackPressed() {
        logd("runIfNotInProgress: $isSomethingInProgress", AuthRegBaseViewModel.TAG)
        if (!isSomethingInProgress) {
            _backAction.postValue(true)
            sendStatistic(StatisticGroupRegistration.Common.UiBackButtonPressed)
        }
    }

    /**
     * Stores the login and mask first, then sets up the input formatter and the prompt.
     */
    fun setPayload(payload: Payload) {

        with(payload) {
            storeLoginAndMask(payload)

            // For LoginWithMask the input shows maskId, not the login that is sent to the server.
            val login = when (payload) {

                is Payload.Login -> payload.login
                is Payload.LoginWithMask -> payload.maskId

            }

            // The then helper picks, by isPhone, between the phone mask and the DreIdAny mask from
            // textViewFormatter.
            val loginTextFormat =
                    payload.isPhone.then(
                            TextFormat.Phone(textViewFormatter.phoneMask),
                            TextFormat.DreIdAny(textViewFormatter.idMaskAny)
                    )



            // The login is prefixed with FeatureConfig.REGAUTH_PHONE_CODE only for phones; e.g. a
            // non-phone LoginWithMask with maskId "ab" starts as "ab".
            loginTextFormat.formatWatcher.initialValue = (payload.isPhone.then(FeatureConfig.REGAUTH_PHONE_CODE, "") + login)
            _maskForInputItem.postValue(loginTextFormat.formatWatcher)

            // For phones the input_sms string is used and payload.userMessage is ignored;
            // otherwise a null userMessage also falls back to input_sms.
            _drmMessageAuthSms.postValue((if (payload.isPhone) ResourceHelper.getString(R.string.input_sms) else null)
                                                 ?: userMessageOrDefaultDescription(payload.userMessage))

        }
    }

    /**
     * Only null triggers the default; an empty string is returned as it is.
     */
    private fun userMessageOrDefaultDescription(payload: String?): String {
        return payload ?: ResourceHelper.getString(R.string.input_sms)
    }

    companion object {
        private const val TAG = "GuidedAuthSmsViewModel"
    }


    sealed class Payload(
            open val isPhone: Boolean,
            open val login: String,
            open val userMessage: String?
    ) : Parcelable {
        @Parcelize
        class Login(
                override val isPhone: Boolean,
                override val login: String,
                override val userMessage: String?
        ) : Payload(isPhone, login, userMessage)

        /**
         * Adds maskId, which setPayload stores in currentMask and shows in the input instead of
         * login.
         */
        @Parcelize
        class LoginWithMask(
                override val isPhone: Boolean,
                override val login: String,
                val maskId: String,
                override val userMessage: String?
        ) : Payload(isPhone, login, userMessage)
    }
}
