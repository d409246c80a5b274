/*
 * Drives a screen where the user either types an ID or picks a device, and then requests an SMS
 * for the resulting login. The input handlers replace the shared id, clear the error text and
 * toggle the OK action. validateId posts an error string when the validator rejects the typed
 * login. Both the OK path and the device path end in sendSms, which calls the interactor on the IO
 * dispatcher and routes the result to the success or failure handler. Payload and DeviceImpl carry
 * a login, a screen type and a device list through a Parcel in a fixed field order.
 */
package com.zenrorio.feature.authreg.pages.auth.id

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.authreg.pages.base.AuthRegBaseViewModel
import com.zenrorio.feature.authreg.pages.helpers.ScreenType
import com.zenrorio.feature.statistic.authreg.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.registration.constant.DRMCode
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.model.Device
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.validator.DreIdValidator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GuidedTricolorIdFragmentViewModel(
    private val dreIdValidator: DreIdValidator,
    private val authorizationInteractor: AuthorizationInteractor,
    statisticSender: StatisticSender
) : AuthRegBaseViewModel(statisticSender) {

    /**
     * The current login, replaced whole by onIdChanged (mask stays null) and by
     * onActionDeviceClicked (guid as login plus the device mask); sendSms and onSmsSendSuccess
     * read it.
     */
    var id: LoginMask? = null

    private val _clearAllInputs: MutableLiveData<Unit> = SingleLiveEvent<Unit>()
    val clearAllInputs: LiveData<Unit> = _clearAllInputs

    val fatalError: LiveData<String> = _fatalError
    val notFatalError: LiveData<AuthRegBaseViewModel.NotFatalError> = _notFatalError
    val isProgressBarVisible: LiveData<Boolean> = _isProgressBarVisible

    private val _dreIdErrorText = SingleLiveEvent<String?>()
    private val _isActionOkActive = SingleLiveEvent<Boolean>()
    private val _loginForSmsAuth = SingleLiveEvent<LoginMask>()

    val loginForSmsAuth: LiveData<LoginMask> = _loginForSmsAuth
    val isActionOkActive: LiveData<Boolean> = _isActionOkActive
    val dreIdErrorText: LiveData<String?> = _dreIdErrorText

    fun onActionOkClicked() {
        logd("runIfNotInProgress: $isSomethingInProgress", AuthRegBaseViewModel.TAG)
        if (isSomethingInProgress) return

        // The value read here is whatever validateId or onIdChanged last posted, so a rejected
        // typed ID blocks sending until the text changes again.
        val error = _dreIdErrorText.value

        // Only the typed input passes through this check; the device path does not depend on
        // the validation error text.
        if (error.isNullOrEmpty() && id?.login.isNullOrEmpty().not()) {
            sendSms()
        }
    }

    fun onIdChanged(id: String?) {
        // A null id is stored as an empty login, which keeps both send paths from calling sendSms.
        this.id = LoginMask(login = id.orEmpty())
        _dreIdErrorText.postValue(null)
        // OK is enabled for any non-empty text, before validation; for example "a" enables it even
        // if validateId later rejects it.
        _isActionOkActive.postValue(id.isNullOrEmpty().not())
    }

    fun validateId() {

        // An empty or missing login is still passed to the validator, so it decides whether empty
        // input produces the error text.
        val idLogin = id?.login.orEmpty()

        val validationResult = dreIdValidator.validate(idLogin)

        _dreIdErrorText.postValue(
            when (validationResult.isValid()) {
                true -> null
                false -> ResourceHelper.getString(R.string.register_err_id_invalid)
            }
        )
    }

    fun onActionDeviceClicked(guid: String?, mask: String) {

        // The statistic and the id replacement both happen before the in-progress check, so a tap
        // during a running request still records the press and changes id.
        sendStatistic(StatisticGroupRegistration.Common.UiTricolorIdSelectButtonPressed)

        id = LoginMask(
            guid.orEmpty(),
            mask
        )

        // The error text belongs to the typed input and does not apply to a chosen device.
        _dreIdErrorText.postValue(null)
        if (isSomethingInProgress) return
        if (id?.login.isNullOrEmpty().not()) {
            sendSms()
        }
    }

    private fun sendSms() {
        // Shown before the coroutine starts and hidden only in invokeOnCompletion, which runs on
        // normal completion, failure or cancellation.
        showProgressBar()
        id?.login?.let { login ->
            viewModelScope.launch(Dispatchers.IO) {

                // Runs on Dispatchers.IO, so the handlers it calls must use postValue rather than
                // setting LiveData values directly.
                when (val result = authorizationInteractor.sendSms(login))
                {
                    is DrmResult.SendSms.Success -> result.message.orEmpty().let {
                        onSmsSendSuccess(it)
                    }

                    is DrmResult.SendSms.Failed -> {
                        onSmsSendFailed(result)
                    }
                }

            }.invokeOnCompletion {
                hideProgressBar()
            }
        }
    }

    private fun moveToInitialPosition() {
        // Tells the view to clear every input field; it does not reset id or the error text
        // itself.
        _clearAllInputs.postValue(Unit)
    }

    internal fun onSmsSendFailed(failed: DrmResult.SendSms.Failed) {
        when (failed.code) {

            // These four wrong-login codes pass a callback that clears the inputs, while every
            // other code passes one that resends the SMS for the same id.
            DRMCode.DRM_WRONG_LOGIN_3110,
            DRMCode.DRM_WRONG_LOGIN_CANNOT_BE_USED_3111,
            DRMCode.DRM_WRONG_LOGIN_CANNOT_BE_USED_3112,
            DRMCode.DRM_WRONG_LOGIN_FORBIDDEN_3113 -> {
                onAnotherError(failed.appException) { moveToInitialPosition() }
            }

            else -> onAnotherError(failed.appException) {
                sendSms()
            }
        }
    }

    internal fun onSmsSendSuccess(message: String) {
        id?.run {
            // with mutates and returns the same instance, so id itself now holds regMessage and
            // the posted value is that object.
            val loginForAuth = this.with(message)
            _loginForSmsAuth.postValue(loginForAuth)
        }
    }

    /**
     * regMessage is a var, so equals and hashCode of a LoginMask change once with() has been
     * called.
     */
    data class LoginMask(
        val login: String,
        val mask: String? = null,
        var regMessage: String? = null
    ) {
        fun with(message: String) =
            this.apply {
                this.regMessage = message
            }
    }

    data class Payload(
        val login: String,
        val screenType: ScreenType,
        val devices: List<DeviceImpl>? = null
    ) : Parcelable {
        /**
         * Reads must mirror writeToParcel exactly; a null login or screen-type string fails the !!
         * check, and an unknown name makes valueOf throw.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            ScreenType.valueOf(parcel.readString()!!),
            // presence flag, then the size and the devices one by one
            if (parcel.readInt() != 0) List(parcel.readInt()) { DeviceImpl.createFromParcel(parcel) } else null
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(login)
            parcel.writeString(screenType.name)
            // For example, two devices write 1, 2 and then guid and maskId for each device; null
            // devices write only 0, so the reader can tell null from an empty list.
            if (devices != null) {
                parcel.writeInt(1)
                parcel.writeInt(devices.size)
                devices.forEach { it.writeToParcel(parcel, 0) }
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Payload> {
            override fun createFromParcel(parcel: Parcel): Payload {
                return Payload(parcel)
            }

            override fun newArray(size: Int): Array<Payload?> {
                return arrayOfNulls(size)
            }
        }

        data class DeviceImpl(
            override val guid: String? = null,
            override val maskId: String? = null
        ) : Device, Parcelable {
            /**
             * Reads guid and then maskId, the same order writeToParcel uses; either may be null.
             */
            constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()
            ) {
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(guid)
                parcel.writeString(maskId)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<DeviceImpl> {
                override fun createFromParcel(parcel: Parcel): DeviceImpl {
                    return DeviceImpl(parcel)
                }

                override fun newArray(size: Int): Array<DeviceImpl?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        private val TAG = GuidedTricolorIdFragmentViewModel::class.java.simpleName
    }
}
