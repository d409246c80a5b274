/*
 * Holds an offer text and a message given through setPayload, shows the offer on request and,
 * after the user accepts, sends an accept-offer call with the DRM domain code and customer id.
 * setPayload must come before loadOffer and before the accept path, because both post the stored
 * payload and post null if none was set. Statistics are sent when the screen resumes and when the
 * accept button is pressed. The accept call's result and finishAuthSuccess both end in
 * agreementAccepted.
 */
package com.zenrorio.feature.authreg.pages.offer.auth

import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.zenrorio.feature.authreg.pages.base.AuthRegBaseViewModel
import com.zenrorio.feature.authreg.pages.offer.GuidedOfferViewmodel
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.statistic.authreg.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.usecase.offer.PostAcceptOfferUseCase
import com.zenrorio.util.architecture.SingleLiveEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GuidedOfferAuthViewModel(
	private val postAcceptOfferUseCase: PostAcceptOfferUseCase,
	private val drmInteractor: DrmInteractor,
	statisticSender: StatisticSender,
) : AuthRegBaseViewModel(statisticSender), GuidedOfferViewmodel {

	private var payload: Payload? = null

	/**
	 * createFromParcel reads the two strings in the same order that writeToParcel writes them,
	 * offer first and then message, and the !! throws if either read returns null.
	 */
	data class Payload(
		val offer: String,
		val message: String,
	) : Parcelable {
		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeString(offer)
			parcel.writeString(message)
		}

		override fun describeContents(): Int {
			return 0
		}

		companion object CREATOR : Parcelable.Creator<Payload> {
			override fun createFromParcel(parcel: Parcel): Payload {
				return Payload(parcel.readString()!!, parcel.readString()!!)
			}

			override fun newArray(size: Int): Array<Payload?> {
				return arrayOfNulls(size)
			}
		}
	}

	private val _offer = SingleLiveEvent<String>()
	private val _errorMessage = SingleLiveEvent<String>()
	private val _agreementAccepted = SingleLiveEvent<Payload>()
	val agreementAccepted: LiveData<Payload> = _agreementAccepted
	val offer: LiveData<String> = _offer
	val errorMessage: SingleLiveEvent<String> = _errorMessage

	override fun loadOffer() {
		_offer.postValue(payload?.offer)
	}

	fun setPayload(payload: Payload) {
		this.payload = payload
	}

	override fun onAcceptAgreement() {
		sendStatistic(
			rawStatistic = StatisticGroupRegistration.Agreement.UiAgreementAcceptedButtonPressed
		)
		// The network call runs on the IO dispatcher inside viewModelScope, so it is cancelled
		// when the view model is cleared, and postValue lets its result reach LiveData from that
		// thread.
		viewModelScope.launch(Dispatchers.IO) {
			acceptAgreement()
		}
	}

	private suspend fun acceptAgreement() {
		val result = postAcceptOfferUseCase.invoke(
			param = PostAcceptOfferUseCase.Param(
				domainCode = drmInteractor.getDomainCode(),
				onBehalfUserId = drmInteractor.getCustomerId(),
			),
		)
		// A Success result and a result carrying an exception both post the stored payload to
		// agreementAccepted.
		if (result is CoroutineResult.Success) {
			checkAcceptOfferResult()
		}
		if (result.exceptionOrNull() != null) {
			_agreementAccepted.postValue(payload)
		}
	}

	private fun checkAcceptOfferResult() {
		_agreementAccepted.postValue(payload)
	}

	override fun onResume() {
		sendStatistic(
			rawStatistic = StatisticGroupRegistration.Agreement.UiAgreementScreenShown
		)
	}

	/**
	 * Posts the stored payload without making the accept-offer call.
	 */
	fun finishAuthSuccess() {
		_agreementAccepted.postValue(payload)
	}
}
