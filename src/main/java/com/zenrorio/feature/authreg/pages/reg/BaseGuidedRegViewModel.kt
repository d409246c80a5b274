/*
 * Abstract view model base for guided registration pages that tracks the typed login, publishes UI
 * state through LiveData and gates the OK action. onLoginChanged stores the login, clears any
 * login error and enables the OK button for non-empty input. onActionOkClicked checks the shared
 * progress flag, sends a statistic and hands the stored login to the subclass's performOkAction.
 * Payload and SmsPayload are Parcelable carriers whose read order mirrors their write order.
 */
package com.zenrorio.feature.authreg.pages.reg

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import com.zenrorio.feature.authreg.pages.base.AuthRegBaseViewModel
import com.zenrorio.feature.statistic.authreg.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.registration.usecase.reg.RegistrationUseCase
import com.zenrorio.tools.extensions.logd
import com.zenrorio.util.architecture.SingleLiveEvent

abstract class BaseGuidedRegViewModel(
    val authUseCase: RegistrationUseCase,
    statisticSender: StatisticSender
) : AuthRegBaseViewModel(statisticSender) {

    companion object {
        private val TAG = "BaseGuidedRegViewModel"
    }

    /**
     * onActionOkClicked reads this event's current value, and a null or empty value lets the
     * action proceed.
     */
    protected val _loginErrorText = SingleLiveEvent<String>()
    protected val _isActionOkActive = SingleLiveEvent<Boolean>()
    protected val _smsPagePayload = SingleLiveEvent<SmsPayload>()

    /**
     * Exposes streams owned by AuthRegBaseViewModel as read-only LiveData.
     */
    val fatalError: LiveData<String> = _fatalError
    val isProgressBarVisible: LiveData<Boolean> = _isProgressBarVisible
    val notFatalError: SingleLiveEvent<AuthRegBaseViewModel.NotFatalError> = _notFatalError
    val smsPagePayload: LiveData<SmsPayload> = _smsPagePayload
    val isActionOkActive: LiveData<Boolean> = _isActionOkActive
    val loginErrorText: LiveData<String> = _loginErrorText
    var login: String? = null

    var payload: Payload? = null

    fun onLoginChanged(login: String?) {
        this.login = login
        // postValue updates asynchronously on the main thread, so an immediate read of the value
        // may still see the previous error.
        _loginErrorText.postValue(null)
        // For example, "" or null disables OK and "a" enables it.
        _isActionOkActive.postValue(!login.isNullOrEmpty())
    }

    abstract fun performOkAction(login: String?)
    abstract fun validateLogin()

    // Proceeds only when nothing is running and the login has no pending error.
    fun onActionOkClicked() {
        logd("runIfNotInProgress: ${isSomethingInProgress}", AuthRegBaseViewModel.TAG)
        if (isSomethingInProgress) {
            return
        }

        // The statistic is sent even when a pending login error then blocks performOkAction.
        sendStatistic(StatisticGroupRegistration.Common.UiRegistrationButtonPressed)

        if (_loginErrorText.value.isNullOrEmpty()) {
            performOkAction(this.login)
        }
    }

    data class Payload(
            val login: String
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(login)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Payload> {
            override fun createFromParcel(parcel: Parcel): Payload {
                // Only a non-null login is ever written, so the non-null assertion holds for
                // parcels written by writeToParcel.
                return Payload(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Payload?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class SmsPayload(
            val phone: String,
            val dreId: String? = null,
            val smsMessage: String
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(phone)
            // The nullable dreId sits between two non-null strings, so its position must match the
            // read order.
            parcel.writeString(dreId)
            parcel.writeString(smsMessage)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SmsPayload> {
            override fun createFromParcel(parcel: Parcel): SmsPayload {
                // Reads phone, dreId and smsMessage in write order, and only the middle value may
                // be null.
                return SmsPayload(
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SmsPayload?> {
                return arrayOfNulls(size)
            }
        }
    }
}
