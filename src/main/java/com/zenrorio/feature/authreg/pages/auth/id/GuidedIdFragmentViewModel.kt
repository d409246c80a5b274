/*
 * Drives a guided ID entry screen in which the user types an ID or picks a listed device, then
 * requests an SMS for that login and reports the outcome through one-shot LiveData events.
 * onIdChanged stores the text, clears the error and enables the OK action, validateId sets or
 * clears the error text, and onActionOkClicked sends only when no error is shown and a login
 * exists. sendSms shows progress, calls the interactor on the IO dispatcher, and hides progress
 * when that coroutine completes. On failure, onAnotherError receives a callback that either clears
 * the inputs or resends.
 */
package com.zenrorio.feature.authreg.pages.auth.id

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.feature.authreg.pages.base.AuthRegBaseViewModel
import com.zenrorio.feature.authreg.pages.helpers.ScreenType
import com.zenrorio.feature.statistic.authreg.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.registration.constant.DRMCode
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.model.Device
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.validator.DreIdValidator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class GuidedIdFragmentViewModel(
    private val dreIdValidator: DreIdValidator,
    private val authorizationInteractor: AuthorizationInteractor,
    statisticSender: StatisticSender
) : AuthRegBaseViewModel(statisticSender) {

    /**
     * Screen input; devices defaults to null when no device list is supplied.
     */
    @Parcelize
    data class Payload(
        val login: String,
        val screenType: ScreenType,
        val devices: List<DeviceImpl>? = null
    ) : Parcelable {

        @Parcelize
        data class DeviceImpl(
            override val guid: String? = null,
            override val maskId: String? = null
        ) : Device, Parcelable
    }

    /**
     * A null or empty value means the current ID has no validation error, which onActionOkClicked
     * requires before sending.
     */
    private val _dreIdErrorText = SingleLiveEvent<String?>()
    val dreIdErrorText: LiveData<String?> = _dreIdErrorText

    private val _isActionOkActive = SingleLiveEvent<Boolean>()
    val isActionOkActive: LiveData<Boolean> = _isActionOkActive

    private val _loginForSmsAuth = SingleLiveEvent<LoginMask>()
    val loginForSmsAuth: LiveData<LoginMask> = _loginForSmsAuth
    private val _clearAllInputs = SingleLiveEvent<Unit>()
    val clearAllInputs = _clearAllInputs as LiveData<Unit>

    val isProgressBarVisible: LiveData<Boolean>
        get() = _isProgressBarVisible

    /**
     * Replaced on every text change, and by device selection, where login holds the device guid
     * and mask holds its display mask.
     */
    var id: LoginMask? = null
    val fatalError: LiveData<String>
        get() = _fatalError

    val notFatalError: LiveData<AuthRegBaseViewModel.NotFatalError>
        get() = _notFatalError


    fun onActionOkClicked() = runIfNotInProgress {
        // onIdChanged posts a null error, so an ID that has not gone through validateId also
        // passes this check.
        if (_dreIdErrorText.value.isNullOrEmpty() && id?.login.isNullOrEmpty().not()) {
            sendSms()
        }
    }

    fun onIdChanged(id: String?) {
        this.id = LoginMask(id.orEmpty())
        _dreIdErrorText.postValue(null)
        // For example, "" disables the action and "123" enables it.
        _isActionOkActive.postValue(id.isNullOrEmpty().not())
    }

    fun validateId() {
        _dreIdErrorText.postValue(
            when {
                // A valid ID sends a statistic and clears the error, and an invalid one shows the
                // localized invalid-ID message.
                dreIdValidator.validate(id?.login.orEmpty()).isValid() -> {
                    sendStatistic(StatisticGroupRegistration.Common.UiTricolorIdEntered)
                    null
                }
                else -> {
                    ResourceHelper.getString(com.zenrorio.R.string.register_err_id_invalid)
                }
            }
        )
    }

    fun onActionDeviceClicked(guid: String?, mask: String) {
        sendStatistic(StatisticGroupRegistration.Common.UiTricolorIdSelectButtonPressed)
        // A null guid becomes an empty login, so onActionOkClicked does not send.
        id = LoginMask(guid.orEmpty(), mask)
        onActionOkClicked()
    }

    private fun sendSms() {
        showProgressBar()
        id?.login?.let {
            // postValue is used in the handlers because this coroutine runs off the main thread.
            viewModelScope.launch(Dispatchers.IO) {
                val result = authorizationInteractor.sendSms(it)
                when (result) {
                    is DrmResult.SendSms.Success -> onSmsSendSuccess(result.message.orEmpty())
                    is DrmResult.SendSms.Failed -> onSmsSendFailed(result)
                    else -> {
                    }
                }
            }.invokeOnCompletion { hideProgressBar() }
        }
    }

    private fun onSmsSendFailed(result: DrmResult.SendSms.Failed) {
        when (result.code) {
            // For these four wrong-login codes, the callback clears the inputs, and any other code
            // passes a callback that resends with the same id.
            DRMCode.DRM_WRONG_LOGIN_3110,
            DRMCode.DRM_WRONG_LOGIN_CANNOT_BE_USED_3111,
            DRMCode.DRM_WRONG_LOGIN_CANNOT_BE_USED_3112,
            DRMCode.DRM_WRONG_LOGIN_FORBIDDEN_3113 -> {
                onAnotherError(result.appException) {
                    moveToInitialPosition()
                }
            }
            else -> {
                onAnotherError(result.appException) {
                    sendSms()
                }
            }
        }
    }

    private fun moveToInitialPosition() {
        _clearAllInputs.postValue(Unit)
    }

    private fun onSmsSendSuccess(regMessage: String) {
        // with changes the stored LoginMask in place, so id itself gains the message.
        id?.let { _loginForSmsAuth.postValue(it.with(message = regMessage)) }
    }

    data class LoginMask(
        val login: String,
        val mask: String? = null,
        var regMessage: String? = null
    ) {
        /**
         * Returns the same instance rather than a copy.
         */
        fun with(message: String) = this.also {
            it.regMessage = message
        }
    }

    companion object {
        private const val TAG = "GuidedIdFragmentViewModel"
    }
}
